package com.ea.nfs10;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ALW1$RichItem
{
    public int type;
    public int width;
    public int height;
    public int backgroundColor;
    public int textColor;
    public int normalColor;
    public int highlightColor;
    public int focusColor;
    public int align;
    public int variant;
    public int tag;
    public int options;

    public String[] texts;
    public String[] flags;
    public String[] values;
    public String hint;

    public Image[] images;

    public int[] partX;
    public int[] partY;
    public int[] partWidth;
    public int[] partHeight;

    public int selectedIndex;

    public int partCount;
    
    private final ALW1 menu;

    public ALW1$RichItem(ALW1 menu, int type, int backgroundColor, int options, int width, int height)
    {
        this.menu = menu;
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.options = options;
        this.width = width;
        this.height = height;
    }

    public ALW1$RichItem(ALW1 menu, int type, int align, int backgroundColor, int textColor, int normalColor, int highlightColor, int focusColor, String[] texts, String[] flags, String[] values, Image image, int options, int width)
    {
        this.menu = menu;
        this.type = type;
        this.align = align;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.focusColor = focusColor;
        this.texts = texts;
        this.flags = flags;
        this.values = values;
        this.images = new Image[1];
        this.images[0] = image;
        this.options = options;
        this.width = width;

        this.height = 0;
        if (texts.length > 0)
        {
            if (type != 7)
            {
                this.height = ALW1.font(ALW1.fontStyle(menu)).getHeight() * texts.length;
            }
            else
            {
                // type 7: texts are laid out side by side in equal columns
                int w = width/texts.length;
                
                // mark texts that have a value as selectable
                for (int i = 0; i < texts.length; i++)
                {
                    // values must be at least as long as texts. An entry whose value is not the
                    // empty string becomes a selectable part, wrapped in '\001' with one filler
                    // character that drawLine skips.
                    if (!"".equals(values[i]))
                        texts[i] = "\001" + "0" + texts[i] + "\001";
                }
                
                // measure height
                int h = 0;
                // The item height is that of the tallest wrapped column, because all columns start
                // at the same y.
                for (int i = 0; i < texts.length; i++)
                {
                    String[] lines = ALW1.wrapText(ALW1.font(ALW1.fontStyle(menu)), texts[i], w);
                    h = Math.max(h, ALW1.font(ALW1.fontStyle(menu)).getHeight()*lines.length);
                }
                this.height = h;
            }
        }
        
        if (image != null)
        {   
            // The item is at least as tall as its image, so the image can be centred vertically in
            // paint.
            this.height = Math.max(this.height, image.getHeight());
            ALW1.font(ALW1.fontStyle(menu)).getHeight();
        }
        
        // Part arrays exist only when values is non-empty. Items without values must not draw any
        // '\001' line, because drawLine would then index null arrays.
        if (values != null && values.length > 0)
        {
            partCount = values.length;
            partX = new int[partCount];
            partY = new int[partCount];
            partWidth = new int[partCount];
            partHeight = new int[partCount];
        }
    }

    public ALW1$RichItem(ALW1 menu, int type, int backgroundColor, int highlightColor, String[] values, Image[] images, int options, int width)
    {
        this.menu = menu;
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        this.values = values;
        this.images = images;
        this.options = options;
        this.width = width;

        this.height = 0;
        for (int i = 0; i < images.length; i++)
        {
            // Each image gets 4 extra pixels, matching the 2-pixel top offset and the focus frame
            // drawn around it in paint type 5.
            if (images[i] != null)
                this.height = Math.max(this.height, images[i].getHeight() + 4);
        }

        if (values != null && values.length > 0)
        {
            partCount = values.length;
            partX = new int[partCount];
            partY = new int[partCount];
            partWidth = new int[partCount];
            partHeight = new int[partCount];
        }
    }

    public ALW1$RichItem(ALW1 menu, int type, String text, int option)
    {
        this.menu = menu;
        this.type = type;
        this.texts = new String[1];
        this.texts[0] = text;
        this.variant = option;
    }

    public ALW1$RichItem(ALW1 menu, int type, int backgroundColor, int textColor, int normalColor, int highlightColor, int focusColor, String[] texts, String[] flags, String[] values, int variant, String hint, int tag, int width)
    {
        this.menu = menu;
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.focusColor = focusColor;
        this.texts = texts;
        this.flags = flags;
        this.values = values;
        this.variant = variant;
        this.hint = hint;
        this.tag = tag;
        this.width = width;

        // Variant 5 (drop-down) shows a single line whatever the number of texts. Variant 7 takes
        // no space, and the others take one padded line per text.
        if (variant == 5)
        {
            this.height = ALW1.font(ALW1.fontStyle(menu)).getHeight() + 4;
        }
        else if (variant == 7)
        {
            this.height = 0;
        }
        else
            this.height = (ALW1.font(ALW1.fontStyle(menu)).getHeight()+4) * texts.length;

        if (values != null && values.length > 0)
        {
            // Variant 1 has one part. If its text is empty, the first value is shown instead.
            if (variant == 1)
            {
                if ("".equals(this.texts[0]))
                {
                    this.texts[0] = this.values[0];
                }
                partCount = 1;
            }
            else if (variant == 5)
            {
                partCount = 1;
            }
            else if (variant == 7)
            {
                partCount = 0;
            }
            else partCount = values.length;

            // paint's form branches write partX[0] and partX[i] without checks. They therefore
            // need values to be non-empty and, for check boxes and radio buttons, at least as long
            // as texts.
            partX = new int[partCount];
            partY = new int[partCount];
            partWidth = new int[partCount];
            partHeight = new int[partCount];
        }        
    }

    /**
     * Sets every bound to -1, which drawLine treats as unset. Without this, bounds from the
     * previous paint would be merged with the new ones.
     */
    private void resetParts()
    {
        if (partX != null)
        {
            for (int i = 0; i < partX.length; i++)
            {
                partX[i] = -1;
                partY[i] = -1;
                partWidth[i] = -1;
                partHeight[i] = -1;
            }
        }
    }

    // Draws one line; a line starting with '\001' belongs to a selectable part,
    // which goes on until a line that ends with '\001'.
    private int drawLine(Graphics g, String text, int x, int y, int anchor, int part, boolean selected)
    {
        if (text == null || text.length() == 0)
            return 0;

        // One leading newline is ignored. The character after it then decides how the line is
        // styled.
        int offset = 0;
        if (text.charAt(0) == '\n')
            offset = 1;

        String line;
        boolean isColorDefined = true;
        switch (text.charAt(offset))
        {
            case '\001':
                {
                    line = text.substring(offset + 2, text.length()).trim();
                    g.setFont(ALW1.font(ALW1.fontStyle(menu) | ALW1.boldFlag(menu)));
                    isColorDefined = true;
                    break;
                }
            // '\000' works like '\001' for cropping and bold, but the line is drawn in textColor
            // and is never recorded as a part.
            case '\000':
                {
                    line = text.substring(offset + 2, text.length()).trim();
                    g.setFont(ALW1.font(ALW1.fontStyle(menu) | Font.STYLE_BOLD));
                    isColorDefined = false;
                    break;
                }
            default:
                {
                    line = text.trim();
                    g.setFont(ALW1.font(ALW1.fontStyle(menu)));
                    isColorDefined = false;
                }
                break;
        }
        int width = 0;
        if (isColorDefined)
        {
            width = g.getFont().stringWidth(line);
            if (selected)
            {
                int fox = x;
                if ((anchor & Graphics.HCENTER) != 0)
                    fox -= width/2;
                else if ((anchor & Graphics.RIGHT) != 0)
                    fox -= width;

                g.setColor(highlightColor);
                g.fillRect(fox-1, y+1, width+1, g.getFont().getHeight()-1);
                g.setColor(focusColor);
            }
            else g.setColor(normalColor);
        }
        else g.setColor(textColor);
        g.drawString(line, x, y+ALW1.textOffset(menu), anchor);

        // The part arrays hold -1 until something is written, so resetParts must run before the
        // first line of a paint. Across a part's lines this keeps the smallest x and y, the widest
        // line width and the sum of the line heights. For example, two 12-pixel lines give a
        // partHeight of 24. Part numbers are 1-based, so part must be at least 1 and at most
        // partCount here.
        if (isColorDefined)
        {
            if (partX[part-1] == -1 || partX[part-1] > x) partX[part-1] = x;
            if (partY[part-1] == -1 || partY[part-1] > y) partY[part-1] = y;
            if (partWidth[part-1] < width) partWidth[part-1] = width;
            if (partHeight[part-1] == -1) partHeight[part-1] = g.getFont().getHeight();
            else partHeight[part-1] += g.getFont().getHeight();
            // The part stays open unless the line ends with the closing marker. The trailing
            // marker is removed by trim() before drawing, because it is a control character.
            if (text.charAt(text.length() - 1) != '\001') isColorDefined = false;
        }

        return isColorDefined ? -g.getFont().getHeight() : g.getFont().getHeight();
    }

    /**
     * Paints the item with its top-left corner at (reference, y). Selectable parts are numbered
     * from 1 in drawing order, and selectedIndex uses the same numbering. Every branch also
     * records each part's screen bounds in partX/partY/partWidth/partHeight, so later code can
     * hit-test them.
     */
    public void paint(Graphics g, int reference, int y, boolean selected)
    {
        // A negative backgroundColor leaves the background untouched.
        if (backgroundColor >= 0)
        {
            g.setColor(backgroundColor);
            g.fillRect(reference, y, width, height);
        }

        int selectNext = 1;

        int x;
        int anchor;

        switch (this.type)
        {
            /* ---- basic item ---- */
            case 0:
                switch(this.align)
                {
                    case 1:
                        x = reference + this.width / 2; anchor = g.TOP | g.HCENTER; break;
                    case 2:
                        x = reference + this.width - 2; anchor = g.TOP | g.RIGHT; break;
                    default:
                        x = reference + 2; anchor = g.TOP | g.LEFT; break;
                }

                resetParts();
                // selectNext only moves forward when drawLine reports that a part has closed. Each
                // line is therefore compared to selectedIndex using the number of the part it
                // belongs to.
                for (int i = 0; i < this.texts.length; i++)
                {
                    int size = drawLine(g, this.texts[i], x, y, anchor, selectNext, selected && this.selectedIndex == selectNext);
                    if (size < 0)
                    {
                        selectNext++;
                        size = -size;
                    }
                    y += size;
                }
                break;

            /* ---- single image ---- */
            case 1:
                final Image image = this.images[0];
                if (image != null)
                {
                    switch(this.align)
                    {
                        case 1:
                            x = reference + this.width / 2;
                            anchor = g.TOP | g.HCENTER;
                            break;
                        case 2:
                            x = reference + this.width;
                            anchor = g.TOP | g.RIGHT;
                            break;
                        default:
                            x = reference;
                            anchor = g.TOP | g.LEFT;
                            break;
                    }

                    g.drawImage(image, x, y, anchor);
                }
                break;

            /* ---- basic item with image ---- */
            case 2:
                x = reference + 2;
                if(this.images[0] != null)
                {
                    // The image is centred vertically on the item, and the text starts 2 pixels to
                    // its right.
                    g.drawImage(this.images[0], x, y+this.height/2, g.VCENTER|g.LEFT);
                    x += this.images[0].getWidth() + 2;
                }
                resetParts();
                for(int i=0; i < this.texts.length; i++)
                {
                    int size = drawLine(g, this.texts[i], x, y, g.LEFT|g.TOP, selectNext, selected && this.selectedIndex == selectNext);
                    if (size < 0)
                    {
                        selectNext++;
                        size = -size;
                    }
                    y += size;
                }
                break;

            case 3:
                // The image is anchored to the right edge. The text always starts at the left
                // margin.
                x = reference + this.width - 2;
                if(this.images[0] != null)
                {
                    g.drawImage(this.images[0], x, y+this.height/2, g.VCENTER|g.RIGHT);
                    x = reference + 2;
                }
                resetParts();
                for(int i=0; i < this.texts.length; i++)
                {
                    int size = drawLine(g, this.texts[i], x, y, g.LEFT|g.TOP, selectNext, selected && this.selectedIndex == selectNext);
                    if (size < 0)
                    {
                        selectNext++;
                        size = -size;
                    }
                    y += size;
                }
                break;

            /* ---- multiple images ---- */
            case 5:
                // Columns of equal width, with the leftover pixels split to centre the row. For
                // example, a width of 100 with 3 images gives dx = 33 and the row starts at
                // reference + 0 (1 pixel left over, halved to 0). Each image is centred within its
                // column.
                int dx = (this.width / this.images.length);
                int left = reference + (this.width - dx * this.images.length)/2;
                x = left;
                y = y + 2;

                for (int i = 0; i < this.images.length; i++)
                {
                    if (this.images[i] != null)
                    {
                        int off = (dx-this.images[i].getWidth())/2;
                        g.drawImage(this.images[i], x+off, y, g.TOP | g.LEFT);
                        // Two nested frames are drawn 1 and 2 pixels outside the image. They are
                        // solid when bit 0x800 of ALW1.flags is set and dotted otherwise. The
                        // stroke is then set back to solid for later drawing.
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(highlightColor);
                            if ((ALW1.flags(menu) & 0x800) != 0)
                            {
                                g.drawRect(x-2+off, y-2, this.images[i].getWidth()+2+1, this.images[i].getHeight()+2+1);
                                g.drawRect(x-1+off, y-1, this.images[i].getWidth()+1, this.images[i].getHeight()+1);
                            }
                            else
                            {
                                g.setStrokeStyle(Graphics.DOTTED);
                                g.drawRect(x-2+off, y-2, this.images[i].getWidth()+2+1, this.images[i].getHeight()+2+1);
                                g.drawRect(x-1+off, y-1, this.images[i].getWidth()+1, this.images[i].getHeight()+1);
                                g.setStrokeStyle(Graphics.SOLID);
                            }
                        }
                        // Only non-null images receive part numbers, so part indices can differ
                        // from image indices when the array has gaps.
                        partX[selectNext - 1] = left;
                        partY[selectNext - 1] = y;
                        partWidth[selectNext - 1] = this.images[i].getWidth();
                        partHeight[selectNext - 1] = this.images[i].getHeight();
                        selectNext++;
                        left += dx;
                        x += dx;
                    }
                }
                break;

            /* ---- multiline text (center aligned) ---- */
            case 7:
                // Same column split as in the constructor, with the leftover width centring the
                // columns. Every column restarts at y, and the selectable-part count carries over
                // from column to column.
                int dw = this.width / this.texts.length;
                left = reference + (this.width - dw * this.texts.length)/2;
                x = left;
                resetParts();
                for (int i = 0; i < this.texts.length; i++)
                {
                    // every column starts at the top of the item
                    int lineY = y;
                    anchor = g.HCENTER | g.TOP;
                    int fox = x + dw / 2;

                    String[] lines = ALW1.wrapText(ALW1.font(ALW1.fontStyle(menu)), this.texts[i], dw);
                    for (int j = 0; j < lines.length; j++)
                    {
                        int size = drawLine(g, lines[j], fox, lineY, anchor, selectNext, selected && this.selectedIndex == selectNext);
                        if (size < 0)
                        {
                            selectNext++;
                            size = -size;
                        }
                        lineY += size;
                    }
                    x += dw;
                }
                break;

            /* ---- form item ---- */
            case 9:
                x = reference + 2;
                // Form contents sit 2 pixels down. The frames start at y - 2, so they line up with
                // the item top.
                y = y + 2;
                resetParts();

                switch(this.variant)
                {
                    // text box
                    case 1:
                        // Part number 0 is passed with selection off, so form text is never
                        // recorded by drawLine. The branch sets the part bounds itself instead.
                        drawLine(g, this.texts[0], x, y, g.LEFT|g.TOP, 0, false);
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(focusColor);
                        }
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;

                    // password box
                    case 4:
                        // The password is shown as one '*' per character of texts[0].
                        StringBuffer temp = new StringBuffer();
                        for (int i = 0; i < texts[0].length(); i++)
                            temp.append("*");
                        
                        drawLine(g, temp.toString(), x, y, g.LEFT|g.TOP, 0, false);
                        temp = null;
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(focusColor);
                        }
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;

                    // check boxes
                    case 2:
                    {
                        for (int i = 0; i < this.texts.length; i++)
                        {
                            String line = texts[i];
                            int off = 0;
                            if (ALW1.uncheckedIcon(menu) != null && ALW1.checkedIcon(menu) != null)
                            {
                                // A flag of "0" means unchecked, and any other flag is drawn as
                                // checked. If either icon is missing, a text marker is used
                                // instead.
                                if ("0".equals(flags[i]))
                                {
                                    g.drawImage(ALW1.uncheckedIcon(menu), x, y+(ALW1.font(ALW1.fontStyle(menu)).getHeight()-ALW1.uncheckedIcon(menu).getHeight())/2, g.LEFT|g.TOP);
                                    off = ALW1.uncheckedIcon(menu).getWidth()+2;
                                }
                                else
                                {
                                    g.drawImage(ALW1.checkedIcon(menu), x, y+(ALW1.font(ALW1.fontStyle(menu)).getHeight()-ALW1.checkedIcon(menu).getHeight())/2, g.LEFT|g.TOP);
                                    off = ALW1.checkedIcon(menu).getWidth()+2;
                                }
                            }
                            else
                            {
                                // no icons: prepend a text marker
                                if ("0".equals(flags[i]))
                                {
                                    line = "[ ] " + texts[i];
                                    off = 0;
                                }
                                else
                                {
                                    line = "[X] " + texts[i];
                                    off = 0;
                                }                                
                            }
                            int size = drawLine(g, line, x + off, y, g.LEFT|g.TOP, 0, false);
                            // The focus frame covers the height of the line returned by drawLine.
                            // Rows are 2 pixels apart.
                            if (selected && this.selectedIndex == selectNext)
                            {
                                g.setColor(focusColor);
                                g.drawRect(reference, y - 2, this.width-1, size);
                                g.drawRect(reference+1, y - 1, this.width-3, size);
                            }
                            partX[i] = reference;
                            partY[i] = y;
                            partWidth[i] = this.width;
                            partHeight[i] = size;
                            selectNext++;
                            y += size+2;
                        }
                        break;
                    }

                    // radio buttons
                    case 3:
                    {
                        for (int i = 0; i < this.texts.length; i++)
                        {
                            String line = texts[i];
                            int off = 0;
                            if (ALW1.uncheckedRadioIcon(menu) != null && ALW1.checkedRadioIcon(menu) != null)
                            {
                                // draw icon
                                if ("0".equals(flags[i]))
                                {
                                    g.drawImage(ALW1.uncheckedRadioIcon(menu), x, y+(ALW1.font(ALW1.fontStyle(menu)).getHeight()-ALW1.uncheckedRadioIcon(menu).getHeight())/2, g.LEFT|g.TOP);
                                    off = ALW1.uncheckedRadioIcon(menu).getWidth()+2;
                                }
                                else
                                {
                                    g.drawImage(ALW1.checkedRadioIcon(menu), x, y+(ALW1.font(ALW1.fontStyle(menu)).getHeight()-ALW1.checkedRadioIcon(menu).getHeight())/2, g.LEFT|g.TOP);
                                    off = ALW1.checkedRadioIcon(menu).getWidth()+2;
                                }
                            }
                            else
                            {
                                // no icons: prepend a text marker
                                if ("0".equals(flags[i]))
                                {
                                    line = "( ) " + texts[i];
                                    off = 0;
                                }
                                else
                                {
                                    line = "(*) " + texts[i];
                                    off = 0;
                                }
                            }
                            int size = drawLine(g, line, x + off, y, g.LEFT|g.TOP, 0, false);
                            if (selected && this.selectedIndex == selectNext)
                            {
                                g.setColor(focusColor);
                                g.drawRect(reference, y - 2, this.width-1, size);
                                g.drawRect(reference+1, y - 1, this.width-3, size);
                            }
                            partX[i] = reference;
                            partY[i] = y;
                            partWidth[i] = this.width;
                            partHeight[i] = size;
                            selectNext++;
                            y += size+2;
                        }
                        break;
                    }

                    // drop-down
                    case 5:
                    {
                        // Shows the first entry whose flag is "1". If none is set, texts[0] is
                        // shown.
                        String line = texts[0];
                        for (int i=0; i < flags.length; i++)
                        {
                            if ("1".equals(flags[i]))
                            {
                                line = texts[i];
                                break;
                            }
                        }

                        int off = 0;
                        if (ALW1.dropdownIcon(menu) != null)
                        {
                            g.drawImage(ALW1.dropdownIcon(menu), x, y+(ALW1.font(ALW1.fontStyle(menu)).getHeight()-ALW1.dropdownIcon(menu).getHeight())/2, g.LEFT|g.TOP);
                            off = ALW1.dropdownIcon(menu).getWidth()+2;
                        }
                        else
                        {
                            line = "<> " + line;
                            off = 0;
                        }
                        drawLine(g, line, x + off, y , g.LEFT|g.TOP, 0, false);
                        if (selected && this.selectedIndex == selectNext)
                        {
                            g.setColor(focusColor);
                        }
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;
                    }

                    // framed, centered label
                    case 6:
                    // Variants 6 and 8 draw the frame first, then the label centred across the
                    // full width.
                    case 8:
                        if (selected && this.selectedIndex == selectNext)
                            g.setColor(focusColor);
                        else g.setColor(normalColor);
                        g.drawRect(reference, y - 2, this.width-1, this.height-1);
                        g.drawRect(reference+1, y - 1 , this.width-3, this.height-3);
                        x = reference + this.width / 2;
                        drawLine(g, this.texts[0], x, y, g.HCENTER|g.TOP, 0, false);
                        partX[0] = reference;
                        partY[0] = y-2;
                        partWidth[0] = this.width;
                        partHeight[0] = this.height;
                        break;
                }
                break;
        }
    }
}
