package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The game's text, by locale and entry number. Each locale is a plain UTF-8 resource
 * /lang<locale>.txt holding one entry a line, entry n on line n; entry 0 of a locale is that
 * locale's own name. A locale is read the first time one of its entries is asked for.
 */
public final class TextStore
{
	static short locale;
	private static final String[][] entries = new String[5][];

	private TextStore()
	{
	}

	/**
	 * Makes getString answer in the given locale.
	 */
	public static void selectLocale(final short newLocale)
	{
		locale = newLocale;
	}

	/**
	 * Appends entry id of the given locale to into, or to a new buffer when into is null, and
	 * returns that buffer.
	 */
	public static TextBuffer getEntry(final int forLocale, final int id, TextBuffer into)
	{
		if(entries[forLocale] == null)
		{
			entries[forLocale] = readLocale(forLocale);
		}
		final String text = entries[forLocale][id];
		if(into == null)
		{
			into = new TextBuffer(text.length());
		}
		return into.append(text);
	}

	private static String[] readLocale(final int forLocale)
	{
		final StringBuffer all = new StringBuffer();
		try
		{
			final InputStream in = TextStore.class.getResourceAsStream("/lang" + forLocale + ".txt");
			final InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			for(int c; (c = reader.read()) != -1; )
			{
				all.append((char)c);
			}
			reader.close();
		}
		catch(Exception ex)
		{
			// A locale that cannot be read has no entries.
		}
		// Entry n is line n; a last line without '\n' still counts.
		final String text = all.toString();
		final Vector lines = new Vector();
		for(int start = 0, end; start < text.length(); start = end + 1)
		{
			if((end = text.indexOf('\n', start)) == -1)
			{
				end = text.length();
			}
			lines.addElement(text.substring(start, end));
		}
		final String[] read = new String[lines.size()];
		lines.copyInto(read);
		return read;
	}
}
