/*
 * Loads sprite tables from three resources of a ResourceLoader into static arrays and paints or
 * measures one part of a frame on a MIDP Graphics. loadPalette, loadRegions and loadElements each
 * fill one table, and loadImage fills the image slots that region rows point into. The drawing and
 * bounds methods read all of these arrays, so the matching loaders have to run before them or the
 * static arrays are still null. Each frame is a flat short array split into parts by start
 * offsets. Each element in it starts with an opcode and takes getElementSize shorts, and every
 * loop that walks a part steps by that size. Bit 0x4000 of a frame number asks drawSprite,
 * getAnchor and the part queries for the horizontally mirrored frame.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite frame data and renderer. Holds the palette, the region table,
 * the frame element lists and the loaded images.
 */
public final class SpriteData implements IndexPermutation {

    /** Frame, palette, and region table resource indexes. */
    private static final int FRAME_BIN_RESOURCE_ID          = 0;
    /**
     * loadPalette sizes its buffer from ResourceTable.resourceSizes at this index, so the palette
     * length is whatever that table holds rather than a fixed count.
     */
    private static final int COLOR_BIN_RESOURCE_ID          = 73;
    /**
     * loadRegions reads a fixed 435 records of 9 bytes each from this resource.
     */
    private static final int IMAGE_BIN_RESOURCE_ID          = 93;

    /**
     * Element layouts in the elements table: image opcodes hold opcode, x, y and region index; a
     * pivot holds opcode, x and y; a color part holds opcode and palette index; opcodes 1, 2 and
     * the other shapes hold opcode plus four shorts. For rectangles and circles those four are x,
     * y, width and height. For lines and triangles they are two corner points x1, y1, x2, y2,
     * which is how paintFrameScaled reads them.
     */
    private static final int OPCODE_IMG_NORMAL              = 0;
    private static final int OPCODE_POLYGON_FRAME_BEGIN     = 1;
    private static final int OPCODE_COLOR_PART              = 0x0A;
    private static final int OPCODE_IMG_MIRRORED            = 0x0B;
    private static final int OPCODE_RECT_FILL               = 0x04;
    private static final int OPCODE_RECT_BORDER             = 0x03;
    private static final int OPCODE_CIRCLE_FILL             = 0x06;
    private static final int OPCODE_CIRCLE_BORDER           = 0x05;
    private static final int OPCODE_LINE_FILL               = 0x08;
    private static final int OPCODE_TRIANGLE_FILL           = 0x0C;
    private static final int OPCODE_PIVOT                   = 0x07;

    /** Currently loaded palette colors. */
    private static byte[] palette;

    /** Image regions: image slot, x, y, width, height. */
    private static short[][] regions;

    /**
     * A single row of 82 image slots. A slot's position is the position of its resource in
     * imageIds, and column 0 of a region row names a slot by that position. Drawing skips null
     * slots.
     */
    private static Image[][] images = new Image[1][82];

    /**
     * Per frame, the id of each part in file order, read by getPartId.
     */
    private static short[][] partIds;
    /**
     * Per frame, the offset in that frame's elements row where each part starts. Offsets grow with
     * the part number, so a part ends where the next one begins.
     */
    private static short[][] frameOffsets;
    /**
     * Per frame, the element shorts of all its parts packed back to back in the layout described
     * for the opcodes.
     */
    private static short[][] elements;

    /**
     * All members are static, and the private constructor keeps the class from being instantiated.
     */
    private SpriteData() {}


//------------- CLASS DATA MANIPULATION & QUERIES -------------    

    // PALETTE ################################################################################
    /** Loads the palette from the image bank. */
    public static final boolean loadPalette( ResourceLoader bank ) {
        // The buffer size is taken from the resource size table entry for the palette, so the
        // whole resource is read as packed RGB byte triplets.
        final DataInputStream in = new DataInputStream( bank.openStream( COLOR_BIN_RESOURCE_ID ) );
        palette = new byte[ ResourceTable.resourceSizes[COLOR_BIN_RESOURCE_ID] ];
        // readFully reads until the buffer is full. Any failure, including an I/O error or a
        // short resource, returns false rather than throwing.
        try { in.readFully( palette ); in.close(); return true; }
        catch( Throwable e )            { return false; }
    }
    
    
    /** Sets the draw color from a palette entry. */
    public static final void setPaletteColor( Graphics g, int idx ) {
        // Each entry is three bytes, red, green and blue, so palette index 5 reads bytes 15, 16
        // and 17.
        idx *= 3;
        // Java bytes are signed, so masking with 0xFF turns a stored 0xC8 into 200 rather than
        // -56.
        g.setColor( palette[ idx ] & 0xFF, palette[ idx + 1 ] & 0xFF, palette[ idx + 2 ] & 0xFF );
    }
  
    

    // REGIONS ###############################################################
    /** Loads and unpacks the region table from the image bank. */
    public static final boolean loadRegions( ResourceLoader bank ) {
                            try {
                                // Each of the 435 records is one unsigned byte image slot followed
                                // by four big-endian shorts giving x, y, width and height of the
                                // source rectangle within that image.
                                final short[][] table = new short[ 435 ][ 5 ];
                                final DataInputStream in = new DataInputStream( bank.openStream( IMAGE_BIN_RESOURCE_ID ) );
                                for ( int i = 0; i < 435; ++i ) {
                                    final short[] row = table[i];
                                    // The slot byte is read unsigned, 0 to 255, and drawing uses
                                    // it as an index into the 82-entry image row.
                                    row[0] = (short)in.readUnsignedByte();
                                    row[1] = in.readShort();
                                    row[2] = in.readShort();
                                    row[3] = in.readShort();
                                    row[4] = in.readShort();
                                }
                                // The table is built in a local and installed only after every
                                // record has been read, so a failed read returns false and leaves
                                // the previous regions in place.
                                regions = table;
                                in.close();

                                        return true;
                            }
                            catch ( Throwable t )   { return false; }
}

    
    // ELEMENTS #########################################################################################
    /**
     * Loads the frame table from the image bank. A first pass sizes the
     * per-frame buffers, a second pass fills them.
     */
    public static final boolean loadElements( ResourceLoader bank ) {
                          // Stream format per frame: an unsigned byte part count, then for each
                          // part a short id, an unsigned byte element count, and the elements,
                          // each an unsigned byte opcode followed by its operands. Pass 1 walks
                          // all 353 frames only to count parts and element shorts, skipping
                          // operands, so each row can be allocated at its exact size.
                          try {                                                                final DataInputStream in = new DataInputStream( bank.openStream( FRAME_BIN_RESOURCE_ID ) );
                                                                                            short[][] partIds = new short[ 353 ][];
                                                                                            short[][] partOffsets = new short[ 353 ][];
                                                                                            short[][] frameElements = new short[ 353 ][];

                                                                                            for ( int f = 0; f != 353; ++f ) {
                                                                                                int elemCount           = 0;
                                                                                                final int parts         = in.readUnsignedByte();

                                                                                                for ( int p = 0; p < parts; ++p ) {
                                                                                                    in.readShort(); //partId
                                                                                                    final int elems = in.readUnsignedByte();

                                                                                                    for ( int elem = 0; elem < elems; ++elem ) {
                                                                                                        final int opcode    = in.readUnsignedByte();

                                                                                                        // Operand bytes in the stream are 6 for images
                                                                                                        // (region, x, y shorts), 4 for a pivot, 1 for a
                                                                                                        // color index and 8 for the four shorts of the other
                                                                                                        // shapes. An opcode not listed consumes no operand
                                                                                                        // bytes.
                                                                                                        int skip = 0;

                                                                                                        switch ( opcode ) {
                                                                                                            case OPCODE_IMG_NORMAL:
                                                                                                            case OPCODE_IMG_MIRRORED:
                                                                                                            skip = 6;
                                                                                                            break;

                                                                                                            case OPCODE_PIVOT:
                                                                                                            skip = 4;
                                                                                                            break;

                                                                                                            case OPCODE_COLOR_PART:
                                                                                                            skip = 1;
                                                                                                            break;

                                                                                                            case OPCODE_POLYGON_FRAME_BEGIN:
                                                                                                            case 2:
                                                                                                            case OPCODE_RECT_FILL:
                                                                                                            case OPCODE_RECT_BORDER:
                                                                                                            case OPCODE_CIRCLE_FILL:
                                                                                                            case OPCODE_CIRCLE_BORDER:
                                                                                                            case OPCODE_LINE_FILL:
                                                                                                            case OPCODE_TRIANGLE_FILL:
                                                                                                            skip = 8;
                                                                                                            break;
                                                                                                        }

                                                                                                        for ( int i = 0; i < skip; ++i )    in.readByte();

                                                                                                        // This counts shorts of the packed table, not stream
                                                                                                        // bytes: an image is 6 operand bytes in the stream
                                                                                                        // but 4 shorts in elements. For example, a part with
                                                                                                        // a color part, a rectangle and an image counts 2 +
                                                                                                        // 5 + 4 = 11.
                                                                                                        elemCount += getElementSize( opcode );
                                                                                                    }
                                                                                                }

                                                                                                // Rows are sized from the counts of pass 1, so pass
                                                                                                // 2 must write exactly as many shorts as were
                                                                                                // counted here.
                                                                                                partIds[ f ]           = new short[ parts ]; // part ids
                                                                                                partOffsets[ f ]       = new short[ parts ]; // part start offsets
                                                                                                frameElements[ f ]     = new short[ elemCount ]; // element data of all parts
                                                                                            }

                                                                                            // The new tables are installed at this point, before
                                                                                            // pass 2 fills them, so a failure during pass 2
                                                                                            // returns false with these rows installed but only
                                                                                            // partly filled.
                                                                                            SpriteData.partIds = partIds;
                                                                                            frameOffsets = partOffsets;
                                                                                            elements = frameElements;

                                                                                            in.close();

                                                                // Pass 2 reopens the same resource and reads it in
                                                                // the same order, this time storing values. It
                                                                // depends on the stream matching pass 1 so that elem
                                                                // stays within the row lengths counted there.
                                                                final DataInputStream in2 = new DataInputStream( bank.openStream( FRAME_BIN_RESOURCE_ID ) );
                                                                for ( int f = 0; f != 353; ++f ) {
                                                                    int elem                = 0;
                                                                    final short[] partElementBuffer = frameElements[ f ];
                                                                    final short[] partIdBuffer      = partIds[ f ];
                                                                    final short[] partOffsetBuffer  = partOffsets[ f ];

                                                                    final int parts = in2.readUnsignedByte();

                                                                    for ( int p = 0; p < parts; ++p ) {
                                                                        partIdBuffer[ p ] = in2.readShort(); //part id
                                                                        // The part starts at the current fill position of
                                                                        // the frame row. For example, if the first part used
                                                                        // 11 shorts, the second part's offset is 11.
                                                                        partOffsetBuffer[ p ] = (short)elem;

                                                                        final int elems = in2.readUnsignedByte();

                                                                        for ( int e = 0; e < elems; ++e ) {
                                                                            final int opcode = in2.readUnsignedByte();

                                                                            switch ( opcode ) {
                                                                                case SpriteData.OPCODE_IMG_NORMAL:
                                                                                case SpriteData.OPCODE_IMG_MIRRORED:
                                                                                // The region index is read first but stored in slot
                                                                                // 3. That way x and y land in slots 1 and 2 just as
                                                                                // for a pivot, and the fall-through reuses the pivot
                                                                                // code.
                                                                                partElementBuffer[ elem + 3 ] = in2.readShort(); //region index
                                                                                // falls through: x and y offsets follow

                                                                                case SpriteData.OPCODE_PIVOT:
                                                                                partElementBuffer[ elem + 1 ] = in2.readShort(); //x offset
                                                                                partElementBuffer[ elem + 2 ] = in2.readShort(); //y offset
                                                                                break;

                                                                                case SpriteData.OPCODE_COLOR_PART:
                                                                                // The palette index is stored unsigned, 0 to 255,
                                                                                // and setPaletteColor later multiplies it by 3.
                                                                                partElementBuffer[ elem + 1 ] = (short) in2.readUnsignedByte(); //color index
                                                                                break;

                                                                                case SpriteData.OPCODE_POLYGON_FRAME_BEGIN:
                                                                                case 2:
                                                                                case SpriteData.OPCODE_RECT_FILL:
                                                                                case SpriteData.OPCODE_RECT_BORDER:
                                                                                case SpriteData.OPCODE_CIRCLE_FILL:
                                                                                case SpriteData.OPCODE_CIRCLE_BORDER:
                                                                                case SpriteData.OPCODE_LINE_FILL:
                                                                                case SpriteData.OPCODE_TRIANGLE_FILL:
                                                                                partElementBuffer[ elem + 1 ] = in2.readShort(); //x offset
                                                                                partElementBuffer[ elem + 2 ] = in2.readShort(); //y offset
                                                                                // Slots 3 and 4 are width and height for rectangles
                                                                                // and circles, or the second point for lines and
                                                                                // triangles.
                                                                                partElementBuffer[ elem + 3 ] = in2.readShort();
                                                                                partElementBuffer[ elem + 4 ] = in2.readShort();
                                                                                break;
                                                                            }

                                                                            // The opcode goes into the element's first slot
                                                                            // after its operands are stored. elem then jumps by
                                                                            // the element size, so the next element starts right
                                                                            // after this one.
                                                                            partElementBuffer[ elem ] = (short)opcode;
                                                                            elem += getElementSize( opcode );
                                                                        }
                                                                    }
                                                                }

                                                            in2.close();
                                                            return true;
                          }
                          catch ( IOException e )       { return false; }
    }


    /**
     * Element type sizes in the pre-loaded matrix.
     */
    private static final int getElementSize( int type ) {
        // Returns the number of shorts an element takes in elements, counting its opcode slot.
        // Both passes of loadElements and every part walker step by this value, so changing a size
        // here changes the table layout for all of them.
        switch ( type ) {
            case OPCODE_IMG_NORMAL:
            case OPCODE_IMG_MIRRORED:
            return 4;

            case OPCODE_PIVOT:
            return 3;

            case OPCODE_POLYGON_FRAME_BEGIN:
            case 2:
            case OPCODE_RECT_BORDER:
            case OPCODE_RECT_FILL:
            case OPCODE_CIRCLE_BORDER:
            case OPCODE_CIRCLE_FILL:
            case OPCODE_TRIANGLE_FILL:
            return 5;

            case OPCODE_COLOR_PART:
            return 2;

            case OPCODE_LINE_FILL:
            return 5;

            // Unlisted opcodes, 9 among them, take no space.
            default: return 0;
        }
    }
    
    /** Returns the element offset where a part of a frame ends. */
    private static final int getFrameEnd( int frame, int part ) {
        // Example: with part offsets {0, 7} and a row of 12 shorts, part 0 ends at 7 and the last
        // part ends at 12, the row length.
        final short[] partOffsets = frameOffsets[ frame ];
        
        return part < partOffsets.length - 1 ? partOffsets[ part + 1 ] : elements[ frame ].length;
    }  

    
    // IMAGE SLOTS ######################################################################################
    /**
     * Loads the image of a resource into its slot if it is not loaded yet.
     * Returns false if the resource has no slot or the image could not be loaded.
     */
    public static final boolean loadImage( ResourceLoader bank, int resourceIndex ) {
        // This is a linear search over the 82 slot entries. A resource's slot is its position in
        // imageIds.
        int idx = 0;
        while ( idx < 82 && resourceIndex != imageIds[idx] )   ++idx; // search

        // A resource that is not in imageIds has no slot and is refused.
        if ( 82 == idx )                               return false; // not found
        final Image[] slots = images[0];
        // The slot acts as a cache: an image already loaded is kept, and the loader is not called
        // again.
        if ( slots[idx] == null ) {
            final Image image = ResourceLoader.loadImage( resourceIndex );
            // A null result is stored as well, so the slot stays empty, the call returns false,
            // and a later call tries the load again.
            slots[idx] = image;
            if ( image == null )                        return false;
        }
        return true;
    }

    
    /**
     * Releases the image of a resource. Returns false if the resource has no
     * slot or its image was not loaded.
     */
    public static final boolean releaseImage( int resourceIndex, int slot ) {
        new StringBuffer().append( ResourceTable.resourcePaths[ resourceIndex ] ).append( " resId=" ).append( resourceIndex );

        int idx = 0;
        while ( idx < 82 && resourceIndex != imageIds[idx] )   ++idx; // search

        // The slot parameter is not used. The slot is found from imageIds as in loadImage.
        if ( 82 == idx )                   return false; // not found
        // Clearing the slot drops this class's reference to the image. drawSprite then skips
        // regions that point at this slot until loadImage fills it again.
        if ( images[0][idx] == null )  return false; // already null
        else images[0][idx] = null;


        return true;
    }

    /**
     * Paints one part of a frame at x, y. Bit 0x4000 of frame mirrors it
     * horizontally around x.
     */
    public static final void drawSprite( Graphics g, int frame, int part, int x, int y ) {
        // A negative frame number draws nothing.
        if (frame < 0) {
			return;
		}
        if ((frame & 16384) != 0) {
            // -16385 equals ~0x4000 and clears only the mirror bit, so 0x4005 becomes frame 5.
            final int f = frame & -16385;
            final Image[] slots = images[0];
            final short[] els = elements[f];
            int i = frameOffsets[f][part];
            final int end = getFrameEnd( f, part );
            while ( i < end ) {
                final int opcode = els[i];
                switch ( opcode ) {
                    case SpriteData.OPCODE_IMG_NORMAL:
                    case SpriteData.OPCODE_IMG_MIRRORED: {
                        // Region row columns: 0 is the image slot, 1 and 2 the source x and y, 3
                        // and 4 the width and height.
                        final short[] subRegion = regions[ els[i + 3] ];
                        final Image img;
                        // In this branch a normal image gets TRANS_MIRROR and a mirrored one gets
                        // TRANS_NONE, so the flip cancels an element's own mirroring. Anchor 20 is
                        // TOP | LEFT. The left edge is x minus the offset minus the region width.
                        // Example: offset 10 and width 16 drawn at x 100 covers 110 to 126
                        // unflipped, and flipped it starts at 74 and covers 74 to 90, the mirror
                        // image around 100.
                        if ( null != (img = slots[ subRegion[0] & 0xFFFF ] ) )
                            g.drawRegion( img, subRegion[1], subRegion[2], subRegion[3], subRegion[4],
                                opcode == OPCODE_IMG_NORMAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                                x - els[i + 1] - subRegion[3], y + ( els[i + 2] ),
                                    20
                            );
                    }
                    break;
                    // Opcode 1 and pivots draw nothing here. Opcodes 2 and 9 and triangles are not
                    // listed in either branch, so drawSprite draws nothing for them either.
                    case SpriteData.OPCODE_POLYGON_FRAME_BEGIN:
                    case SpriteData.OPCODE_PIVOT:
                    break;
                    case SpriteData.OPCODE_COLOR_PART:
                    setPaletteColor( g, els[i + 1] );
                    break;
                    case SpriteData.OPCODE_RECT_BORDER:
                    case SpriteData.OPCODE_RECT_FILL: {
                        final short w = els[i + 3];
                        final short h = els[i + 4];
                        // The box is mirrored around x. Example: offset 4 and width 10 at x 100
                        // covers 104 to 114 unflipped, and here it starts at 100 - 14 = 86,
                        // covering 86 to 96.
                        final int x1 = x - ( els[i + 1] + w );
                        final int y1 = y + ( els[i + 2] );

                        switch ( opcode ) {
                            // drawRect and drawArc outline a box one pixel wider and taller than
                            // the size given, so passing w - 1 and h - 1 makes the outline cover
                            // the same w by h box as the fill.
                            case OPCODE_RECT_BORDER:    g.drawRect( x1, y1, ( w - 1 ), ( h - 1 ) ); break;
                            case OPCODE_RECT_FILL:      g.fillRect( x1, y1, w, h ); break;
                        }
                    }
                    break;
                    case SpriteData.OPCODE_CIRCLE_BORDER:
                    case SpriteData.OPCODE_CIRCLE_FILL: {
                        final short w = els[i + 3];
                        final short h = els[i + 4];
                        // Circles use the same mirrored bounding box as rectangles.
                        final int x1 = x - ( els[i + 1] + w );
                        final int y1 = y + ( els[i + 2] );

                        switch ( opcode ) {
                            case OPCODE_CIRCLE_BORDER:  g.drawArc( x1, y1, ( w - 1 ), ( h - 1 ), 0, 360 ); break;
                            case OPCODE_CIRCLE_FILL:    g.fillArc( x1, y1, w, h, 0, 360 ); break;
                        }
                    }
                    break;
                    case SpriteData.OPCODE_LINE_FILL:
                    // Both endpoint x offsets are negated around x, and y is left unchanged.
                    g.drawLine( x - els[i + 1], y + ( els[i + 2] ), x - ( els[i + 3] ), y + ( els[i + 4] ) );
                    break;
                }

                // Every opcode steps by its table size, including those that draw nothing, so the
                // walk stays aligned with element starts.
                i += getElementSize( opcode );
            }
        } else {
            final Image[] slots = images[0];
            final short[] els = elements[frame];
            // Unmirrored path: offsets are added to x and y directly, with the same opcode
            // handling but no box mirroring.
            int i = frameOffsets[frame][part];
            final int end = getFrameEnd( frame, part );
            while ( i < end ) {
                final int opcode = els[i];
                switch ( opcode ) {
                case OPCODE_IMG_NORMAL:
                case OPCODE_IMG_MIRRORED: {
                    final short[] subRegion = regions[ els[i + 3] ];
                    final Image img;
                    // Here the element's own opcode picks the transform: TRANS_NONE for the normal
                    // image and TRANS_MIRROR for the mirrored one.
                    if ( null != (img = slots[ subRegion[0] & 0xFFFF ] ) )
                        g.drawRegion( img, subRegion[1], subRegion[2], subRegion[3], subRegion[4],
                            opcode == OPCODE_IMG_NORMAL ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
                            x + els[i + 1],
                            y + els[i + 2], 20 );
                }
                break;
                case OPCODE_POLYGON_FRAME_BEGIN:
                case 2:
                    break;
                case OPCODE_RECT_BORDER:
                case OPCODE_RECT_FILL:
                case OPCODE_CIRCLE_BORDER:
                case OPCODE_CIRCLE_FILL: {
                    // Slots 1 to 4 are the box's left, top, width and height relative to x and y.
                    final int x1 = x + ( els[i + 1] );
                    final int y1 = y + ( els[i + 2] );
                    final short w = els[i + 3];
                    final short h = els[i + 4];
                    switch ( opcode ) {
                    case OPCODE_RECT_BORDER:
                        // As in the mirrored branch, outlines use size - 1 to match the fill
                        // footprint.
                        g.drawRect( x1, y1, w - 1, h - 1 );
                        break;
                    case OPCODE_RECT_FILL:
                        g.fillRect( x1, y1, w, h );
                        break;
                    case OPCODE_CIRCLE_BORDER:
                        g.drawArc( x1, y1, w - 1, h - 1, 0, 360 );
                        break;
                    case OPCODE_CIRCLE_FILL:
                        g.fillArc( x1, y1, w, h, 0, 360 );
                        break;
                    }
                }
                break;
                case OPCODE_PIVOT:
                case 9:
                    break;
                case OPCODE_LINE_FILL:
                    // Both points are stored offsets from x and y, and no box is computed for
                    // lines.
                    g.drawLine( x + els[i + 1],
                            y + ( els[i + 2] ),
                            x + els[i + 3],
                            y + ( els[i + 4] ) );
                    break;
                case OPCODE_COLOR_PART:
                    setPaletteColor( g, els[ i + 1 ] );
                    break;
                }

                // The part's end comes from getFrameEnd, so the walk stops at the next part's
                // start or at the row end.
                i += getElementSize( opcode );
            }
        }
    }
    
        ////

    /** Returns the amount of parts in a frame. */
    public static final int getPartCount( int frame ) { return partIds[ frame & (-16385) ].length; }
    
    /** Returns the part id for a certain frame. */
    public static final short getPartId( final int frame, final int part ) { return (partIds[ (frame) & (-16385) ][part]); }

    
    // INDIVIDUAL OPCODE BOUND QUERIES ####################################################################
    /** Returns the start of an element on the y axis. */
    private static final int getElementTop( final short[] els, int offset ) {
        // Gives the vertical start of one element relative to the part origin, used by getMinTop,
        // getFrameHeight and paintFrameScaled.
        switch ( els[ offset ] ) {
            case OPCODE_IMG_NORMAL:
            case OPCODE_IMG_MIRRORED:
            case OPCODE_PIVOT:
            case 2:
            case 9:

            case OPCODE_RECT_FILL:
            case OPCODE_RECT_BORDER:
            case OPCODE_CIRCLE_FILL:
            case OPCODE_CIRCLE_BORDER:
            case OPCODE_TRIANGLE_FILL:

            case OPCODE_POLYGON_FRAME_BEGIN:
            // For images, rectangles, circles and pivots slot 2 is the top. For a triangle it is
            // the y of the first point, with the second in slot 4.
            return els[ offset + 2 ]; //y start

            case OPCODE_LINE_FILL:
            final short y1 = els[offset + 2];
            final short y2 = els[offset + 4];
            // A line's top is its upper endpoint; endpoints at y 9 and 3 give 3.
            return y1 < y2 ? y1 : y2;

            // Color parts and unknown opcodes give 0. The bounds walkers skip color parts before
            // calling.
            default: return 0;
        }
    }

    
    /** Returns the extent of an element on the y axis. */
    private static final int getElementHeight( final short[] els, int offset ) {
        switch ( els[ offset ] ) {
            case OPCODE_IMG_NORMAL:
            case OPCODE_IMG_MIRRORED:
            // For images the height comes from the region row, column 4, with the region index
            // read as unsigned.
            return regions[ (els[offset + 3] & '\uffff')
                                        ][4];

            case 9:
            return 0;


            case OPCODE_POLYGON_FRAME_BEGIN:
            case 2:
            case OPCODE_RECT_FILL:
            case OPCODE_RECT_BORDER:
            case OPCODE_CIRCLE_FILL:
            case OPCODE_CIRCLE_BORDER:
            // For rectangles, circles and opcodes 1 and 2, slot 4 is the stored height.
            return els[ offset + 4 ];

            case OPCODE_LINE_FILL:
            // Endpoints at y 3 and 9 give a height of 6 whichever order they are stored in.
            return Math.abs( els[ offset + 2 ] - els[ offset + 4 ] );

            case OPCODE_TRIANGLE_FILL:
            // A triangle's height is y2 - y1 and is negative when the second point lies above the
            // first.
            return els[ offset + 4 ] - els[ offset + 2 ];

            // Pivots fall through to here and count as a point of height 0 at their y.
            default: return 0;
        }
    }

    
        ////


    /**
     * Returns the smallest element start of a frame part, or 0 if that part is empty.
     */
    public static final int getMinTop( int frame, int part ) {
        // Starts at Integer.MAX_VALUE so the first counted element sets the minimum. A part that
        // holds only color elements returns that starting value.
        int minTop = Integer.MAX_VALUE;
        final short[] els = elements[frame];
        int offset = frameOffsets[frame][part];
        final int end = getFrameEnd( frame, part );
        // An empty part, whose start equals its end, returns 0.
        if ( offset == end ) return 0;
        while ( offset < end ) {
            final int opcode = els[ offset ];
            // Color parts have no position and are left out of the bounds.
            if ( opcode != OPCODE_COLOR_PART ) {
                int top = getElementTop( els, offset );
                if ( top < minTop )    minTop = top;
            }
            offset += getElementSize( opcode );
        }
        return minTop;
    }

    /** Returns the span from the lowest element start to the highest element end of a frame part. */
    public static final int getFrameHeight( int frame, int part ) {
        // Mirroring changes only x, so the mirror bit is cleared and the height is the same for
        // both versions.
        frame &= ~0x4000;

        int minTop = Integer.MAX_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        final short[] els = elements[ frame ];
        int offset = frameOffsets[ frame ][ part ];
        final int end = getFrameEnd( frame, part );
        if ( offset == end ) return 0;
        while ( offset < end ) {
            final int opcode = els[ offset ];
            if ( opcode != OPCODE_COLOR_PART ) {
                int top = getElementTop( els, offset );
                // Each element spans top to top + height. Example: a rectangle with top 2 and
                // height 10, plus a line with y 5 and 20, gives 20 - 2 = 18.
                final int bottom = top + getElementHeight( els, offset );
                if ( top < minTop ) minTop = top;
                if ( bottom > maxBottom ) maxBottom = bottom;
            }
            offset += getElementSize( opcode );
        }

        return maxBottom - minTop;
    }

    /** Returns the reference point for a frame. */
    public static final boolean getAnchor( int[] out, int frame, int part, int opcode ) {
        boolean flip = false;
        if ( ( frame & 0x4000 ) != 0 ) {
            frame &= ~( 0x4000 );
            flip = true;
        }
        
        final short[] els = elements[ frame ];
        int offset = frameOffsets[ frame ][ part ];
        final int end = getFrameEnd( frame, part );
        
        // The first pivot in the part wins, and any later pivots are ignored.
        for ( ; offset < end; offset += getElementSize( els[ offset ] ) ) {
            if ( els[ offset ] == OPCODE_PIVOT ) {
                out[ 0 ]    = els[ offset + 1 ]; //x
                out[ 1 ]    = els[ offset + 2 ]; //y
                
                // For a mirrored frame only x is negated, matching how drawSprite mirrors around
                // x.
                if ( flip )    out[ 0 ] = -out[ 0 ];
                
                return true;
            }
        }

        // With no pivot the output is zeroed and false is returned, so callers always get a
        // defined point.
        out[ 0 ] = 0;
        out[ 1 ] = 0;

        return false;
    }


    
    /**
     * Paints the shapes of a frame part scaled by the fixed-point
     * factors fx and fy, optionally mirrored. Images are skipped.
     */
    public static final void paintFrameScaled( Graphics g, int frame, int part, int x, int y, int fx, int fy, final boolean flip ) {
        if (frame < 0) {
			return;
		}
        // The clip is read at the start and put back at the end of the method.
        final int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        // Mirroring here is chosen by the flip argument.
        final short[] els = elements[ frame ];
        int offset = frameOffsets[ frame ][ part ];
        final int end = getFrameEnd( frame, part );
        
        while ( offset < end ) {
            final int opcode = els[ offset ];
            // Image elements are passed over and draw nothing in scaled mode.
            if ( opcode == OPCODE_IMG_NORMAL || opcode == OPCODE_IMG_MIRRORED );
            else {
                if ( opcode == OPCODE_COLOR_PART ) {
                    setPaletteColor( g, els[ offset + 1 ] );
                } else if ( opcode == 2 || opcode == OPCODE_PIVOT );
                else {
                    int left;

                    // The left edge is slot 1 for box shapes and triangles, and the smaller x of
                    // the two endpoints for lines.
                    switch ( els[ offset ]) {
                        case OPCODE_IMG_NORMAL:
                        case OPCODE_POLYGON_FRAME_BEGIN:
                        case 2:
                        case OPCODE_RECT_BORDER:
                        case OPCODE_RECT_FILL:
                        case OPCODE_CIRCLE_BORDER:
                        case OPCODE_CIRCLE_FILL:
                        case OPCODE_PIVOT:
                        case 9:
                        case OPCODE_IMG_MIRRORED:
                        case OPCODE_TRIANGLE_FILL: {
                            left = els[ offset + 1 ];
                        }
                        break;
                    
                        case OPCODE_LINE_FILL: {
                            final short x1 = els[ offset + 1 ];
                            final short x2 = els[ offset + 3 ];
                            left = x1 < x2 ? x1 : x2;
                        }
                        break;
                    
                        default: left = 0;
                    }

                    // The offset is turned into 16.16 fixed point, scaled, and rounded up by
                    // adding 0xFFFF before the shift. Example: a scaled value of 0x18000 (1.5)
                    // becomes 2, and -0x18000 (-1.5) becomes -1 because the shift rounds toward
                    // minus infinity.
                    left = ( FixedMath.scale( left << 16, fx ) + 0xFFFF >> 16 );

                    // The vertical start comes from getElementTop, which reads slot 2.
                    int top = ( FixedMath.scale( getElementTop( els, offset ) << 16, fy ) + 0xFFFF >> 16 );

                    int width;
                    // Width is the stored width for box shapes, the absolute x span for lines, and
                    // x2 - x1 for triangles, which keeps its sign.
                    switch ( els[ offset ]) {
                        case OPCODE_IMG_NORMAL:
                        case OPCODE_IMG_MIRRORED:
                        final int regionIndex = els[ offset + 3 ] & 0xFFFF;
                        width = regions[regionIndex][3];
                        break;

                        case OPCODE_POLYGON_FRAME_BEGIN:
                        case 2:
                        case OPCODE_RECT_BORDER:
                        case OPCODE_RECT_FILL:
                        case OPCODE_CIRCLE_BORDER:
                        case OPCODE_CIRCLE_FILL:
                        width = els[offset + 3];
                        break;

                        case OPCODE_LINE_FILL:
                        width = Math.abs( els[offset + 1] - els[offset + 3] );
                        break;

                        case 9:
                        width = 0;
                        break;

                        case OPCODE_TRIANGLE_FILL:
                        width = els[offset + 3] - els[offset + 1];
                        break;

                        default:
                        width = 0;
                    }

                    // Width is rounded up in the same way as the left edge, so a box never loses
                    // its last partial pixel.
                    width = FixedMath.scale( width << 16, fx ) + 0xFFFF >> 16;

                    // The height uses getElementHeight, which gives the vertical extent.
                    int height = ( FixedMath.scale( getElementHeight( els, offset ) << 16, fy ) + 0xFFFF >> 16);
                    
                    // Box shapes are mirrored as a box around x: left 4 and width 10 becomes left
                    // -14, covering -14 to -4. Triangles and lines instead negate both left and
                    // width, so their box grows leftward from -4 and the corner points mirror one
                    // by one.
                    if ( flip ) {
                        if ( opcode == OPCODE_TRIANGLE_FILL || opcode == OPCODE_LINE_FILL ) {
                            left = -left;
                            width = -width;
                        }
                        else {
                            left = -left - width;
                        }
                    }

                    
                    switch ( opcode ) {
                        case OPCODE_RECT_BORDER: g.drawRect( x + left, y + top, width, height ); break;
                        case OPCODE_RECT_FILL: g.fillRect( x + left, y + top, width, height ); break;
                        
                        case OPCODE_CIRCLE_BORDER: g.drawArc( x + left, y + top, width, height, 0, 360 ); break;
                        case OPCODE_CIRCLE_FILL: g.fillArc( x + left, y + top, width, height, 0, 360 ); break;
                        
                        case OPCODE_TRIANGLE_FILL: {
                            final int x1 = ( x + left ); final int x2 = ( x + left + width );
                            final int y1 = ( y + top ); final int y2 = ( y + top + height );
                            
                            // The triangle is half of its box, with the right angle in the corner
                            // picked by the signs. Example: corners (0,0) and (10,10) give
                            // positive width and height, so the third vertex is (x1, y2), the
                            // lower-left half. Flipped, the width becomes -10, the sign test
                            // fails, flip selects the same branch, and the lower-right half is
                            // filled, its mirror image.
                            final boolean orientation = width > 0 && height > 0 || width < 0 && height < 0;
                            if ( flip ? orientation : !orientation ) {
                                g.fillTriangle( x1, y1, x2, y2, x2, y1 );
                            }
                            else {
                                g.fillTriangle( x1, y1, x2, y2, x1, y2 );
                            }
                        }
                        break;
                        
                        case OPCODE_LINE_FILL: {
                            // A line that rises from left to right runs from the bottom-left to
                            // the top-right of its box.
                            if ( ( els[ offset + 1 ] < els[ offset + 3 ] ) != ( els[ offset + 2 ] < els[ offset + 4 ] ) )
                                g.drawLine( x + left, y + top + height, x + left + width, y + top );
                            else
                                g.drawLine( x + left, y + top, x + left + width, y + top + height );
                        }
                        break;
                    }
                }
            }
            // The step uses the stored opcode for every element, including the skipped images, so
            // the walk stays aligned.
            offset += getElementSize( opcode );
        }

        // Restores the clip saved at the start of the method.
        g.setClip( clipX, clipY, clipW, clipH );
    }

}
