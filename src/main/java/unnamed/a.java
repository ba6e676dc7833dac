package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Holds the running MIDlet, set first thing in its constructor, so that the game can reach the
 * phone's Display from code that has no MIDlet at hand.
 */
public final class a
{
    static MIDlet midlet;

    private a()
    {
    }

    public static void a(final MIDlet running)
    {
        midlet = running;
    }
}
