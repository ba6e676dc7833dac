package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader implements KeyMap, DataSource, Controllable, LevelIndex, Entity, Loadable {
    public static Image loadImage(int id) {
        try {
            return Image.createImage(Entity.resourcePaths[id]);
        }
        catch (Throwable localThrowable) {
            return null;
        }
    }

    public final InputStream openResource(int id) {
        return this.getClass().getResourceAsStream(Entity.resourcePaths[id]);
    }

    public final byte[] loadData(int id) {
        return readBytes(Controllable.resourceIds[id]);
    }

    public final byte[] readBytes(int id) {
        byte[] data = new byte[Entity.resourceSizes[id]];
        try {
            DataInputStream stream = new DataInputStream(this.openResource(id));
            stream.readFully(data);
            stream.close();
            return data;
        }
        catch (Exception localException) {
            return null;
        }
    }
}
