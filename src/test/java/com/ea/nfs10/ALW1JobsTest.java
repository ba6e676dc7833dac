package com.ea.nfs10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * Each job of the wrapper as a user runs it, against the licence-server stand-in, which refuses
 * everything: no test gets past the licence check. The JAD gives a UK SMS centre, so the phone
 * needs no SMS registration and the language is English.
 */
public class ALW1JobsTest {

    private WrapperPhone w;

    @After
    public void close() {
        w.close();
    }

    private WrapperPhone start(String... properties) throws Exception {
        return w = new WrapperPhone(properties);
    }

    @Test
    public void licenceCheckIsRefusedAndOffersAreListed() throws Exception {
        start("ACC-SMSC: +447700900000");
        w.await(8);
        assertTrue(w.text(), w.text().contains(WrapperPhone.get(w.alw1(), "startMsg") + " Ok Cancel"));
        w.phone.key(Canvas.FIRE);
        w.await(4);
        String log = Phone.output();
        assertTrue(log, log.matches("(?s).*GET cid \\{[^\n]*country=gb[^\n]*language=en[^\n]*\n  -> consumer .*"));
        // the licence check and the offers go out as action 900, the state of the request
        assertTrue(log, log.matches("(?s).*POST api action 900 .*100 licence: starts 0.*\\n  -> refused\\n.*110 offers -> 3.*"));
        String text = w.text();
        assertTrue(text, text.contains("Offer 1 (server billing) Offer 2 (SMS) Offer 3 (web page)"));
        assertFalse(WrapperPhone.<Boolean>get(w.alw1(), "hasAccess"));
    }

    @Test
    public void serverPurchaseIsRefused() throws Exception {
        start("ACC-SMSC: +447700900000").toOffers();
        w.select(0);
        w.await(5);
        assertTrue(Phone.output().contains("POST api action 900 (version 13, channel ") && Phone.output().contains("  120 buy offer 1\n"));
        assertTrue(w.text(), w.text().contains("Purchase of offer 1 refused. Ok Top up Cancel"));
        w.select(0);
        w.await(4);
    }

    @Test
    public void smsPurchaseIsSentThenRefused() throws Exception {
        start("ACC-SMSC: +447700900000").toOffers();
        // -1 is what a licence answer asking for a code leaves: no purchase id yet, like 0
        WrapperPhone.set(w.alw1(), "msUniqueId", -1L);
        w.select(1);
        w.await(9);
        assertTrue(w.text(), w.text().contains("Send one SMS to 5550101?"));
        w.select(1);
        w.await(5);
        String log = Phone.output();
        String code = log.replaceFirst("(?s).*SMS to sms://5550101: BUY2 2-cid-gb-7c339e57-2-([0-9a-f]{10})-1-1\n.*", "$1");
        assertEquals(log, 10, code.length());
        assertTrue(log, log.contains("POST api action 320 ") && log.contains("offer 2, sms code " + code + ", poll 1/15"));
        assertTrue(w.text(), w.text().contains("Purchase of offer 2 refused."));
    }

    @Test
    public void enteredCodeIsRefused() throws Exception {
        start("ACC-SMSC: +447700900000");
        w.await(8);
        // a purchase id, as an SMS purchase leaves it, adds the row to enter a code (row 1)
        WrapperPhone.set(w.alw1(), "msUniqueId", 0x12345678L);
        w.toMenu();
        w.select(1);
        assertTrue(Phone.waitFor(5000, () -> w.phone.current() instanceof TextBox));
        ((TextBox) w.phone.current()).setString("482910");
        w.phone.command("Ok");
        w.await(18);
        assertTrue(Phone.output(), Phone.output().contains("POST api action 330 ") && Phone.output().contains("code '482910', tries 1"));
        assertTrue(w.text(), w.text().contains("Code '482910' refused."));
    }

    @Test
    public void accountShowsNothingGranted() throws Exception {
        start("ACC-SMSC: +447700900000").toMenu();
        w.select(1);
        w.await(2);
        assertTrue(Phone.output().contains("POST api action 140 "));
        assertTrue(w.text(), w.text().contains("Account 'cid-gb-7c339e57': no licence, no subscription. Ok"));
        w.select(0);
        w.await(1);
    }

    @Test
    public void languageListChoosesTheLanguageSent() throws Exception {
        // the United Arab Emirates offer English and Arabic; no locale on this phone picks one
        start("ACC-REGION: ae");
        w.await(13);
        assertTrue(w.text(), w.text().contains("English \u0627\u0644\u0639\u0631\u0628\u064a\u0629"));
        w.select(1);
        w.await(8);
        w.phone.key(Canvas.FIRE);
        // no SMS centre: the lookup asks for a channel to register the phone by SMS
        assertTrue(Phone.waitFor(5000, () -> Phone.output().contains("country=ae")));
        assertTrue(Phone.output(), Phone.output().contains("language=ar") && Phone.output().contains("moid=true"));
        w.await(14);
    }

    @Test
    public void exitAsksFirst() throws Exception {
        start("ACC-SMSC: +447700900000").toMenu();
        w.select(2);
        w.await(7);
        assertEquals(2, ((java.util.Vector<?>) WrapperPhone.get(w.canvas(), "items")).size());
        w.select(1);
        w.await(1);
        w.select(2);
        w.await(7);
        w.select(0);
        assertTrue(Phone.waitFor(5000, () -> w.phone.destroyed()));
    }

    @Test
    public void skinGivesTheLabelsAndIsReadBackAfterARestart() throws Exception {
        // the skin (stubs/skin.txt) comes with the licence check; these rows and texts were empty
        start("ACC-SMSC: +447700900000").toMenu();
        assertTrue(w.text(), w.text().contains("Buy My account Exit"));
        String md5 = Phone.output().replaceFirst("(?s).*\n  1 skin \\(md5 '', width \\d+\\) -> ([0-9a-f]{32}), \\d+ bytes\n.*", "$1");
        assertEquals(Phone.output(), 32, md5.length());
        String exit = exitAndRestart();
        assertTrue(exit, exit.contains("Leave now? Yes No"));
        // at the next start record 2 gives the skin before any request, and the request carries its
        // md5 and gets no skin data
        w.await(8);
        assertTrue(w.text(), w.text().contains("The phone will now go online to check the licence. Ok Cancel"));
        w.toMenu();
        assertTrue(Phone.output(), Phone.output().contains("\n  1 skin (md5 '" + md5 + "', width 176) -> md5 only\n"));
        assertTrue(w.text(), w.text().contains("Buy My account More games Exit"));
    }

    @Test
    public void contentShowsWithItsLinkAndFormAndHides() throws Exception {
        // the content comes with the licence check and shows under the menu from the second start on
        start("ACC-SMSC: +447700900000").toMenu();
        exitAndRestart();
        w.toMenu();
        // rows Buy, My account, More games, Exit, then the link (4), the text field (5) and Send (6)
        focus(5);
        assertTrue(w.text(), w.text().contains("A page from the licence stand-in. Nothing here is for sale. Another page Your name Send"));
        w.phone.key(Canvas.FIRE);
        assertTrue(Phone.waitFor(5000, () -> w.phone.current() instanceof TextBox));
        assertEquals("Enter text", w.phone.current().getTitle());
        ((TextBox) w.phone.current()).setString("Sam");
        w.phone.command("Ok");
        focus(6);
        w.phone.key(Canvas.FIRE);
        w.await(17);
        assertTrue(Phone.output(), Phone.output().contains("POST page /page/form form {name=Sam, send=1}\n  -> form refused\n"));
        assertTrue(w.text(), w.text().contains("Refused: {name=Sam, send=1} Ok"));
        w.select(0);
        w.await(1);
        // the account offers to hide the content (visible 2), then to show it again
        w.select(1);
        w.await(2);
        assertTrue(w.text(), w.text().contains("Ok Hide content"));
        w.select(1);
        w.await(1);
        focus(6);
        assertFalse(w.text(), w.text().contains("Another page"));
        w.phone.key(Canvas.UP);
        w.phone.key(Canvas.UP);
        w.phone.key(Canvas.FIRE);
        w.await(2);
        assertTrue(w.text(), w.text().contains("Ok Show content"));
        w.select(1);
        w.await(1);
        focus(6);
        assertTrue(w.text(), w.text().contains("Another page Your name Send"));
    }

    // from the main menu (first start: Buy, My account, Exit): exit, confirmed, and start again;
    // returns the text of the exit confirmation
    private String exitAndRestart() {
        w.select(2);
        w.await(7);
        String text = w.text();
        w.select(0);
        assertTrue(Phone.waitFor(5000, () -> w.phone.destroyed()));
        w.restart();
        return text;
    }

    // presses DOWN until row index has the focus (at most 40 times); the content under the menu
    // scrolls up on the way
    private void focus(int index) {
        for (int i = 0; i < 40 && (Integer) WrapperPhone.get(w.canvas(), "selectedIndex") != index; i++) {
            w.phone.key(Canvas.DOWN);
        }
    }

    @Test
    public void networkFailureShowsNoCoverage() throws Exception {
        start("ACC-SMSC: +447700900000").await(8);
        w.server.stop(0);
        w.phone.key(Canvas.FIRE);
        w.await(7);
        assertTrue(w.text(), w.text().contains((String) WrapperPhone.get(w.alw1(), "noCoverageMsg")));
        assertFalse(WrapperPhone.<Boolean>get(w.alw1(), "hasAccess"));
    }
}
