/*
 * Loads a palette, a table of image regions and per-sprite frame command lists into static arrays,
 * then draws or measures a frame by walking its commands, each a type code followed by a fixed
 * number of shorts. Image parts are blitted from a 45-slot cache that loadSpriteImage fills and
 * releaseSpriteImage clears, while other commands draw rectangles, ellipses, lines or triangles or
 * pick a palette colour. Loading must finish before drawing or measuring, since those methods
 * index the static tables directly. drawFrame draws at native size, mirrored through bit 0x4000 of
 * the sprite number; paintFrame draws vector commands scaled, mirrored by a flag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteRenderer implements LevelIndex {
    /**
     * Three bytes per colour, red, green then blue, so colour n starts at byte 3n.
     */
    private static byte[] palette;
    /**
     * One entry per image region: the image slot in the cache row, then source x, y, width and
     * height within that image.
     */
    private static short[][] regions;
    /**
     * A single row of 45 cached images whose slots follow the order of LevelIndex.spriteIds; a
     * null slot makes image parts that reference it draw nothing.
     */
    private static Image[][] images = new Image[1][45];
    /**
     * Per sprite, the id read for each frame, returned by getFrameId.
     */
    private static short[][] frameIds;
    /**
     * Per sprite, the index in commandData where each frame's commands start; a frame ends where
     * the next one starts or at the end of the array.
     */
    private static short[][] frameOffsets;
    /**
     * Per sprite, all frames' commands packed back to back: a type short followed by the payload
     * shorts that commandSize allows for.
     */
    private static short[][] commandData;

    private SpriteRenderer() {
    }

    /**
     * Reads resource 36 into palette, which is sized by Entity.resourceSizes[36]; returns false if
     * opening or reading throws.
     */
    public static final boolean loadPalette(ResourceLoader loader) {
        DataInputStream stream = new DataInputStream(loader.openResource(36));
        palette = new byte[Entity.resourceSizes[36]];
        try {
            stream.read(palette);
            stream.close();
            return true;
        }
        catch (Throwable localThrowable) {
            return false;
        }
    }

    /**
     * For index 2 this reads bytes 6, 7 and 8; masking with 0xFF turns the signed bytes into 0 to
     * 255.
     */
    public static final void setPaletteColor(Graphics gfx, int index) {
        int offset = index * 3;
        byte[] pal = palette;
        gfx.setColor(pal[offset] & 0xFF, pal[offset + 1] & 0xFF, pal[offset + 2] & 0xFF);
    }

    /**
     * Each of the 317 records takes 9 bytes of resource 56: an unsigned byte, then four big-endian
     * shorts. The table is only published after every record has been read, so a read failure
     * leaves regions as it was.
     */
    public static final boolean loadRegions(ResourceLoader loader) {
        try {
            short[][] table = new short[317][5];
            DataInputStream stream = new DataInputStream(loader.openResource(56));
            for (int i = 0; i < 317; ++i) {
                short[] entry = table[i];
                entry[0] = (short) stream.readUnsignedByte();
                entry[1] = stream.readShort();
                entry[2] = stream.readShort();
                entry[3] = stream.readShort();
                entry[4] = stream.readShort();
            }
            regions = table;
            stream.close();
            return true;
        }
        catch (Throwable localThrowable) {
            return false;
        }
    }

    public static final boolean loadCommands(ResourceLoader loader) {
        try {
            // first pass only measures the tables, second pass fills them
            DataInputStream stream = new DataInputStream(loader.openResource(0));
            // 282 sprites; each row is allocated once the first pass knows that sprite's frame
            // count and total command length.
            short[][] idTable = new short[282][];
            short[][] offsetTable = new short[282][];
            short[][] dataTable = new short[282][];
            for (int i = 0; i != 282; ++i) {
                int totalSize = 0;
                // Per sprite: a frame count byte, then per frame an id short, a command count byte
                // and the commands.
                int count = stream.readUnsignedByte();
                for (int j = 0; j < count; ++j) {
                    stream.readShort();
                    int commands = stream.readUnsignedByte();
                    for (int k = 0; k < commands; ++k) {
                        int cmdType = stream.readUnsignedByte();
                        int payloadBytes;
                        // File payload per type: three shorts for image parts 0 and 11, four
                        // shorts for shapes, two shorts for anchor 7, one byte for colour 10,
                        // nothing otherwise.
                        switch (cmdType) {
                            case 0:
                            case 11:
                                payloadBytes = 6;
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 8:
                            case 12:
                                payloadBytes = 8;
                                break;
                            case 7:
                                payloadBytes = 4;
                                break;
                            case 10:
                                payloadBytes = 1;
                                break;
                            case 9:
                            default:
                                payloadBytes = 0;
                                break;
                        }
                        for (int n = 0; n < payloadBytes; ++n) {
                            stream.readByte();
                        }
                        // commandSize counts the type slot plus one short per payload field, so a
                        // colour command followed by a filled rectangle needs 2 + 5 = 7 shorts.
                        totalSize += commandSize(cmdType);
                    }
                }
                idTable[i] = new short[count];
                offsetTable[i] = new short[count];
                dataTable[i] = new short[totalSize];
            }
            frameIds = idTable;
            frameOffsets = offsetTable;
            commandData = dataTable;
            stream.close();
            // The second pass reopens resource 0 and reads the same layout again, now storing
            // fields into the arrays sized by the first pass.
            DataInputStream stream2 = new DataInputStream(loader.openResource(0));
            for (int i = 0; i != 282; ++i) {
                int commandOffset = 0;
                short[] data = dataTable[i];
                short[] ids = idTable[i];
                short[] offsets = offsetTable[i];
                int count = stream2.readUnsignedByte();
                for (int j = 0; j < count; ++j) {
                    ids[j] = stream2.readShort();
                    // Taken before the frame's commands are stored, so it points at the frame's
                    // first type slot.
                    offsets[j] = (short) commandOffset;
                    int commands = stream2.readUnsignedByte();
                    for (int k = 0; k < commands; ++k) {
                        int command = stream2.readUnsignedByte();
                        switch (command) {
                            case 0:
                            case 11:
                                // Image parts hold region index, x, y in the file but are kept as
                                // x at +1, y at +2 and region at +3, the layout that drawFrame and
                                // the measuring methods read.
                                data[commandOffset + 3] = stream2.readShort();
                                data[commandOffset + 1] = stream2.readShort();
                                data[commandOffset + 2] = stream2.readShort();
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 8:
                            case 12:
                                data[commandOffset + 1] = stream2.readShort();
                                data[commandOffset + 2] = stream2.readShort();
                                data[commandOffset + 3] = stream2.readShort();
                                data[commandOffset + 4] = stream2.readShort();
                                break;
                            case 7:
                                data[commandOffset + 1] = stream2.readShort();
                                data[commandOffset + 2] = stream2.readShort();
                                break;
                            case 10:
                                // The colour index is widened to a short so that every command
                                // field is a short.
                                data[commandOffset + 1] = (short) stream2.readUnsignedByte();
                                break;
                        }
                        // The type goes into the command's first slot, ahead of its payload.
                        data[commandOffset] = (short) command;
                        commandOffset += commandSize(command);
                    }
                }
            }
            stream2.close();
            return true;
        }
        catch (IOException localIOException) {
            return false;
        }
    }

    /**
     * Must agree with the payload table in loadCommands; a command occupies its type slot plus one
     * short per payload field, and every reader advances by this value.
     */
    private static final int commandSize(int type) {
        switch (type) {
            case 0:
            case 11:
                return 4;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 12:
                return 5;
            case 7:
                return 3;
            case 10:
                return 2;
            case 9:
            default:
                return 0;
        }
    }

    /**
     * With offsets {0, 7, 12} and 20 shorts of data, frame 1 spans 7 to 12 and frame 2 spans 12 to
     * 20.
     */
    private static final int frameEnd(int sprite, int frame) {
        short[] offsets = frameOffsets[sprite];
        if (frame < offsets.length - 1) {
            return offsets[frame + 1];
        }
        return commandData[sprite].length;
    }

    /**
     * A linear search of the 45 ids in LevelIndex.spriteIds gives the cache slot, and the sprite
     * number itself is passed to ResourceLoader.loadImage as the resource id. Returns false for an
     * unknown sprite or a failed load, and true if the image was already cached or loads now.
     */
    public static final boolean loadSpriteImage(ResourceLoader loader, int sprite) {
        int idx;
        for (idx = 0; idx < 45 && sprite != LevelIndex.spriteIds[idx]; ++idx) {
        }
        if (45 == idx) {
            return false;
        }
        // The slot index equals the position in spriteIds, which is the value that region entries
        // hold in their first field.
        Image[] imageRow = images[0];
        if (imageRow[idx] == null) {
            imageRow[idx] = ResourceLoader.loadImage(sprite);
            if (imageRow[idx] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same search and drops the cached image reference; returns false if the sprite is
     * not in the list.
     */
    public static final boolean releaseSpriteImage(int sprite, int param) {
        int idx;
        for (idx = 0; idx < 45 && sprite != LevelIndex.spriteIds[idx]; ++idx) {
        }
        if (45 == idx) {
            return false;
        }
        images[0][idx] = null;
        return true;
    }

    /**
     * Negative sprite numbers draw nothing.
     */
    public static final void drawFrame(Graphics gfx, int sprite, int frame, int x, int y) {
        if (sprite < 0) {
            return;
        }
        // bit 0x4000 selects the horizontally mirrored drawing
        if ((sprite & 0x4000) != 0) {
            // Clearing bit 14 leaves the table index.
            int realSprite = sprite & 0xFFFFBFFF;
            Graphics g = gfx;
            int frm = frame;
            Image[] sets = images[0];
            short[][] regionTable = regions;
            short[] data = commandData[realSprite];
            int idx = frameOffsets[realSprite][frm];
            int end = frameEnd(realSprite, frm);
            while (idx < end) {
                short cmd = data[idx];
                if (cmd == 0 || cmd == 11) {
                    Image img;
                    short[] region = regionTable[data[idx + 3]];
                    if ((img = sets[region[0] & 0xFFFF]) != null) {
                        // Mirroring reflects a part about x: with x=100, dx=10 and width 20, the
                        // normal part spans 110 to 130 and the mirrored one spans 70 to 90.
                        int xx = x - data[idx + 1] - region[3];
                        int yy = y + data[idx + 2];
                        // Transform 2 is the MIDP mirror transform; type 11 parts are mirrored
                        // when the frame is drawn normally and unmirrored when the frame is
                        // mirrored. Anchor 20 is TOP | LEFT.
                        int flip = (cmd == 0) ? 2 : 0;
                        g.drawRegion(img, region[1], region[2], region[3], region[4], flip, xx, yy, 20);
                    }
                } else if (cmd != 2 && cmd != 7) {
                    Graphics g2 = g;
                    short[] cmds = data;
                    int cmdIdx = idx;
                    short op;
                    switch (op = cmds[cmdIdx]) {
                        case 3: case 4: case 5: case 6: {
                            short w = cmds[cmdIdx + 3];
                            short h = cmds[cmdIdx + 4];
                            // This uses the same reflection as image parts, based on the shape's
                            // width.
                            int cx = x - (cmds[cmdIdx + 1] + w);
                            int cy = y + cmds[cmdIdx + 2];
                            switch (op) {
                                // Outlines get width and height minus one because drawRect and
                                // drawArc cover one pixel more than the values given.
                                case 3: g2.drawRect(cx, cy, w - 1, h - 1); break;
                                case 4: g2.fillRect(cx, cy, w, h); break;
                                case 5: g2.drawArc(cx, cy, w - 1, h - 1, 0, 360); break;
                                case 6: g2.fillArc(cx, cy, w, h, 0, 360); break;
                            }
                            break;
                        }
                        case 10: {
                            // The colour applies to the shapes that follow in this frame and stays
                            // set on the Graphics afterwards.
                            setPaletteColor(g2, cmds[cmdIdx + 1]);
                            break;
                        }
                        case 8: {
                            // Both endpoints have their x offsets negated.
                            g2.drawLine(x - cmds[cmdIdx + 1], y + cmds[cmdIdx + 2], x - cmds[cmdIdx + 3], y + cmds[cmdIdx + 4]);
                            break;
                        }
                    }
                }
                // Advancing by commandSize skips the payload and lands on the next type slot.
                idx += commandSize(cmd);
            }
        } else {
            Graphics g = gfx;
            int frm = frame;
            Image[] sets = images[0];
            short[][] regionTable = regions;
            short[] data = commandData[sprite];
            int idx = frameOffsets[sprite][frm];
            int end = frameEnd(sprite, frm);
            while (idx < end) {
                short cmd = data[idx];
                if (cmd == 0 || cmd == 11) {
                    Image img;
                    short[] region = regionTable[data[idx + 3]];
                    if ((img = sets[region[0] & 0xFFFF]) != null) {
                        int xx = x + data[idx + 1];
                        int yy = y + data[idx + 2];
                        // When drawn normally, type 0 parts are unflipped and type 11 parts are
                        // mirrored.
                        int flip = (cmd == 0) ? 0 : 2;
                        g.drawRegion(img, region[1], region[2], region[3], region[4], flip, xx, yy, 20);
                    }
                } else if (cmd != 2 && cmd != 7) {
                    Graphics g2 = g;
                    short[] cmds = data;
                    int cmdIdx = idx;
                    short op;
                    switch (op = cmds[cmdIdx]) {
                        case 3: case 4: case 5: case 6: {
                            int cx = x + cmds[cmdIdx + 1];
                            int cy = y + cmds[cmdIdx + 2];
                            short w = cmds[cmdIdx + 3];
                            short h = cmds[cmdIdx + 4];
                            switch (op) {
                                case 3: g2.drawRect(cx, cy, w - 1, h - 1); break;
                                case 4: g2.fillRect(cx, cy, w, h); break;
                                case 5: g2.drawArc(cx, cy, w - 1, h - 1, 0, 360); break;
                                case 6: g2.fillArc(cx, cy, w, h, 0, 360); break;
                            }
                            break;
                        }
                        case 10: {
                            setPaletteColor(g2, cmds[cmdIdx + 1]);
                            break;
                        }
                        case 8: {
                            g2.drawLine(x + cmds[cmdIdx + 1], y + cmds[cmdIdx + 2], x + cmds[cmdIdx + 3], y + cmds[cmdIdx + 4]);
                            break;
                        }
                    }
                }
                idx += commandSize(cmd);
            }
        }
    }

    public static final int frameCount(int sprite) {
        // Masking the mirror bit lets callers pass a mirrored sprite number.
        return frameIds[sprite & 0xFFFFBFFF].length;
    }

    public static final short getFrameId(int sprite, int idx) {
        return frameIds[sprite & 0xFFFFBFFF][idx];
    }

    /**
     * Gives the top y of a command, which is the y field at +2, or for a line the smaller of its
     * two y values; colour commands give 0.
     */
    private static final int getPartMin(short[] buf, int offset) {
        switch (buf[offset]) {
            case 8: {
                short a = buf[offset + 2];
                short b = buf[offset + 4];
                return (a < b) ? a : b;
            }
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                return buf[offset + 2];
            case 10:
            default:
                return 0;
        }
    }

    /**
     * Gives the height of a command: the region height for image parts, the h field for shapes 1
     * to 6, |y1 - y2| for lines and y2 - y1 for triangles, which can be negative; other types
     * count as zero height.
     */
    private static final int getPartExtent(short[] buf, int offset) {
        switch (buf[offset]) {
            case 0:
            case 11: {
                return regions[buf[offset + 3] & 0xFFFF][4];
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                return buf[offset + 4];
            }
            case 8: {
                return Math.abs(buf[offset + 2] - buf[offset + 4]);
            }
            case 12: {
                return buf[offset + 4] - buf[offset + 2];
            }
            case 9: {
                return 0;
            }
            default:
                return 0;
        }
    }

    /**
     * Returns the topmost y over the frame's non-colour commands, or 0 for an empty frame. The
     * sprite number is used as given, so it must not carry bit 0x4000.
     */
    public static final int getMinOffset(int sprite, int frame) {
        int min = Integer.MAX_VALUE;
        short[] data = commandData[sprite];
        int idx = frameOffsets[sprite][frame];
        int end = frameEnd(sprite, frame);
        if (idx == end) {
            return 0;
        }
        while (idx < end) {
            short op = data[idx];
            if (op != 10) {
                int val = getPartMin(data, idx);
                if (val < min) {
                    min = val;
                }
            }
            idx += commandSize(op);
        }
        return min;
    }

    /**
     * Measures frame height from the topmost start to the lowest start plus height. An image part
     * at y -20 of height 16 and a rectangle at y -4 of height 10 give min -20 and max 6, so the
     * result is 26. Anchor commands count with zero height.
     */
    public static final int getExtent(int sprite, int frame) {
        int realSprite = sprite & 0xFFFFBFFF;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        short[] data = commandData[realSprite];
        int idx = frameOffsets[realSprite][frame];
        int end = frameEnd(realSprite, frame);
        if (idx == end) {
            return 0;
        }
        while (idx < end) {
            short op = data[idx];
            if (op != 10) {
                int start = getPartMin(data, idx);
                int endVal = start + getPartExtent(data, idx);
                if (start < min) {
                    min = start;
                }
                if (endVal > max) {
                    max = endVal;
                }
            }
            idx += commandSize(op);
        }
        return max - min;
    }

    /**
     * Copies the first type 7 command's x and y into out[0] and out[1], negating x for a mirrored
     * sprite. If the frame has none, it writes 0, 0 and returns false; out needs at least two
     * elements.
     */
    public static final boolean getAnchorPoint(int[] out, int sprite, int frame, int flags) {
        int flip = 0;
        if ((sprite & 0x4000) != 0) {
            sprite &= 0xFFFFBFFF;
            flip = 1;
        }
        short[] cmds = commandData[sprite];
        int idx = frameOffsets[sprite][frame];
        int end = frameEnd(sprite, frame);
        while (idx < end) {
            short op = cmds[idx];
            if (op == 7) {
                out[0] = cmds[idx + 1];
                out[1] = cmds[idx + 2];
                if (flip != 0) {
                    out[0] = -out[0];
                }
                return true;
            }
            idx += commandSize(op);
        }
        out[0] = 0;
        out[1] = 0;
        return false;
    }

    /**
     * Skips image parts 0 and 11 and types 2 and 7; types 1 and 9 are sized but match no draw
     * case. The sprite number is used unmasked, so mirroring comes only from the flag.
     */
    public static final void paintFrame(Graphics gfx, int sprite, int frame, int x, int y, int scaleX, int scaleY, boolean mirror) {
        if (sprite < 0) {
            return;
        }
        // The clip is saved here and restored after the loop, so the caller gets it back
        // unchanged.
        int clipX = gfx.getClipX();
        int clipY = gfx.getClipY();
        int clipW = gfx.getClipWidth();
        int clipH = gfx.getClipHeight();
        short[] data = commandData[sprite];
        int idx = frameOffsets[sprite][frame];
        int end = frameEnd(sprite, frame);
        while (idx < end) {
            short op = data[idx];
            if (op != 0 && op != 11) {
                if (op == 10) {
                    setPaletteColor(gfx, data[idx + 1]);
                } else if (op != 2 && op != 7) {
                    int baseX;
                    // Finds the left x of the command, which is the x field, or for a line the
                    // smaller of its two x values.
                    switch (data[idx]) {
                        case 0: case 1: case 2: case 3: case 4: case 5: case 6:
                        case 7: case 9: case 11: case 12:
                            baseX = data[idx + 1];
                            break;
                        case 8:
                            baseX = data[idx + 1];
                            int tmp = data[idx + 3];
                            baseX = (baseX < tmp) ? baseX : tmp;
                            break;
                        default:
                            baseX = 0;
                            break;
                    }
                    // offsets and sizes are scaled in 16.16 fixed point and rounded up
                    int offsetX = FixedMath.mulFix16(baseX << 16, scaleX) + 65535 >> 16;
                    // Adding 65535 before the shift rounds up, because + binds tighter than >>; a
                    // 16.16 product of 5.5 (0x58000) becomes 6.
                    int offsetY = FixedMath.mulFix16(getPartMin(data, idx) << 16, scaleY) + 65535 >> 16;
                    int rawW;
                    // Finds the width of the command, the horizontal counterpart of getPartExtent:
                    // region width, w field, |x1 - x2| for lines, x2 - x1 for triangles.
                    switch (data[idx]) {
                        case 0: case 11: {
                            int regionIndex = data[idx + 3] & 0xFFFF;
                            rawW = regions[regionIndex][3];
                            break;
                        }
                        case 1: case 2: case 3: case 4: case 5: case 6:
                            rawW = data[idx + 3];
                            break;
                        case 8:
                            rawW = Math.abs(data[idx + 1] - data[idx + 3]);
                            break;
                        case 9:
                            rawW = 0;
                            break;
                        case 12:
                            rawW = data[idx + 3] - data[idx + 1];
                            break;
                        default:
                            rawW = 0;
                            break;
                    }
                    int drawW = FixedMath.mulFix16(rawW << 16, scaleX) + 65535 >> 16;
                    int drawH = FixedMath.mulFix16(getPartExtent(data, idx) << 16, scaleY) + 65535 >> 16;
                    // Boxes are reflected as in drawFrame; lines and triangles have their origin
                    // reflected and extend leftwards through a negative width.
                    if (mirror) {
                        if (op != 8 && op != 12) {
                            offsetX = -offsetX - drawW;
                        } else {
                            offsetX = -offsetX;
                            drawW = -drawW;
                        }
                    }
                    int cx = x + offsetX;
                    int cy = y + offsetY;
                    switch (op) {
                        // Unlike drawFrame, rectangles and ellipses are given the scaled size
                        // without subtracting one.
                        case 3: gfx.drawRect(cx, cy, drawW, drawH); break;
                        case 4: gfx.fillRect(cx, cy, drawW, drawH); break;
                        case 5: gfx.drawArc(cx, cy, drawW, drawH, 0, 360); break;
                        case 6: gfx.fillArc(cx, cy, drawW, drawH, 0, 360); break;
                        case 8:
                            // a line rising from left to right runs from bottom-left to top-right
                            if ((data[idx + 1] < data[idx + 3]) != (data[idx + 2] < data[idx + 4])) gfx.drawLine(cx, cy + drawH, cx + drawW, cy);
                            else gfx.drawLine(cx, cy, cx + drawW, cy + drawH);
                            break;
                        case 12: {
                            int x1 = cx, x2 = cx + drawW;
                            int y1 = cy, y2 = cy + drawH;
                            // The third vertex is (x1, y2) when width and height share a sign and
                            // (x2, y1) otherwise; mirroring swaps the choice.
                            boolean flip = (drawW > 0 && drawH > 0) || (drawW < 0 && drawH < 0);
                            if (mirror) flip = !flip;
                            if (flip) gfx.fillTriangle(x1, y1, x2, y2, x1, y2);
                            else gfx.fillTriangle(x1, y1, x2, y2, x2, y1);
                            break;
                        }
                    }
                }
            }
            idx += commandSize(op);
        }
        gfx.setClip(clipX, clipY, clipW, clipH);
    }
}
