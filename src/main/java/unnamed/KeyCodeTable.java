package unnamed;

/**
 * Fixed key code values, indexed by position.
 */
public interface KeyCodeTable
{
	int[] keyCodes = {147, 148, 152, 151, 141, 144, 149, 150, 145, 146, 142, 143};
}
