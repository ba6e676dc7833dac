package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * What the screens share: the layouts and their clips, the game's text, one text buffer, the
 * sound volume (0..5, which GameScreen plays sounds at) and panel drawing.
 *
 * /layouts2.bin holds one layout per type id, big-endian: u8 layout count; per layout: u8 clip
 * count, that many s16 clip lengths in ms (-1: no such clip), u8 element count, that many
 * elements of u8 kind, s16 id, s16 state id (-1: always drawn), s16 x, y, width, height. Kinds:
 * 0 area (the screen's drawArea), 1 item (drawItem), 2 text (getText), 3 menu entry (getText;
 * the n-th entry is menu entry n), 4 cursor (a bar on the selected entry).
 *
 * An item's count runs through its layout's clips: clip k plays over the counts k * CLIP_SPAN
 * up to k * CLIP_SPAN plus its length; clip 0 is the item's intro and, backwards, its exit.
 * From clipCount * CLIP_SPAN on a count stands for the item at rest with menu entry count -
 * clipCount * CLIP_SPAN selected.
 */
public final class AppContext
{
	private static final int LAYOUTS_BIN_RESOURCE_ID = 96;
	private static final int CLIP_SPAN = 4096;

	/** Element kinds. */
	private static final int AREA = 0;
	private static final int ITEM = 1;
	private static final int TEXT = 2;
	private static final int ENTRY = 3;
	private static final int CURSOR = 4;

	/** Shown and hidden times of the marker beside the selected menu entry. */
	private static final int MARKER_ON = 400;
	private static final int MARKER_PERIOD = 600;

	private static final int VOLUME_STEPS = 5;

	/** Per type: clip lengths, -1 for a clip the layout does not have. */
	private short[][] clips;
	/** Per type: 7 shorts per element: kind, id, state id, x, y, width, height. */
	private short[][] elements;
	private final TextBuffer buffer;
	public int volume;
	private int clock;
	private boolean running;

	public AppContext()
	{
		buffer = new TextBuffer(256);
		volume = VOLUME_STEPS;
		running = true;
		try
		{
			final DataInputStream in = new DataInputStream(new ResourceLoader().openStream(LAYOUTS_BIN_RESOURCE_ID));
			final int count = in.readUnsignedByte();
			clips = new short[count][];
			elements = new short[count][];
			for(int type = 0; type < count; ++type)
			{
				final short[] lengths = new short[in.readUnsignedByte()];
				for(int k = 0; k < lengths.length; ++k)
				{
					lengths[k] = in.readShort();
				}
				final short[] layout = new short[7 * in.readUnsignedByte()];
				for(int i = 0; i < layout.length; i += 7)
				{
					layout[i] = (short)in.readUnsignedByte();
					for(int j = 1; j < 7; ++j)
					{
						layout[i + j] = in.readShort();
					}
				}
				clips[type] = lengths;
				elements[type] = layout;
			}
			in.close();
		}
		catch(Exception ex)
		{
			// Without the file every later layout access throws.
			clips = null;
			elements = null;
		}
	}

	// CLIPS ###########################################################################################

	/**
	 * The count at which the clip playing at count ends, or -1 when the layout has no clip there;
	 * getLimit(type, 0) is the intro's length, -1 for an item without an intro.
	 */
	public final int getLimit(final int type, final int count)
	{
		final short[] lengths = clips[type];
		final int k = count / CLIP_SPAN;
		if(k < lengths.length && lengths[k] != -1)
		{
			return k * CLIP_SPAN + lengths[k];
		}
		return -1;
	}

	/**
	 * The count at which clip n starts, or -1 when the layout has no clip n.
	 */
	public final int getClipStart(final int type, final int n)
	{
		final short[] lengths = clips[type];
		if(n < lengths.length && lengths[n] != -1)
		{
			return n * CLIP_SPAN;
		}
		return -1;
	}

	/**
	 * The count of the item at rest with menu entry n selected.
	 */
	public final int getRestCount(final int type, final int n)
	{
		return clips[type].length * CLIP_SPAN + n;
	}

	/**
	 * A reset to a new item begins: the marker clock stops at its start.
	 */
	public final void beginStep()
	{
		running = false;
		clock = 0;
	}

	/**
	 * The reset is done: the marker clock runs again.
	 */
	public final void endStep()
	{
		running = true;
	}

	public final void advanceMarker(final int delta)
	{
		if(running)
		{
			clock += delta;
		}
	}

	/**
	 * Starts the marker's next period once this one is over.
	 */
	public final void wrapMarker(final int delta)
	{
		if(clock >= MARKER_PERIOD)
		{
			clock -= MARKER_PERIOD;
		}
	}

	/**
	 * A newly shown item starts with the marker shown.
	 */
	public final void resetMarker()
	{
		clock = 0;
	}

	// DRAWING #########################################################################################

	/**
	 * Draws layout type at count frame, offset by x, y, through the current screen: areas with
	 * drawArea, items with drawItem, texts and menu entries with getText, and the cursor as a bar
	 * with a blinking marker on the box of the selected entry. An element whose state id the
	 * screen answers -1 for is left out. Every layout is laid out for the whole screen, so width
	 * and height are not needed.
	 */
	public final void drawFrame(final Graphics graphics, final int type, final int x, final int y, final int width, final int height, final int frame)
	{
		GraphicsHelper.setTarget(graphics);
		final BaseScreen view = GameScreen.getInstance().getCurrentScreen();
		final short[] layout = elements[type];
		final int selected = frame - clips[type].length * CLIP_SPAN;
		for(int i = 0; i < layout.length; i += 7)
		{
			final int state = layout[i + 2];
			if(state != -1 && view.getItemState(state) == -1)
			{
				continue;
			}
			final int id = layout[i + 1];
			final int left = x + layout[i + 3];
			final int top = y + layout[i + 4];
			final int w = layout[i + 5];
			final int h = layout[i + 6];
			switch(layout[i])
			{
				case AREA:
					{
						view.drawArea(graphics, id, left, top, left + w, top + h);
						break;
					}
				case ITEM:
					{
						view.drawItem(graphics, id, left, top);
						break;
					}
				case TEXT:
				case ENTRY:
					{
						graphics.setColor(0xFFFFFF);
						graphics.drawString(view.getText(id).toString(), left + (w >> 1), top, Graphics.HCENTER | Graphics.TOP);
						break;
					}
				case CURSOR:
					{
						// The selected entry is the selected-th ENTRY element of the layout.
						for(int j = 0, entry = 0; j < layout.length; j += 7)
						{
							if(layout[j] == ENTRY && entry++ == selected)
							{
								final int entryLeft = x + layout[j + 3];
								final int entryTop = y + layout[j + 4];
								final int entryHeight = layout[j + 6];
								graphics.setColor(0x305080);
								graphics.fillRect(entryLeft, entryTop, layout[j + 5], entryHeight);
								if(clock < MARKER_ON)
								{
									graphics.setColor(0xFFFF00);
									graphics.fillTriangle(entryLeft + 2, entryTop + 2, entryLeft + 2, entryTop + entryHeight - 3, entryLeft + 6, entryTop + (entryHeight >> 1));
								}
							}
						}
						break;
					}
			}
		}
	}

	/**
	 * Fills the box with palette colour style and frames it with colour style + 1, on the
	 * graphics being drawn.
	 */
	public final void drawPanel(final int left, final int top, final int right, final int bottom, final int style)
	{
		final Graphics graphics = GraphicsHelper.target;
		SpriteData.setPaletteColor(graphics, style);
		graphics.fillRect(left, top, right - left, bottom - top);
		SpriteData.setPaletteColor(graphics, style + 1);
		graphics.drawRect(left, top, right - left - 1, bottom - top - 1);
	}

	// TEXT ############################################################################################

	/**
	 * Entry id of the game's text in the selected locale.
	 */
	public final TextBuffer getString(final int id)
	{
		return TextStore.getEntry(TextStore.locale, id, null);
	}

	/**
	 * The shared buffer, emptied.
	 */
	public final TextBuffer getBuffer()
	{
		buffer.setLength(0);
		return buffer;
	}

	public final void appendToBuffer(final TextBuffer text)
	{
		buffer.append(text);
	}

	/**
	 * Appends the volume level to buffer.
	 */
	public final TextBuffer appendVolume(final TextBuffer into)
	{
		return into.append(volume);
	}

	// VOLUME ##########################################################################################

	public final boolean canChangeVolume(final int direction)
	{
		final int level = volume + direction;
		return level >= 0 && level <= VOLUME_STEPS;
	}

	public final void changeVolume(final int direction)
	{
		if(canChangeVolume(direction))
		{
			volume += direction;
		}
	}
}
