/*
 * Paints the menu screens of a MIDP app on a canvas and turns touch input back into selection
 * changes and key presses. paint picks a layout from state: a rich-item layout through drawDialog
 * and drawRichItems, or a framed message dialog through drawMessageDialog. drawMessageDialog
 * records a hit rectangle for each selectable row in four parallel arrays, and handleTap reads
 * those arrays, so a tap is tested against the layout of the last paint. Drags become UP or DOWN
 * key presses, and a drag stops the tap that would follow on release. canScrollFrom sums rich item
 * heights to decide whether focus can move in a direction and stay on screen.
 */
package com.ea.nfs10;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the menu canvas as an inner class, which reads fonts, colours and skin flags through
 * getters that take owner.
 */
public class ALW1 extends MonkeyApp {

    // Menu canvas that draws the dialogs and rich item rows and handles taps, drags and scrolling.
    private class _Main extends Canvas implements Runnable, CommandListener {
        private MIDlet midlet;
        /**
         * Screen code that both switch statements in paint and the one in handleTap read; dialog
         * states 2 to 18 share one tap path, and 1 has its own.
         */
        private int state;
        /**
         * Row under focus; in state 1, values below itemCount are plain rows and values from
         * itemCount upward count through the parts of the rich items.
         */
        private int selectedIndex;
        /**
         * Row confirmed by the last release: a release on a different row only moves this mark and
         * repaints, and a second release on the same row activates it.
         */
        private int focusRow2;
        private int itemCount;
        /**
         * Upper bound of the hit-test loop in handleTap and of the down-arrow check in paint.
         */
        private int itemCount2;
        private static final int ITEM_TOGGLE = 4;
        private static final int ITEM_SLIDER = 5;
        private static final int ITEM_DIVIDER = 12;
        private static final int ITEM_INPUT = 13;
        private static final int ITEM_PADDING = 15;
        private static final int SCREEN_MAIN = 100;
        /**
         * These screen codes and CMD_NO, CMD_MORE and CMD_RETRY appear as state values in paint's
         * first switch, where they select the rich layout with arrows cleared.
         */
        private static final int SCREEN_TRIAL = 110;
        private static final int SCREEN_MO = 130;
        private static final int CMD_YES = 1002;
        private static final int CMD_NO = 1003;
        private static final int CMD_BUY = 1004;
        private static final int CMD_TRIAL = 1005;
        private static final int CMD_MORE = 1006;
        private static final int CMD_SELECT = 1007;
        private static final int CMD_SKIP = 1008;
        private static final int MAX_CHARS = 17;
        private static final int CMD_RETRY = 1011;
        /**
         * Drawn right-aligned on the second account row, or wrapped over several lines when
         * buttonLabel is empty.
         */
        private String accountName;
        private String displayName;
        /**
         * An empty label switches the account dialog from the two-row layout to the wrapped
         * accountName layout.
         */
        private String buttonLabel;
        private String footer;
        /**
         * In state 9 the element at focusIndex is drawn as a bold heading above the body text.
         */
        private Vector baseItems;
        private int focusIndex;
        private Vector history;
        /**
         * RichItem entries; those with partCount above 0 add that many focusable parts to the
         * index space after the plain rows.
         */
        private Vector richItems;
        /**
         * True when dialog content is taller than the box; it turns on clipping and the scroll
         * arrows, and when false the box shrinks to fit its content.
         */
        private boolean dirty;
        /**
         * Number of scroll steps taken in the message dialog; 0 keeps the title visible and greys
         * the up arrow.
         */
        private int flagCounter;
        /**
         * Multiplied by errorCode in canScrollFrom to shift the rich layout up; a tap on a plain
         * row sets it to 0.
         */
        private int displayMode;
        /**
         * Cached body font height, measured on the first paint; it sets the busy box height (twice
         * this value) and the shift unit in canScrollFrom.
         */
        private int errorCode;
        /**
         * Set only when drawMessageDialog reaches the last item row; together with a selection on
         * that row it greys the down arrow.
         */
        private boolean atEnd;
        /**
         * Value returned by drawDialog; canScrollFrom treats it as the top edge of the rich item
         * area.
         */
        private int contentTop;
        /**
         * Number of scroll steps in the current drag; any value above 0 suppresses the tap on
         * release.
         */
        private int dragCount;
        /**
         * Pointer y at the press or at the last drag step; drag thresholds are measured from it.
         */
        private int lastError;
        /**
         * When set, hit-testing starts at itemCount so plain rows cannot be tapped, and
         * canScrollFrom uses fixed margins instead of contentTop.
         */
        private boolean autoSelect;
        /**
         * A non-null value blocks all taps; a non-empty value is also drawn as a centred box over
         * the screen.
         */
        private String busyMessage;
        private String footerText;
        /**
         * Wrapped lines of footerText; null means the wrap and the overflow test are redone on the
         * next paint, which also resets flagCounter to 0.
         */
        private String[] footerLines;
        private Vector items;
        /**
         * Per-row hit areas indexed like items: columnWidths holds the left x, columnX the top y,
         * colIndexes the width and colOffsets the height, with -1 meaning no area; each array must
         * be at least as long as items and itemCount2.
         */
        private int[] columnWidths;
        private int[] colIndexes;
        private int[] columnX;
        private int[] colOffsets;
        private final ALW1 owner;

        /**
         * Measures the wrapped item rows, tests whether everything fits in a box inset 2px from
         * the screen, then draws frame, title, body lines and item rows and records their hit
         * rectangles. accountInfo selects the two-row account layout; optionsStyle reads skin bits
         * 8, 16 and 32 instead of 64, 128 and 256.
         */
        private void drawMessageDialog(Graphics g, String title, boolean accountInfo, boolean optionsStyle) {
            int boxX = 2;
            int boxY = 2;
            int boxWidth = getWidth() - 2 * boxX;
            int boxHeight = getHeight() - 2 * boxY;
            int contentHeight = 4;
            Font bodyFont = loadFont(getFontSize(owner));
            Font titleFont = loadFont(Font.STYLE_BOLD | getFontSize(owner));
            int itemGap = 5;
            int itemPad = 2;
            // Passed to drawItemRow as 0, 1 or 2, taken from skin bits or set to 1 on touch
            // screens.
            int sliderHeight = 0;
            boolean twoLineSlider = true;
            if (items.size() > 0) {
                // Touch screens get taller rows, with a gap of 15 and a pad of 32 in place of 5
                // and 2.
                if (hasPointerEvents()) {
                    sliderHeight = 1;
                    if (twoLineSlider) {
                        itemGap = 15;
                    } else {
                        itemGap = 13;
                    }
                    itemPad = 32;
                } else {
                    if (optionsStyle) {
                        // Bit 8 wins over bit 16 when both are set; a set bit 32 clears
                        // twoLineSlider, which narrows the gap to 3.
                        if ((getSkinFlags(owner) & 8) != 0) {
                            sliderHeight = 1;
                        } else if ((getSkinFlags(owner) & 16) != 0) {
                            sliderHeight = 2;
                        }
                        twoLineSlider = (getSkinFlags(owner) & 32) == 0;
                    } else {
                        if ((getSkinFlags(owner) & 64) != 0) {
                            sliderHeight = 1;
                        } else if ((getSkinFlags(owner) & 128) != 0) {
                            sliderHeight = 2;
                        }
                        twoLineSlider = (getSkinFlags(owner) & 256) == 0;
                    }
                    if (twoLineSlider) {
                        itemGap = 5;
                    } else {
                        itemGap = 3;
                    }
                    itemPad = 2;
                }
                // Starts from 4 and adds, for each row, lines times font height plus itemPad, and
                // itemGap between rows; with rows of 1 and 2 lines, font 12, pad 2 and gap 5 this
                // gives 4+14+5+26 = 49.
                for (int i = 0; i < items.size(); i++) {
                    String wrappedItem = items.elementAt(i).toString();
                    // Same width as the wrap done while drawing, so the measured line count
                    // matches the drawn one.
                    String[] lines = wrapText(bodyFont, wrappedItem, boxWidth - 5 - 8);
                    int rowHeight = lines.length * bodyFont.getHeight() + itemPad;
                    contentHeight += rowHeight;
                    if (i < items.size() - 1) {
                        contentHeight += itemGap;
                    }
                }
            }
            String[] sliderValueLines = null;
            int sliderValueHeight = 0;
            if (!accountInfo) {
                // The heading gets 4px above and 4px below its bold lines.
                if (state == 9) {
                    sliderValueLines = wrapText(titleFont, baseItems.elementAt(focusIndex).toString(), boxWidth - 8);
                    sliderValueHeight = 4 + sliderValueLines.length * titleFont.getHeight() + 4;
                }
                if (footerText != null) {
                    // Wrapping and the overflow test run once per new footer; the sum of title,
                    // heading, body and rows is compared with the inner height boxHeight-4.
                    if (footerLines == null) {
                        footerLines = wrapText(bodyFont, footerText, boxWidth - 8);
                        flagCounter = 0;
                        if ("".equals(title)) {
                            dirty = sliderValueHeight + footerLines.length * bodyFont.getHeight() + contentHeight > boxHeight - 4;
                        } else {
                            dirty = titleFont.getHeight() + sliderValueHeight + footerLines.length * bodyFont.getHeight() + contentHeight > boxHeight - 4;
                        }
                    }
                } else {
                    if (footerLines == null) {
                        // An empty array still marks the layout as measured, so the overflow test
                        // is not repeated on each paint.
                        footerLines = new String[0];
                        flagCounter = 0;
                        if ("".equals(title)) {
                            dirty = contentHeight > boxHeight - 4;
                        } else {
                            dirty = titleFont.getHeight() + contentHeight > boxHeight - 4;
                        }
                    }
                }
            } else {
                // The account dialog never scrolls, so its overflow state is cleared every time.
                flagCounter = 0;
                dirty = false;
            }
            String[] menuItemLines = null;
            if (!dirty) {
                // Everything fits: shrink the box to its content and center it vertically
                int extraHeight = 6;
                if (!"".equals(title)) {
                    extraHeight += titleFont.getHeight();
                }
                if (accountInfo) {
                    if (!"".equals(buttonLabel)) {
                        // Two body-font rows hold the two label/value pairs drawn below.
                        boxHeight = extraHeight + (2 * bodyFont.getHeight() + contentHeight);
                    } else {
                        menuItemLines = wrapText(g.getFont(), accountName, boxWidth - 8 - 5);
                        boxHeight = extraHeight + (menuItemLines.length * bodyFont.getHeight() + contentHeight);
                    }
                } else {
                    if (footerLines != null) {
                        boxHeight = extraHeight + (footerLines.length * bodyFont.getHeight() + contentHeight);
                    } else {
                        boxHeight = extraHeight + contentHeight;
                    }
                }
                if (sliderValueLines != null) {
                    boxHeight += sliderValueHeight;
                }
                // Centres the shrunk box, e.g. a 100px box on a 320px screen starts at y 110.
                boxY = (getHeight() - boxHeight) / 2;
            }
            // The shadow is offset by 2px and drawn only when its colour differs from the
            // background.
            if (getShadeColor(owner) != getBgColor(owner)) {
                g.setColor(getShadeColor(owner));
                g.fillRoundRect(boxX + 2, boxY + 2, boxWidth, boxHeight, 8, 8);
            }
            g.setColor(getDialogBgColor(owner));
            g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);
            g.setColor(getFrameColor(owner));
            g.drawRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);
            // The clip is saved so that the narrower overflow clip can be undone at the end; it is
            // restored only when it was changed.
            int savedClipX = g.getClipX();
            int savedClipY = g.getClipY();
            int savedClipW = g.getClipWidth();
            int savedClipH = g.getClipHeight();
            if (dirty) {
                g.clipRect(boxX, boxY, boxWidth, boxHeight);
            }
            // Inner content area: 3px left inset, 2px top inset and 4px less height; bottomY is
            // the lower limit for every text loop below.
            boxX += 3;
            boxWidth -= 5;
            boxY += 2;
            boxHeight -= 4;
            int bottomY = boxY + boxHeight;
            g.setColor(getTextColor(owner));
            // The title shows only before any scroll step, so the first step hides it.
            if (!"".equals(title) && flagCounter == 0) {
                g.setFont(titleFont);
                drawCenteredText(g, title, boxX + boxWidth / 2, boxY, Graphics.TOP | Graphics.HCENTER);
                boxY += g.getFont().getHeight();
            }
            g.setFont(bodyFont);
            if (accountInfo) {
                if (menuItemLines != null) {
                    for (int i = 0; i < menuItemLines.length; i++) {
                        drawCenteredText(g, menuItemLines[i], boxX, boxY, Graphics.TOP | Graphics.LEFT);
                        boxY += g.getFont().getHeight();
                    }
                } else {
                    drawCenteredText(g, displayName, boxX, boxY, Graphics.TOP | Graphics.LEFT);
                    // Right-aligned at x boxWidth, while the left column starts at boxX.
                    drawCenteredText(g, buttonLabel, boxWidth, boxY, Graphics.TOP | Graphics.RIGHT);
                    boxY += g.getFont().getHeight();
                    drawCenteredText(g, footer, boxX, boxY, Graphics.TOP | Graphics.LEFT);
                    drawCenteredText(g, accountName, boxWidth, boxY, Graphics.TOP | Graphics.RIGHT);
                    boxY += g.getFont().getHeight();
                }
            } else {
                if (footerText != null) {
                    int startLine = flagCounter > 0 ? ("".equals(title) ? flagCounter : flagCounter - 1) : 0;
                    if (sliderValueLines != null && startLine < sliderValueLines.length) {
                        boxY += 4;
                        g.setFont(titleFont);
                        for (int i = startLine; i < sliderValueLines.length; i++) {
                            drawCenteredText(g, sliderValueLines[i], boxX + boxWidth / 2, boxY, Graphics.TOP | Graphics.HCENTER);
                            boxY += g.getFont().getHeight();
                            // Stops when the next line would cross bottomY.
                            if (boxY > bottomY - g.getFont().getHeight()) {
                                break;
                            }
                        }
                        boxY += 4;
                        startLine = 0;
                        g.setFont(bodyFont);
                    }
                    for (int i = startLine; i < footerLines.length; i++) {
                        drawCenteredText(g, footerLines[i], boxX, boxY, Graphics.TOP | Graphics.LEFT);
                        boxY += g.getFont().getHeight();
                        if (boxY > bottomY - g.getFont().getHeight()) {
                            break;
                        }
                    }
                }
            }
            boxY += 4;
            atEnd = false;
            // Item rows are drawn only when at least one body-font line of room is left.
            if (boxY < bottomY - bodyFont.getHeight()) {
                int scrollOffset = 0;
                // Rows are skipped only when flagCounter is past every footer line; for example, 3
                // footer lines and flagCounter 5 clear rows 0 to 4.
                scrollOffset = flagCounter > 0 && (footerLines == null || flagCounter > footerLines.length) ? flagCounter : 0;
                if (items.size() > 0) {
                    // Rows scrolled out of view get no hit area
                    for (int i = 0; i < scrollOffset; i++) {
                        columnWidths[i] = -1;
                        columnX[i] = -1;
                        colIndexes[i] = -1;
                        colOffsets[i] = -1;
                    }
                    for (int i = scrollOffset; i < items.size(); i++) {
                        // The row's hit box starts at boxX and is boxWidth-8 wide; its top is the
                        // y of its first line, and its height is font height plus itemPad for that
                        // line and one font height more for each further line, so a 2-line row at
                        // font 12 and pad 2 gets 26, matching the measure.
                        columnWidths[i] = boxX;
                        columnX[i] = -1;
                        colIndexes[i] = boxWidth - 8;
                        colOffsets[i] = -1;
                        String membersText = items.elementAt(i).toString();
                        String[] wrappedLines = wrapText(g.getFont(), membersText, boxWidth - 5 - 8);
                        for (int j = 0; j < wrappedLines.length; j++) {
                            if ((columnX[i] == -1) || columnX[i] > boxY) {
                                columnX[i] = boxY;
                            }
                            if (colOffsets[i] == -1) {
                                colOffsets[i] = g.getFont().getHeight() + itemPad;
                            } else {
                                colOffsets[i] += g.getFont().getHeight();
                            }
                            boolean selected = selectedIndex == i;
                            // Stays true until the last row, and once false it stays false for
                            // every later row.
                            twoLineSlider = twoLineSlider && i < items.size() - 1;
                            int textMode = footerText == null && !accountInfo ? 0 : 1;
                            drawItemRow(g, wrappedLines[j], sliderHeight, selected, twoLineSlider, boxX, boxY, boxWidth, j, wrappedLines.length - 1, getDialogLinkColor(owner), getDialogLinkBgColor(owner), getDialogLinkShadeColor(owner), itemGap, itemPad);
                            boxY += g.getFont().getHeight();
                            // Half the pad goes after the first line and half after the last, so a
                            // one-line row gets the full pad.
                            if (j == 0) {
                                boxY += itemPad / 2;
                            }
                            if (j == wrappedLines.length - 1) {
                                boxY += itemPad / 2;
                                if (i < items.size() - 1) {
                                    boxY += itemGap;
                                }
                            }
                        }
                        // Stops after the first row that ends past bottomY, which leaves atEnd
                        // false.
                        if (boxY > bottomY) {
                            break;
                        }
                        if (i == items.size() - 1) {
                            atEnd = true;
                        }
                    }
                } else {
                    atEnd = true;
                }
            }
            if (dirty) {
                g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
            }
        }


        /**
         * Clears the screen, draws the layout chosen by state, then draws either the busy box or
         * the scroll arrows on top.
         */
        protected void paint(Graphics g) {
            // 0 means the font height has not been measured yet.
            if (errorCode == 0) {
                errorCode = loadFont(getFontSize(owner)).getHeight();
            }
            g.setColor(getBgColor(owner));
            g.fillRect(0, 0, getWidth(), getHeight());
            boolean drawArrows = true;
            // The first group clears drawArrows and falls through to the rich layout; the second
            // group keeps drawArrows true, so it skips the rich branch and reaches the message
            // dialog switch below; codes 300 to 1010 draw nothing at all.
            switch (state) {
                case 1:
                case SCREEN_TRIAL:
                case SCREEN_MO:
                case 140:
                case 210:
                case CMD_NO:
                case CMD_MORE:
                case CMD_RETRY:
                    drawArrows = false;
                    // falls through
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    if (!drawArrows && itemCount > 0) {
                        // Cleared before drawing the rich layout, so arrows appear only if that
                        // drawing sets it again.
                        dirty = false;
                        boolean scrollable = (busyMessage == null && !drawArrows);
                        contentTop = drawDialog(g, history.size() == 0, scrollable, autoSelect);
                        // Rich items are drawn unless isFirstGaa(owner) is true, and autoSelect
                        // overrides that check; under autoSelect they are also held back while a
                        // busy message is set.
                        if (!isFirstGaa(owner) || autoSelect) {
                            if (richItems.size() > 0) {
                                if (autoSelect) {
                                    if (!drawArrows && busyMessage == null) {
                                        drawRichItems(g, scrollable, !drawArrows, autoSelect);
                                    }
                                } else {
                                    drawRichItems(g, scrollable, !drawArrows, autoSelect);
                                }
                            }
                        }
                    }
                    break;
                case 300:
                case 310:
                case 320:
                case 330:
                case CMD_SELECT:
                case 1009:
                case 1010:
                    drawArrows = false;
                    break;
                default:
                    break;
            }
            if (drawArrows) {
                // Maps each dialog state to its title getter and layout flags; state 13 has no
                // title.
                switch (state) {
                    case 2:
                    case SCREEN_MO:
                        drawMessageDialog(g, getMyAccountDlg(owner), true, false);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        drawMessageDialog(g, getInfoDlg(owner), false, false);
                        break;
                    case 4:
                        drawMessageDialog(g, getOptionsDlg(owner), false, true);
                        break;
                    case 9:
                        drawMessageDialog(g, getConfirmDlg(owner), false, false);
                        break;
                    case 11:
                        drawMessageDialog(g, getTermsDlg(owner), false, false);
                        break;
                    case 13:
                        drawMessageDialog(g, "", false, false);
                        break;
                    default:
                        break;
                }
            }
            if ((busyMessage != null) && !"".equals(busyMessage)) {
                g.setFont(loadFont(Font.STYLE_BOLD | getFontSize(owner)));
                int textWidth = g.getFont().stringWidth(busyMessage);
                // The box is the text width plus 20 and twice the cached font height tall; on a
                // 240px screen with 100px of text it starts at x 60.
                int startX = (getWidth() - (textWidth + 20)) / 2;
                int startY = (getHeight() - g.getFont().getHeight()) / 2;
                if (getShadeColor(owner) != getBgColor(owner)) {
                    g.setColor(getShadeColor(owner));
                    g.fillRoundRect(startX + 2, startY + 2, textWidth + 20, errorCode * 2, 8, 8);
                }
                g.setColor(getLoadingBgColor(owner));
                g.fillRoundRect(startX, startY, textWidth + 20, errorCode * 2, 8, 8);
                g.setColor(getFrameColor(owner));
                g.drawRoundRect(startX, startY, textWidth + 20, errorCode * 2, 8, 8);
                g.setColor(getTextColor(owner));
                drawCenteredText(g, busyMessage, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                // Arrows are drawn only when no busy message is shown and content overflows.
                if (dirty) {
                    // Up and down scroll arrows in the bottom right corner, greyed out at either end
                    int x = getWidth();
                    int y = getHeight();
                    g.setColor(getScrollColor(owner));
                    // The up arrow is greyed at the first reachable row: row itemCount under
                    // autoSelect, row 0 otherwise, or, in a message dialog, before any scroll
                    // step.
                    if (!drawArrows) {
                        if (autoSelect) {
                            if (selectedIndex == itemCount) {
                                g.setColor(getDisabledColor(owner));
                            }
                        } else if (selectedIndex == 0) {
                            g.setColor(getDisabledColor(owner));
                        }
                    } else if (flagCounter == 0) {
                        g.setColor(getDisabledColor(owner));
                    }
                    // The arrows double in size on touch screens; on 240x320 with size 2 the up
                    // triangle spans x 196 to 236 and y 276 to 296, and the down triangle y 296 to
                    // 316.
                    int scrollSize = (hasPointerEvents() ? 2 : 1);
                    int dist = 2;
                    g.fillTriangle(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2 - 20 * scrollSize, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    g.setColor(getScrollColor(owner));
                    if (!drawArrows) {
                        // The down arrow is greyed at the last row below itemCount2, or in a
                        // message dialog once the last row is drawn and selected.
                        if (selectedIndex >= itemCount2 - 1) {
                            g.setColor(getDisabledColor(owner));
                        }
                    } else if (atEnd && selectedIndex >= items.size() - 1) {
                        g.setColor(getDisabledColor(owner));
                    }
                    g.fillTriangle(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    // Outlines both triangles and their shared base line.
                    g.setColor(getFrameColor(owner));
                    g.drawLine(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2 - 20 * scrollSize);
                    g.drawLine(x - dist - 2 - 10 * scrollSize, y - dist - 2 - 20 * scrollSize, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    g.drawLine(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2 - 10 * scrollSize, y - dist - 2);
                    g.drawLine(x - dist - 2 - 10 * scrollSize, y - dist - 2, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                    g.drawLine(x - dist - 2 - 20 * scrollSize, y - dist - 2 - 10 * scrollSize, x - dist - 2, y - dist - 2 - 10 * scrollSize);
                }
            }
        }


        /**
         * A press selects the row and repaints; a release moves the confirm mark or, on a second
         * release of the same row, activates it. Taps go through the hit rectangles recorded by
         * the last paint.
         */
        private void handleTap(int x, int y, boolean released) {
            if (busyMessage != null) {
                return;
            }
            if (dirty) {
                // A tap on the scroll arrows acts as an up or down key press
                int scrollSize = (hasPointerEvents() ? 2 : 1);
                int dist = 2;
                // Uses the same square as the drawn arrows: the lower half acts as DOWN and the
                // upper half as UP, and a press inside it is swallowed without action.
                if ((y > (getHeight() - dist - 2 - 20 * scrollSize)) && (y < (getHeight() - dist - 2)) && (x > (getWidth() - dist - 2 - 20 * scrollSize)) && (x < (getWidth() - dist - 2))) {
                    if (released) {
                        if (y > (getHeight() - dist - 2 - 10 * scrollSize)) {
                            keyPressed(getKeyCode(DOWN));
                        } else {
                            keyPressed(getKeyCode(UP));
                        }
                    }
                    return;
                }
            }
            int index = -1;
            // The first matching rectangle wins; entries of -1 give the empty range from -1 to -2
            // and never match.
            int i = (autoSelect ? itemCount : 0);
            for (; i < itemCount2; i++) {
                if (y >= columnX[i] && y <= (columnX[i] + colOffsets[i])) {
                    if (x >= columnWidths[i] && x <= (columnWidths[i] + colIndexes[i])) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                switch (state) {
                    case 1:
                        if (index != selectedIndex) {
                            // When the old selection was a rich part, the first rich item with a
                            // part selected is reset, so only one part stays highlighted.
                            if (selectedIndex > (itemCount - 1)) {
                                int i2;
                                for (i2 = 0; i2 < richItems.size(); i2++) {
                                    RichItem item2 = (RichItem) richItems.elementAt(i2);
                                    if (item2.selectedIndex > 0) {
                                        item2.selectedIndex = 0;
                                        break;
                                    }
                                }
                            }
                            selectedIndex = index;
                            RichItem item;
                            if (selectedIndex < itemCount) {
                                displayMode = 0;
                            } else {
                                // Converts the flat index to a 1-based part of a rich item; with
                                // itemCount 3 and part counts 2 and 4, index 6 becomes part 6-5+1
                                // = 2 of the second item.
                                int itemIndex = itemCount;
                                int i2;
                                for (i2 = 0; i2 < richItems.size(); i2++) {
                                    item = (RichItem) richItems.elementAt(i2);
                                    if (item.partCount > 0) {
                                        if (selectedIndex < itemIndex + item.partCount) {
                                            item.selectedIndex = (selectedIndex - itemIndex) + 1;
                                            break;
                                        }
                                        itemIndex += item.partCount;
                                    }
                                }
                            }
                        }
                        if (released) {
                            if (focusRow2 != selectedIndex) {
                                focusRow2 = selectedIndex;
                                repaint();
                                break;
                            }
                            // A false result from openEditor sends navigate(0, 1, null) instead.
                            if (!openEditor()) {
                                navigate(0, 1, null);
                            }
                        } else {
                            repaint();
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        // Dialog states only move the selection; activation always goes through
                        // navigate.
                        if (index != selectedIndex) {
                            selectedIndex = index;
                        }
                        if (released) {
                            if (focusRow2 != selectedIndex) {
                                focusRow2 = selectedIndex;
                                repaint();
                                break;
                            }
                            navigate(0, 1, null);
                        } else {
                            repaint();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        protected void pointerPressed(int x, int y) {
            // A new press starts a fresh drag and sets the reference y.
            dragCount = 0;
            lastError = y;
            handleTap(x, y, false);
        }

        protected void pointerReleased(int x, int y) {
            // Any drag step cancels the tap, so a scroll is not also taken as a selection.
            if (dragCount == 0) {
                handleTap(x, y, true);
            }
        }

        protected void pointerDragged(int x, int y) {
            // The threshold is 10px, or 20px when either screen side is at least 320; each step
            // moves the reference, so pressing at y 200 and dragging to 189 sends UP and then
            // measures from 189.
            int scrollSize = 1;
            if ((getWidth() >= 320) ||
                    (getHeight() >= 320)) {
                scrollSize = 2;
            }
            if (y < lastError - 10 * scrollSize) {
                dragCount++;
                lastError = y;
                keyPressed(getKeyCode(UP));
            } else if (y > lastError + 10 * scrollSize) {
                dragCount++;
                lastError = y;
                keyPressed(getKeyCode(DOWN));
            }
        }

        /**
         * Returns true when no rich item has a part selected, or when LEFT or RIGHT stays inside a
         * type 5 or 7 item. Otherwise it walks to the next focusable item in that direction and
         * returns whether it lies inside the visible area. It returns false when there is none.
         */
        private boolean canScrollFrom(int direction) {
            boolean isIndexed = false;
            int index = -1;
            int canDrawHeight = 0;
            int bottomY = 0;
            if (autoSelect) {
                // Under autoSelect the area runs from y 2 to 4px above the bottom; otherwise it
                // runs from contentTop to the full height. Both are shifted up by displayMode
                // times the cached font height.
                canDrawHeight = 2 - displayMode * errorCode;
                bottomY = getHeight() - 4;
            } else {
                canDrawHeight = contentTop - displayMode * errorCode;
                bottomY = getHeight();
            }
            for (int i = 0; i < richItems.size(); i++) {
                RichItem item = (RichItem) richItems.elementAt(i);
                canDrawHeight += item.height;
                if (item.selectedIndex > 0) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return true;
            }
            if (direction == LEFT || direction == RIGHT) {
                RichItem item = (RichItem) richItems.elementAt(index);
                if (item.type == 5 ||
                        item.type == 7) {
                    if (direction == LEFT) {
                        if (item.selectedIndex > 1) {
                            return true;
                        }
                    } else if (item.selectedIndex < item.partCount) {
                        return true;
                    }
                }
            }
            // RIGHT that stays outside any part checks the same way as DOWN; the first later
            // focusable item must end at or above bottomY, e.g. top 40, heights 20, 30 and focus
            // on item 0 reaches 90, which fits a bottom of 100.
            if (direction != LEFT && direction != UP) {
                for (int i = index + 1; i < richItems.size(); i++) {
                    RichItem item = (RichItem) richItems.elementAt(i);
                    canDrawHeight += item.height;
                    if (item.partCount > 0) {
                        if (canDrawHeight <= bottomY) {
                            isIndexed = true;
                        }
                        return isIndexed;
                    }
                }
            } else if (index >= 0) {
                // Each height is subtracted before the test, so the value is the top of item i;
                // with top 40, heights 20 and 30 and focus on item 1, the walk goes 90 to 60 to
                // 40, and item 0 fits.
                for (int i = index; i >= 0; i--) {
                    RichItem item = (RichItem) richItems.elementAt(i);
                    canDrawHeight -= item.height;
                    if (i < index && item.partCount > 0) {
                        if (canDrawHeight >= contentTop) {
                            isIndexed = true;
                        }
                        return isIndexed;
                    }
                }
            }
            return isIndexed;
        }

    }

}
