package harness;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * A phone in this JVM: runs one MIDlet the way org.microemu.app.Headless does (memory record
 * stores, system class loader) and drives it through MicroEmulator's DisplayAccess, the path a key
 * on the phone window takes. One phone at a time (MicroEmulator is a singleton); close() it.
 */
public final class Phone {

    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        System.setProperty("java.awt.headless", "true");
        // everything printed (stand-ins, the MIDlet) is kept for output() and still shown
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                synchronized (OUT) { OUT.write(b); }
                console.write(b);
            }
            public void write(byte[] b, int off, int len) {
                synchronized (OUT) { OUT.write(b, off, len); }
                console.write(b, off, len);
            }
        }, true));
    }

    /** The MIDlet started. */
    public final MIDlet midlet;
    private final String midletClass;
    private final String jad;
    private final Common emulator;

    private Phone(String midletClass, String jad, RecordStoreManager stores) {
        this.midletClass = midletClass;
        this.jad = jad;
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            public boolean platformRequest(String url) {
                return false;
            }
        };
        List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system", midletClass));
        if (jad != null) {
            params.addAll(Arrays.asList("--propertiesjad", jad));
        }
        emulator = new Common(context);
        // initParams keeps a record store manager that is already set
        if (stores != null) {
            emulator.setRecordStoreManager(stores);
        }
        emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet class, with the properties of a JAD file if jad is not null. */
    public static Phone start(String midletClass, String jad) {
        synchronized (OUT) { OUT.reset(); }
        return new Phone(midletClass, jad, null);
    }

    /** Closes this phone and starts its MIDlet again on the same record stores, as at the phone's next start. */
    public Phone restart() {
        RecordStoreManager stores = emulator.getRecordStoreManager();
        close();
        synchronized (OUT) { OUT.reset(); }
        return new Phone(midletClass, jad, stores);
    }

    /** Destroys the MIDlet and clears MicroEmulator's state, so that another phone can start. */
    public void close() {
        Common.dispose();
        MIDletBridge.clear();
    }

    public DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases the key that the current Canvas maps to a game action (Canvas.FIRE, UP ...). */
    public void key(int gameAction) {
        DisplayAccess display = display();
        int code = ((Canvas) display.getCurrent()).getKeyCode(gameAction);
        display.keyPressed(code);
        display.keyReleased(code);
        sync();
    }

    public void tap(int x, int y) {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sync();
    }

    /** Waits until the phone has handled the input given so far (events run on its own thread) and repainted. */
    public void sync() {
        if (destroyed()) {
            return;
        }
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        display().getDisplay().callSerially(done::countDown);
        waitFor(5000, () -> done.getCount() == 0 || destroyed());
        if (!destroyed()) {
            display().serviceRepaints();
        }
    }

    /** Fires the command of the current screen whose label is label. */
    public void command(String label) {
        for (Command c : commands(current())) {
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                sync();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    private static List<Command> commands(Displayable d) {
        try {
            java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return new ArrayList<Command>((java.util.Vector<Command>) m.invoke(d));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Paints the current screen into an image as the phone would. */
    public java.awt.image.BufferedImage paint() {
        return (java.awt.image.BufferedImage) screen(new ArrayList<Object[]>()).getImage();
    }

    /** The text the current screen draws, one drawn string a line. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        for (Object[] d : drawn()) {
            text.append(d[0]).append('\n');
        }
        return text.toString();
    }

    /** Where the current screen draws the first string that contains text (x, y as passed to drawString), or null. */
    public int[] whereDrawn(String text) {
        for (Object[] d : drawn()) {
            if (((String) d[0]).contains(text)) {
                return new int[] {(Integer) d[1], (Integer) d[2]};
            }
        }
        return null;
    }

    private List<Object[]> drawn() {
        List<Object[]> drawn = new ArrayList<Object[]>();
        screen(drawn);
        return drawn;
    }

    private J2SEMutableImage screen(final List<Object[]> drawn) {
        Canvas canvas = (Canvas) current();
        J2SEMutableImage image = new J2SEMutableImage(canvas.getWidth(), canvas.getHeight());
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) image.getImage().getGraphics();
        g2.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        display().paint(new J2SEDisplayGraphics(g2, image) {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.add(new Object[] {s, x, y});
                super.drawString(s, x, y, anchor);
            }
            public void drawSubstring(String s, int offset, int len, int x, int y, int anchor) {
                drawn.add(new Object[] {s.substring(offset, offset + len), x, y});
                super.drawSubstring(s, offset, len, x, y, anchor);
            }
            public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
                drawn.add(new Object[] {new String(data, offset, length), x, y});
                super.drawChars(data, offset, length, x, y, anchor);
            }
        });
        return image;
    }

    /** True once the MIDlet has been destroyed (notifyDestroyed). */
    public boolean destroyed() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    /** Waits up to ms milliseconds for the condition; true if it came. */
    public static boolean waitFor(long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** What was printed to System.out since this phone started (stand-ins log there). */
    public static String output() {
        synchronized (OUT) { return new String(OUT.toByteArray(), StandardCharsets.UTF_8); }
    }

    /** Starts the licence-server stand-in on a free loopback port; stop(0) it when done. */
    public static com.sun.net.httpserver.HttpServer licenceServer() throws Exception {
        return stub.LicenceServer.start(0);
    }

    /** A temporary copy of a JAD with some properties set ("name: value" lines replace or add). */
    public static String jad(String jad, String... properties) throws Exception {
        List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(jad), StandardCharsets.UTF_8));
        for (String p : properties) {
            String name = p.substring(0, p.indexOf(':') + 1);
            lines.removeIf(l -> l.startsWith(name));
            lines.add(p);
        }
        File f = File.createTempFile("phone", ".jad");
        f.deleteOnExit();
        Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
        return f.getPath();
    }
}
