/*
 * Draws a menu dialog and a scrolling list of rich content items on a canvas, and records the
 * screen rectangle of each selectable entry as it draws. drawDialog sizes the rounded dialog and
 * places it either centred or at the top of the screen. The dialog holds a title, an optional
 * image and a column of navigation entries, chosen from the owner's access and trial flags.
 * drawItemRow paints each entry, and drawCenteredText places the entry's text. drawRichItems
 * paints the RichItem list, scrolled by displayMode times errorCode, and adds its rectangles after
 * the dialog's entries. Colours, fonts, labels and flags all come from static ALW1 accessors that
 * take the owner instance.
 */
package com.ea.nfs10;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public class ALW1 extends MonkeyApp {

	/**
	 * The canvas keeps selection, scroll and layout state in fields. Painting fills four parallel
	 * hit-area arrays, so those arrays always describe the last frame drawn.
	 */
	private class _Main extends Canvas implements Runnable, CommandListener {

		private MIDlet midlet;
		private int state;
		/**
		 * An entry is painted highlighted only when its running index equals this value and the
		 * caller passes updateDirty as true.
		 */
		private int selectedIndex;
		/**
		 * drawDialog uses this count of dialog entries for its height. drawRichItems starts
		 * writing rich-item hit areas at this index.
		 */
		private int itemCount;
		private static final int ALIGN_LEFT = 0;
		private static final int ALIGN_JUSTIFY = 3;
		private static final int ITEM_TOGGLE = 4;
		private static final int ITEM_SLIDER = 5;
		private static final int ITEM_LIST = 6;
		private static final int ITEM_TEXT = 7;
		private static final int ITEM_IMAGE2 = 8;
		private static final int ITEM_GAP = 9;
		private static final int ITEM_TITLE = 10;
		private static final int ITEM_FOOTER = 11;
		private static final int ITEM_DIVIDER = 12;
		private static final int ITEM_INPUT = 13;
		private static final int ITEM_CHECK = 14;
		private static final int ITEM_PADDING = 15;
		private static final int ITEM_ICON = 16;
		private static final int SCREEN_MAIN = 100;
		private static final int SCREEN_TRIAL = 110;
		private static final int SCREEN_SUBSCRIBE = 120;
		private static final int SCREEN_MO = 130;
		private static final int SCREEN_ERROR = 140;
		private static final int SCREEN_CONFIRM = 200;
		private static final int MAX_SIZE = 210;
		private static final int SCREEN_MENU = 300;
		private static final int SCREEN_MORE = 310;
		private static final int CMD_EXIT = 1009;
		private int retryLimit;
		private int focusRow;
		private static final int CMD_BACK = 1010;
		private static final int SCREEN_FORM = 320;
		private static final int CMD_HELP = 1012;
		private static final int MAX_LINES = 18;
		private static final int SCREEN_HELP = 330;
		private TextBox inputBox;
		private Command okCommand;
		private Command cancelCommand;
		private int idleSeconds;
		private int hoverIndex;
		private static final int CMD_OK = 1000;
		private static final int CMD_CANCEL = 1001;
		/**
		 * RichItem elements, painted in order. When the list is not empty, the dialog's layout can
		 * change so that it sits at the top of the screen.
		 */
		private Vector richItems;
		/**
		 * Total pixel height of the rich items. It is compared with the space available to decide
		 * whether clipping and scrolling apply.
		 */
		private int contentHeight;
		private boolean dirty;
		/**
		 * When content is clipped, the product displayMode * errorCode is the scroll offset in
		 * pixels. It is subtracted from the first item's y.
		 */
		private int displayMode;
		private int errorCode;
		/**
		 * True when the bottom of the last item lies within the visible bottom edge.
		 */
		private boolean atEnd;
		/**
		 * Top y of the rich-item area when drawRichItems draws without a box.
		 */
		private int contentTop;
		// Hit areas of the selectable entries: x, width, y and height
		private int[] columnWidths;
		/**
		 * The arrays are indexed in draw order: dialog entries take slots 0 to itemCount-1, and
		 * rich-item parts follow. columnWidths holds x, colIndexes holds width, columnX holds y
		 * and colOffsets holds height.
		 */
		private int[] colIndexes;
		private int[] columnX;
		private int[] colOffsets;
		private final ALW1 owner;

		/**
		 * Draws the trimmed text at the anchor k, moved down by the owner's padding. Null or empty
		 * text draws nothing. Whether the text is centred depends on the anchor: 17 is
		 * HCENTER|TOP.
		 */
		private void drawCenteredText(Graphics g, String s, int i, int j, int k) {
			if (s != null && s.length() != 0) {
				g.drawString(s.trim(), i, j + ALW1.getPadding(owner), k);
				return;
			}
		}

		/**
		 * Paints one row: a highlight or background block of font height, then the text, then
		 * optionally a one-pixel delimiter. The first and last rows are stretched by half of
		 * selRightInset. Row 0 also gets a top edge line and a shade band over its upper third,
		 * and row lastIdx gets a bottom edge line. Every call in drawDialog passes row 0 and
		 * lastIdx 0, so each entry gets both treatments.
		 */
		private void drawItemRow(Graphics g, String text, int align,
				boolean selected, boolean separator, int x, int itemY,
				int width, int row, int lastIdx, int fgColor, int bgColor,
				int bg2Color, int selLeftInset, int selRightInset) {

			int textOfs;
			// Example: selRightInset 32 (the pointer layout) gives textOfs 16. A single-row entry
			// then grows to font height plus 32.
			if (row != 0 && row != lastIdx)
				textOfs = 0;
			else
				textOfs = selRightInset / 2;
			int selH = g.getFont().getHeight();
			if (row == 0)
				selH += textOfs;
			if (row == lastIdx)
				selH += textOfs;
			if (selected) {
				g.setColor(ALW1.getAlinkBgColor(owner));
				if (row == 0)
					g.drawLine(x + 1, itemY, x + width - 2, itemY);
				g.fillRect(x, itemY + 1, width, selH);
				if (row == lastIdx)
					g.drawLine(x + 1, itemY + selH + 1, x + width - 2,
							itemY + selH + 1);
				g.setColor(ALW1.getAlinkShadeColor(owner));
				if (row == 0)
					g.fillRect(x + 1, itemY + 1, width - 2,
							(g.getFont().getHeight() + textOfs) / 3);
				g.setColor(ALW1.getAlinkColor(owner));
			} else {
				// No block is painted when the background colour equals the text colour. The shade
				// band is likewise skipped when its colour matches the text colour.
				if (bgColor != fgColor) {
					g.setColor(bgColor);
					if (row == 0)
						g.drawLine(x + 1, itemY, x + width - 2, itemY);
					g.fillRect(x, itemY + 1, width, selH);
					if (row == lastIdx)
						g.drawLine(x + 1, itemY + selH + 1, x + width - 2,
								itemY + selH + 1);
					if (bg2Color != fgColor) {
						g.setColor(bg2Color);
						if (row == 0)
							g.fillRect(x + 1, itemY + 1, width - 2,
									(g.getFont().getHeight() + textOfs) / 3);
					}
				}

				g.setColor(fgColor);
			}
			// Text starts one pixel below the top edge. On the first row it also moves down by
			// textOfs, which centres it in the taller block.
			int yPos = itemY + 1;
			if (row == 0)
				yPos += textOfs;
			// align 1 centres the text on the row. align 2 right-aligns it 4 px from the right
			// edge. Any other value, including 0, left-aligns it 4 px in.
			switch (align) {
			case 1:
				drawCenteredText(g, text, x + width / 2, yPos, 17);
				break;

			case 2:
				drawCenteredText(g, text, x + width - 4, yPos, 24);
				break;

			default:
				drawCenteredText(g, text, x + 4, yPos, 20);
				break;
			}
			// The delimiter sits below the text by font height + textOfs + half of selLeftInset.
			// Example: font 12, textOfs 1 and selLeftInset 5 give yPos + 15.
			if ((row == lastIdx) && (separator)) {
				int lineY = yPos
						+ (g.getFont().getHeight() + textOfs + selLeftInset / 2);
				g.setColor(ALW1.getDelimiterColor(owner));
				g.fillRect(x + 1, lineY, width - 2, 1);
			}
		}

		/**
		 * Lays out and paints the dialog, then returns the y just below it. hasMenuAfterContent
		 * picks the entry set: either primary, optional code, account, optional more-games and
		 * exit, or primary, back and home. updateDirty allows the highlight, and screenVisible
		 * forces vertical centring.
		 */
		private int drawDialog(Graphics g, boolean hasMenuAfterContent,
				boolean updateDirty, boolean screenVisible) {
			int margin = 2;
			int dialogW = getWidth() - margin * 2;
			Font textFont = ALW1.getFont(ALW1.getFontSize(owner));
			Font headFont = ALW1.getFont(1 | ALW1.getFontSize(owner));
			boolean pointerEvent = hasPointerEvents();
			boolean isSquare = (ALW1.getSkinFlags(owner) & 4) == 0;
			int listStyle;
			int itemSpace;
			int contentSpace;
			int padding;
			// Pointer devices use itemSpace 15 or 13, contentSpace 32 and padding 16. Key devices
			// use 5 or 3, 2 and 2, and take listStyle from skin flag bits 1 and 2, with bit 1
			// winning. listStyle becomes each row's align value, and isSquare becomes its
			// separator flag.
			if (pointerEvent) {
				listStyle = 1;
				if (isSquare)
					itemSpace = 15;
				else
					itemSpace = 13;
				contentSpace = 32;
				padding = 16;
			} else {
				if ((ALW1.getSkinFlags(owner) & 1) != 0)
					listStyle = 1;
				else if ((ALW1.getSkinFlags(owner) & 2) != 0)
					listStyle = 2;
				else
					listStyle = 0;
				if (isSquare)
					itemSpace = 5;
				else
					itemSpace = 3;
				contentSpace = 2;
				padding = 2;
			}
			int screenH = getHeight();
			int totalHeight = textFont.getHeight() + contentSpace;
			String[] wrappedTitle = ALW1.wrapText(headFont,
					ALW1.getGameName(owner), dialogW);
			// The height adds 2 for the frame, three paddings, the title lines, and itemCount rows
			// of totalHeight with itemSpace between them. Example: padding 2, one title line of
			// 14, totalHeight 14, itemSpace 5 and itemCount 3 give 2+6+14+38+14 = 74.
			int dialogH = 2 + padding * 3 + headFont.getHeight()
					* wrappedTitle.length + (totalHeight + itemSpace)
					* (itemCount - 1) + totalHeight;
			int startY;
			// With rich items, isFirstGaa false and screenVisible false, the dialog is pinned at y
			// 2. Its image sits beside the entries, so the height is only raised to fit the image.
			// Otherwise the image goes above the title, adding its height plus padding, and the
			// dialog is centred vertically.
			if (richItems.size() > 0 && !ALW1.isFirstGaa(owner)
					&& !screenVisible) {
				if (ALW1.getGameImage(owner) != null)
					dialogH = Math.max(
							dialogH,
							2 + padding * 3 + headFont.getHeight()
									+ ALW1.getGameImage(owner).getHeight());
				startY = 2;
			} else {
				if (ALW1.getGameImage(owner) != null)
					dialogH += ALW1.getGameImage(owner).getHeight()
							+ padding;
				startY = (screenH - dialogH) / 2;
			}
			// The offset shadow is drawn only when the shade colour differs from the background
			// colour.
			if (ALW1.getShadeColor(owner) != ALW1.getBgColor(owner)) {
				g.setColor(ALW1.getShadeColor(owner));
				g.fillRoundRect(margin + 2, startY + 2, dialogW, dialogH,
						8, 8);
			}
			g.setColor(ALW1.getTopBgColor(owner));
			g.fillRoundRect(margin, startY, dialogW, dialogH, 8, 8);
			g.setColor(ALW1.getFrameColor(owner));
			g.drawRoundRect(margin, startY, dialogW, dialogH, 8, 8);
			ALW1.getGameName(owner);
			int dialogTop = startY;
			int textX = margin + (1 + padding);
			int titleY = startY + (1 + padding);
			int itemY;
			int itemWidth;
			if (richItems.size() > 0 && !ALW1.isFirstGaa(owner)) {
				g.setFont(headFont);
				g.setColor(ALW1.getHeaderTextColor(owner));
				for (int line = 0; line < wrappedTitle.length; line++) {
					drawCenteredText(g, wrappedTitle[line], getWidth() / 2, titleY, 17);
					titleY += headFont.getHeight();
				}

				itemY = titleY + padding;
				if (ALW1.getGameImage(owner) != null) {
					// Anchor 6 is LEFT|VCENTER, so the image is centred vertically on the whole
					// entry column.
					g.drawImage(
							ALW1.getGameImage(owner),
							textX,
							itemY
									+ ((totalHeight + itemSpace)
											* (itemCount - 1) + totalHeight)
									/ 2, 6);
					// The entries move right past the image and become narrower by the image width
					// plus padding.
					textX += ALW1.getGameImage(owner).getWidth() + padding;
					itemWidth = dialogW - ALW1.getGameImage(owner).getWidth()
							- padding * 3 - 1;
				} else {
					itemWidth = dialogW - padding * 2 - 1;
				}
			} else {
				if (ALW1.getGameImage(owner) != null) {
					g.drawImage(ALW1.getGameImage(owner), getWidth() / 2,
							titleY, 17);
					titleY += ALW1.getGameImage(owner).getHeight() + padding;
				}
				g.setFont(headFont);
				g.setColor(ALW1.getHeaderTextColor(owner));
				for (int line = 0; line < wrappedTitle.length; line++) {
					drawCenteredText(g, wrappedTitle[line], getWidth() / 2, titleY, 17);
					titleY += headFont.getHeight();
				}

				itemY = titleY + padding;
				itemWidth = dialogW - padding * 2 - 1;
			}
			int index = 0;
			g.setFont(textFont);
			String name;
			// With trial-as-choice the label is always the play label. Otherwise it is the
			// continue label for trial access, the play label for full access, and the buy label
			// without access.
			if (!ALW1.isTrialAsChoice(owner)) {
				if (ALW1.isHasAccess(owner)) {
					if (ALW1.isTrial(owner))
						name = ALW1.getContinueGameNav(owner);
					else
						name = ALW1.getPlayGameNav(owner);
				} else {
					name = ALW1.getBuyGameNav(owner);
				}
			} else {
				name = ALW1.getPlayGameNav(owner);
			}
			if (selectedIndex == index && updateDirty) {
				drawItemRow(g, name, listStyle, true, isSquare, textX, itemY,
						itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
						ALW1.getTopLinkBgColor(owner),
						ALW1.getTopLinkShadeColor(owner), itemSpace,
						contentSpace);
			} else {
				drawItemRow(g, name, listStyle, false, isSquare, textX, itemY,
						itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
						ALW1.getTopLinkBgColor(owner),
						ALW1.getTopLinkShadeColor(owner), itemSpace,
						contentSpace);
			}
			// The recorded height is totalHeight, not the block height that drawItemRow painted.
			columnWidths[index] = textX;
			columnX[index] = itemY;
			colIndexes[index] = itemWidth;
			colOffsets[index] = totalHeight;
			index++;
			itemY += totalHeight + itemSpace;
			if (hasMenuAfterContent) {
				// The code entry appears only without access and with a nonzero getMsUniqueId
				// value. Every later entry index depends on whether it was drawn.
				if (!ALW1.isHasAccess(owner) && ALW1.getMsUniqueId(owner) != 0L) {
					name = ALW1.getEnterCodeNav(owner);
					if (selectedIndex == index && updateDirty) {
						drawItemRow(g, name, listStyle, true, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					} else {
						drawItemRow(g, name, listStyle, false, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					}
					columnWidths[index] = textX;
					columnX[index] = itemY;
					colIndexes[index] = itemWidth;
					colOffsets[index] = totalHeight;
					index++;
					itemY += totalHeight + itemSpace;
				}
				name = ALW1.getMyAccountNav(owner);
				if (selectedIndex == index && updateDirty) {
					drawItemRow(g, name, listStyle, true, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				columnWidths[index] = textX;
				columnX[index] = itemY;
				colIndexes[index] = itemWidth;
				colOffsets[index] = totalHeight;
				index++;
				itemY += totalHeight + itemSpace;
				// The more-games entry appears only when getMoreGamesUrl returns a non-empty
				// string and isFirstGaa is false.
				if (!"".equals(ALW1.getMoreGamesUrl(owner))
						&& !ALW1.isFirstGaa(owner)) {
					name = ALW1.getMoreGamesNav(owner);
					if (selectedIndex == index && updateDirty) {
						drawItemRow(g, name, listStyle, true, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					} else {
						drawItemRow(g, name, listStyle, false, isSquare, textX,
								itemY, itemWidth, 0, 0,
								ALW1.getTopLinkColor(owner),
								ALW1.getTopLinkBgColor(owner),
								ALW1.getTopLinkShadeColor(owner), itemSpace,
								contentSpace);
					}
					columnWidths[index] = textX;
					columnX[index] = itemY;
					colIndexes[index] = itemWidth;
					colOffsets[index] = totalHeight;
					index++;
					itemY += totalHeight + itemSpace;
				}
				// The last entry passes separator false, so no delimiter is drawn under it, and
				// itemY is not advanced after it.
				name = ALW1.getExitNav(owner);
				if (selectedIndex == index && updateDirty) {
					drawItemRow(g, name, listStyle, true, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				columnWidths[index] = textX;
				columnX[index] = itemY;
				colIndexes[index] = itemWidth;
				colOffsets[index] = totalHeight;
				index++;
			} else {
				name = ALW1.getBackNav(owner);
				if (selectedIndex == index && updateDirty) {
					drawItemRow(g, name, listStyle, true, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, isSquare, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				columnWidths[index] = textX;
				columnX[index] = itemY;
				colIndexes[index] = itemWidth;
				colOffsets[index] = totalHeight;
				index++;
				itemY += totalHeight + itemSpace;
				// Like exit, home is the final entry, so it gets no delimiter.
				name = ALW1.getHomeNav(owner);
				if (selectedIndex == index && updateDirty) {
					drawItemRow(g, name, listStyle, true, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				} else {
					drawItemRow(g, name, listStyle, false, false, textX, itemY,
							itemWidth, 0, 0, ALW1.getTopLinkColor(owner),
							ALW1.getTopLinkBgColor(owner),
							ALW1.getTopLinkShadeColor(owner), itemSpace,
							contentSpace);
				}
				columnWidths[index] = textX;
				columnX[index] = itemY;
				colIndexes[index] = itemWidth;
				colOffsets[index] = totalHeight;
				index++;
			}
			// Bottom edge of the dialog plus a small gap
			return dialogTop + dialogH + 4;
		}

		/**
		 * Paints every RichItem from top to bottom, either inside a rounded form box or full width
		 * from contentTop. The selectable parts of each visible item are appended to the hit-area
		 * arrays. Clipping and scrolling apply only when contentHeight exceeds the space
		 * available.
		 */
		private void drawRichItems(Graphics g, boolean inMenu,
				boolean updateDirty, boolean drawBox) {
			// The clip is saved so that the narrower scrolling clip can be undone before
			// returning.
			int orgClipX = g.getClipX();
			int orgClipY = g.getClipY();
			int orgClipW = g.getClipWidth();
			int orgClipH = g.getClipHeight();
			int x;
			int itemY;
			boolean needClipping;
			int bottom;
			if (drawBox) {
				x = 2;
				itemY = 2;
				int boxW = getWidth() - x * 2;
				int boxH = getHeight() - itemY * 2;
				// The box fills the screen less 2 px margins. If the content plus 4 px fits, the
				// box shrinks to contentHeight + 4 and is centred. Example: screen height 200 and
				// contentHeight 100 give boxH 104 at y 48.
				needClipping = contentHeight > boxH - 4;
				if (!needClipping) {
					boxH = contentHeight + 4;
					itemY = (getHeight() - boxH) / 2;
				}
				if (ALW1.getShadeColor(owner) != ALW1.getBgColor(owner)) {
					g.setColor(ALW1.getShadeColor(owner));
					g.fillRoundRect(x + 2, itemY + 2, boxW, boxH, 8, 8);
				}
				g.setColor(ALW1.getFormBgColor(owner));
				g.fillRoundRect(x, itemY, boxW, boxH, 8, 8);
				g.setColor(ALW1.getFrameColor(owner));
				g.drawRoundRect(x, itemY, boxW, boxH, 8, 8);
				// Content starts 1 px in and 2 px down, inside the frame. The usable height gives
				// up the 4 px border allowance.
				x++;
				itemY += 2;
				boxH -= 4;
				bottom = itemY + boxH;
				if (needClipping) {
					g.clipRect(x, itemY, boxW, boxH);
					// Example: displayMode 3 and errorCode 10 move the content up 30 px.
					itemY -= displayMode * errorCode;
				}
			} else {
				x = 0;
				int height = getHeight();
				if (ALW1.getOgpBgColor(owner) != ALW1.getBgColor(owner)) {
					g.setColor(ALW1.getOgpBgColor(owner));
					g.fillRect(0, contentTop, getWidth(), height - contentTop);
				}
				needClipping = contentHeight > height - contentTop;
				if (needClipping) {
					g.clipRect(x, contentTop, getWidth(), height - contentTop);
					itemY = contentTop - displayMode * errorCode;
				} else {
					itemY = contentTop;
				}
				bottom = height;
			}
			// This is computed after scrolling, so it is true whenever there is no overflow.
			atEnd = itemY + contentHeight <= bottom;
			g.setColor(ALW1.getTextColor(owner));
			int index = this.itemCount;
			for (int itemIdx = 0; itemIdx < richItems.size(); itemIdx++) {
				RichItem richItem = (RichItem) richItems.elementAt(itemIdx);
				// An item is painted only when it overlaps the range from y 0 up to bottom. itemY
				// advances by the item's height either way, so later items keep their positions.
				if (itemY + richItem.height >= 0 && itemY < bottom) {
					richItem.paint(g, x, itemY, inMenu);
					if (richItem.partCount > 0) {
						for (int j = 0; j < richItem.partCount; j++) {
							columnWidths[index] = richItem.partX[j];
							columnX[index] = richItem.partY[j];
							colIndexes[index] = richItem.partWidth[j];
							colOffsets[index] = richItem.partHeight[j];
							index++;
						}
					}
					itemY += richItem.height;
				} else {
					// Off-screen selectable items get no hit area
					if (richItem.partCount > 0) {
						// Each such item fills one slot with -1 in all four arrays.
						columnWidths[index] = -1;
						columnX[index] = -1;
						colIndexes[index] = -1;
						colOffsets[index] = -1;
						index++;
					}
					itemY += richItem.height;
				}
			}

			if (needClipping) {
				g.setClip(orgClipX, orgClipY, orgClipW, orgClipH);
			}
			// dirty changes only when updateDirty is true. It then records whether the content
			// overflowed.
			if (updateDirty) {
				dirty = needClipping;
			}
		}
	}
}
