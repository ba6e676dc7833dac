package unnamed;

/**
 * The resource ids of the game's sounds, indexed by sound number.
 */
public interface KeyCodeTable
{
	int[] soundIds = {147, 148, 152, 151, 141, 144, 149, 150, 145, 146, 142, 143};
}
