package com.ea.nfs10;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * A phone with no SMS centre registers by SMS before the licence check. In its own class (its own
 * JVM): registering clears the start messages, which are static.
 */
public class ALW1RegistrationTest {

    private WrapperPhone w;

    @After
    public void close() {
        w.close();
    }

    @Test
    public void registersBySmsAndPollsUntilRegistered() throws Exception {
        w = new WrapperPhone();
        w.await(13);
        w.select(0);
        w.await(8);
        w.phone.key(Canvas.FIRE);
        w.await(14);
        assertTrue(w.text(), w.text().contains("Register this phone by one SMS to 5550100? Cancel Ok"));
        w.select(1);
        // the stand-in answers the first poll "not registered yet" and the next one with an identity
        w.await(4);
        String log = Phone.output();
        String moId = log.replaceFirst("(?s).*  -> mo (\\S+) by sms to 5550100\n.*", "$1");
        assertTrue(log, log.contains("SMS to sms://5550100: REG " + moId + "-1-440\n"));
        assertTrue(log, log.matches("(?s).*POST api action 310 .*mo " + moId + " poll 0/15, tries 1\n  -> not registered yet\n"
                + "POST api action 310 .*mo " + moId + " poll 1/15, tries 1\n  -> registered as cid-" + moId + ", smsc 00\n"
                + ".*POST api action 900 .*110 offers -> 3.*"));
    }
}
