/*
 * Turns a numeric id into an image, a stream or a byte array through ResourceTable's parallel path
 * and size arrays; loadImage and readBytes return null rather than throwing when anything fails.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    public static Image loadImage(int id) {
        try {
            return Image.createImage(ResourceTable.resourcePaths[id]);
        }
        catch (Throwable e) {
            return null;
        }
    }

    public final InputStream openStream(int id) {
        return this.getClass().getResourceAsStream(ResourceTable.resourcePaths[id]);
    }

    public final byte[] readBytes(int id) {
        // The buffer is sized from resourceSizes, so a shorter resource makes readFully throw and
        // null comes back.
        byte[] data = new byte[ResourceTable.resourceSizes[id]];
        try {
            DataInputStream stream = new DataInputStream(this.openStream(id));
            stream.readFully(data);
            stream.close();
            return data;
        }
        catch (Exception e) {
            return null;
        }
    }
}
