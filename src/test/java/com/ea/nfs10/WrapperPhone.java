package com.ea.nfs10;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import com.sun.net.httpserver.HttpServer;

import harness.Phone;

/**
 * ALW1 started from its JAD on a phone, against the licence-server stand-in on a free port. The
 * screen it shows is its canvas _Main: state is the dialog on it (4 offers, 5 purchase result,
 * 1 main menu ...), read from _Main where the painted text does not tell.
 */
class WrapperPhone {

    final HttpServer server;
    Phone phone;

    /** Extra JAD properties as "name: value". */
    WrapperPhone(String... properties) throws Exception {
        server = Phone.licenceServer();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        String[] all = new String[properties.length + 2];
        all[0] = "apiUrl: " + url + "/api";
        all[1] = "cidUrl: " + url + "/cid";
        System.arraycopy(properties, 0, all, 2, properties.length);
        phone = Phone.start("com.ea.nfs10.ALW1", Phone.jad("src/main/resources/ALW1.jad", all));
    }

    /** ALW1 started again on the same phone and stand-in, from what it stored. */
    void restart() {
        phone = phone.restart();
    }

    void close() {
        phone.close();
        server.stop(0);
    }

    ALW1 alw1() {
        return (ALW1) phone.midlet;
    }

    Object canvas() {
        return get(alw1(), "mainCanvas");
    }

    int state() {
        return canvas() == null ? -1 : (Integer) get(canvas(), "state");
    }

    /** Waits until the canvas shows the dialog state, no request running. */
    void await(int state) {
        assertTrue("state " + state + ", is " + state() + "\n" + Phone.output(), Phone.waitFor(20000,
                () -> state() == state && phone.current() == canvas() && get(canvas(), "busyMessage") == null));
    }

    /** Screen text, its lines joined by spaces (a wrapped message reads whole again). */
    String text() {
        return phone.screenText().replace('\n', ' ');
    }

    /** Moves down to row index of the dialog and selects it. */
    void select(int index) {
        for (int i = 0; i < index; i++) {
            phone.key(Canvas.DOWN);
        }
        phone.key(Canvas.FIRE);
    }

    /** From the start message through the licence check to the offers (an SMSC in the JAD). */
    void toOffers() {
        await(8);
        phone.key(Canvas.FIRE);
        await(4);
    }

    /** On to the main menu: the three offers, Terms, then Cancel. */
    void toMenu() {
        toOffers();
        select(4);
        await(1);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            return (T) field(o.getClass(), name).get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls the private method name of o whose parameter count matches. */
    static Object call(Object o, String name, Object... args) {
        try {
            for (Method m : o.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + name);
    }
}
