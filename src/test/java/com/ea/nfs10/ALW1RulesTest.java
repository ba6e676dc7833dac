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
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

import harness.Phone;

/**
 * Rules the jobs rest on where the stand-in never leads: the record store, the layout of a dialog
 * and the layout and hit areas of content. Each goes through ALW1's own methods on a running ALW1,
 * before or after its licence check was refused.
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
        show(bytes.toByteArray());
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

    @Test
    public void textBesideNoImageStartsAtTheLeftAndATapOnANarrowImagePicksIt() throws Exception {
        w = new WrapperPhone("ACC-SMSC: +447700900000");
        w.toOffers();
        // a text item of the image-right kind with no image, then a row of two 10 px red images
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(2);
        out.write(3);
        out.write(0);
        for (int i = 0; i < 5; i++) {
            out.writeInt(i == 0 ? -1 : 0xFFFFFF);
        }
        out.write(1);
        out.writeUTF("left");
        out.write(0);
        out.writeInt(0);
        out.write(5);
        out.writeInt(-1);
        out.writeInt(0x00FF00);
        out.write(2);
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(10, 10, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = red.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 10, 10);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(red, "png", png);
        for (int i = 1; i <= 2; i++) {
            out.writeInt(png.size());
            out.write(png.toByteArray());
            out.writeUTF("ogp://p" + i);
        }
        show(bytes.toByteArray());
        assertTrue("at the left margin", w.phone.whereDrawn("left")[0] < 10);
        // the second image is centred in the right half of the row
        java.awt.image.BufferedImage screen = w.phone.paint();
        int x = screen.getWidth() - 1;
        int y = 0;
        while (screen.getRGB(x, y) != 0xFFFF0000) {
            if (--x < 0) {
                x = screen.getWidth() - 1;
                y++;
            }
        }
        w.phone.tap(x - 5, y + 5);
        w.phone.tap(x - 5, y + 5);
        assertTrue(Phone.output(), Phone.waitFor(5000, () -> Phone.output().contains("210 content 'ogp://p2'")));
    }

    @Test
    public void aRowWrappedNearTheEdgeFitsItsDialog() throws Exception {
        w = new WrapperPhone("ACC-SMSC: +447700900000");
        w.toMenu();
        w.select(2);
        w.await(7);
        // a first row a few pixels wider than the width rows are drawn at: it is drawn on two lines
        Object canvas = w.canvas();
        Font font = (Font) WrapperPhone.call(w.alw1(), "getFont", WrapperPhone.<Integer>get(w.alw1(), "fontSize"));
        int wrapWidth = ((Canvas) canvas).getWidth() - 4 - 5 - 5 - 8;
        StringBuilder text = new StringBuilder();
        for (int i = 0; font.stringWidth(text.toString()) <= wrapWidth || text.charAt(i - 1) == ' '; i++) {
            text.append(i % 5 == 4 ? ' ' : 'i');
        }
        assertTrue(font.stringWidth(text.toString()) <= wrapWidth + 5);
        ((java.util.Vector<Object>) WrapperPhone.get(canvas, "items")).setElementAt(text.toString(), 0);
        WrapperPhone.set(canvas, "messageLines", null);
        w.phone.paint();
        assertTrue("the box holds every row", WrapperPhone.<Boolean>get(canvas, "atEnd"));
    }

    // shows a content page whole screen ("d=true"), as the worker does once the page has come
    private void show(byte[] page) {
        Object canvas = w.canvas();
        WrapperPhone.set(canvas, "state", 210);
        WrapperPhone.set(canvas, "currentUrl", "ogp://page?d=true");
        assertTrue((Boolean) WrapperPhone.call(canvas, "parseItems", page, ((Canvas) canvas).getWidth()));
        WrapperPhone.call(canvas, "navigate", 0, 0, null);
        w.await(1);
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
