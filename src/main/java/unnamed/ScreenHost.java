package unnamed;

/**
 * What a screen asks of the display that shows it.
 */
public interface ScreenHost
{
	/**
	 * Enables or disables the host's confirm action; a screen calls it every tick with whether
	 * the current selection can be taken.
	 */
	void setActive(boolean active);

	/**
	 * Marks the whole display for a redraw.
	 */
	void invalidate();
}
