package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the Graphics that drawing currently goes to: the screen's, or an offscreen buffer's while
 * one is being filled.
 */
public final class GraphicsHelper
{
	public static Graphics target;

	private GraphicsHelper()
	{
	}

	public static void setTarget(final Graphics graphics)
	{
		target = graphics;
	}
}
