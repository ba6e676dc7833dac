/*
 * Forwards sizing, title, layout, visibility, painting, items, byte data, readiness and drawable
 * registration to a Pane built as a PaneImpl that receives this wrapper and the given width and
 * height; the wrapper keeps no other state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Wrapper {
    private Pane pane;

    public Wrapper(int width, int height) {
        this.pane = new PaneImpl(this, width, height);
    }

    public final void setSize(int w, int h) {
        this.pane.setSize(w, h);
    }

    public final void setTitle(String title) {
        this.pane.setTitle(title);
    }

    public final void layout() {
        this.pane.layout();
    }

    public final boolean isShown() {
        return this.pane.isVisible();
    }

    public final void paintPane(Graphics g) {
        this.pane.paint(g);
    }

    public final void setItems(Object[] items) {
        this.pane.setItems(items);
    }

    public final byte getByte(int index) {
        return this.pane.getByte(index);
    }

    public final void setBytes(byte[] data) {
        this.pane.setBytes(data);
    }

    public final boolean isReady() {
        return this.pane.isReady();
    }

    /**
     * This forwarder is not final, unlike most of the others, so a subclass can replace how
     * content is drawn.
     */
    protected void drawContent(Graphics g) {
        this.pane.drawContent(g);
    }

    protected final void addDrawable(CompactString item) {
        this.pane.addDrawable(item);
    }

    protected final void removeDrawable(CompactString item) {
        this.pane.removeDrawable(item);
    }

    /**
     * Static, so it goes straight to Game2.print without using the pane.
     */
    protected static void logMessage(String msg) {
        Game2.print(msg);
    }
}
