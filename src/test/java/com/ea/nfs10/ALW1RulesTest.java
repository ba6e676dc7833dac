package com.ea.nfs10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * Rules the jobs rest on where the stand-in never leads: the record store and the hit areas of
 * content. Each goes through ALW1's own methods on a running ALW1, before or after its licence
 * check was refused.
 */
public class ALW1RulesTest {

    private WrapperPhone w;

    @After
    public void close() {
        w.close();
    }

    @Test
    public void recordThreeWrittenFirstLandsOnItsIdAndANullWriteClearsIt() throws Exception {
        w = new WrapperPhone("ACC-SMSC: +447700900000");
        w.await(8);
        assertNull("nothing stored before the licence check", RecordStore.listRecordStores());
        // a thumbnail, as a licence answer brings one
        java.awt.image.BufferedImage awt = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(awt, "png", png);
        byte[] data = png.toByteArray();
        WrapperPhone.set(w.alw1(), "gameImage", Image.createImage(data, 0, data.length));
        WrapperPhone.set(w.alw1(), "gameImageSize", data.length);
        WrapperPhone.call(w.alw1(), "writeRecordStore", 3, data, false);
        RecordStore store = RecordStore.openRecordStore("ALW1-0", false);
        assertEquals(3, store.getNumRecords());
        assertEquals(data.length + 4, store.getRecordSize(3));
        store.closeRecordStore();
        // a later answer "no thumbnail" clears it while the old image is still held
        WrapperPhone.call(w.alw1(), "writeRecordStore", 3, null, false);
        store = RecordStore.openRecordStore("ALW1-0", false);
        assertArrayEquals(new byte[4], store.getRecord(3));
        store.closeRecordStore();
        WrapperPhone.call(w.alw1(), "readRecordStore", 3);
        assertEquals(0, (int) WrapperPhone.<Integer>get(w.alw1(), "gameImageSize"));
    }

    @Test
    public void pendingLanguageChoiceSurvivesTheStore() throws Exception {
        w = new WrapperPhone("ACC-REGION: ae");
        w.await(13);
        assertEquals(-1, (int) WrapperPhone.<Integer>get(w.alw1(), "multiPrevChoice"));
        WrapperPhone.call(w.alw1(), "writeRecordStore", 1, null, false);
        WrapperPhone.set(w.alw1(), "multiPrevChoice", 1);
        WrapperPhone.call(w.alw1(), "readRecordStore", 1);
        assertEquals(-1, (int) WrapperPhone.<Integer>get(w.alw1(), "multiPrevChoice"));
    }

    @Test
    public void tapBelowAnItemScrolledOffPicksThePartTapped() throws Exception {
        w = new WrapperPhone("ACC-SMSC: +447700900000");
        w.toOffers();
        // a content page shown whole screen ("d=true"), as the server sends one: links A1 A2, a
        // gap, links B1 B2; the canvas takes it as its worker does once the page has come
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(3);
        links(out, "a");
        out.write(4);
        out.writeInt(-1);
        out.writeShort(300);
        links(out, "b");
        Object canvas = w.canvas();
        WrapperPhone.set(canvas, "state", 210);
        WrapperPhone.set(canvas, "currentUrl", "ogp://page?d=true");
        assertTrue((Boolean) WrapperPhone.call(canvas, "parseItems", bytes.toByteArray(), ((Canvas) canvas).getWidth()));
        WrapperPhone.call(canvas, "navigate", 0, 0, null);
        w.await(1);
        // scroll down until B shows; A is then above the screen
        for (int i = 0; i < 100 && w.phone.whereDrawn("b1") == null; i++) {
            w.phone.key(Canvas.DOWN);
        }
        assertNull(w.phone.whereDrawn("a1"));
        int[] b1 = w.phone.whereDrawn("b1");
        w.phone.tap(b1[0] + 2, b1[1] + 2);
        w.phone.tap(b1[0] + 2, b1[1] + 2);
        assertTrue(Phone.output(), Phone.waitFor(5000, () -> Phone.output().contains("210 content 'ogp://b1'")));
    }

    // a text-columns item: two links
    private static void links(DataOutputStream out, String name) throws IOException {
        out.write(7);
        out.write(0);
        out.writeInt(-1);
        for (int i = 0; i < 4; i++) {
            out.writeInt(0xFFFFFF);
        }
        out.write(2);
        out.writeUTF(name + "1");
        out.writeUTF(name + "2");
        out.write(2);
        out.writeUTF("ogp://" + name + "1");
        out.writeUTF("ogp://" + name + "2");
        out.writeInt(0);
    }
}
