package unnamed;

/**
 * A growable run of characters that screen text is built in; each append returns the buffer
 * itself so that calls can be chained or returned.
 */
public final class TextBuffer
{
	private char[] chars;
	private int length;

	public TextBuffer(final int capacity)
	{
		chars = new char[capacity];
	}

	private void ensureCapacity(final int capacity)
	{
		if(capacity > chars.length)
		{
			final char[] grown = new char[Math.max(capacity, chars.length << 1)];
			System.arraycopy(chars, 0, grown, 0, length);
			chars = grown;
		}
	}

	public final TextBuffer append(final String text)
	{
		final int end = length + text.length();
		ensureCapacity(end);
		text.getChars(0, text.length(), chars, length);
		length = end;
		return this;
	}

	public final TextBuffer append(final int value)
	{
		return append(String.valueOf(value));
	}

	public final TextBuffer append(final TextBuffer text)
	{
		final int end = length + text.length;
		ensureCapacity(end);
		System.arraycopy(text.chars, 0, chars, length, text.length);
		length = end;
		return this;
	}

	/**
	 * Cuts the text to newLength characters, or pads it with zero characters up to that length.
	 */
	public final void setLength(final int newLength)
	{
		ensureCapacity(newLength);
		for(int i = length; i < newLength; ++i)
		{
			chars[i] = 0;
		}
		length = newLength;
	}

	public final String toString()
	{
		return new String(chars, 0, length);
	}
}
