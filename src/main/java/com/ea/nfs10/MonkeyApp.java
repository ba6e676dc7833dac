package com.ea.nfs10;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.a;
import unnamed.GameScreen;

/**
 * This is the main entry point to the application
 */
public class MonkeyApp extends MIDlet
{
    
    private Display display;
    private GameScreen game;
    private boolean started = false;
    
    public MonkeyApp()
    {
        a.a(this);
        started = false;
        display = Display.getDisplay(this);
        GameScreen.createInstance(this);
        game = GameScreen.getInstance();
    }

    /**
     * Called when the MIDlet is asked to start
     */
    public void startApp()
    {
        // setCurrent runs on every start, including resumes after pauseApp, so the game is shown
        // again each time the MIDlet is resumed.
        display.setCurrent(game);
        
        if (!started)
        {
            // One-time initialisation on the first start
            game.initialise();
            // The flag is set before start runs, so a later startApp never repeats the one-time
            // initialisation.
            started = true;
            game.start();
        }
        
        if (game.isPaused())
        {
            game.resume();
        }        
    }

    /**
     * Called when the MIDlet is asked to pause
     */
    public void pauseApp()
    {
        // The null check covers a pause or destroy that comes before the constructor has assigned
        // the game.
        if (game != null)
        {
            game.pause();
        }
    }
    
    /**
     * Called when the MIDlet is asked to quit
     * @param unconditional The destruction type
     */
    public void destroyApp(boolean unconditional)
    {
        if (game != null)
        {
            game.stop();
        }
        // The MIDlet must report its own destruction even when unconditional is false.
        notifyDestroyed();
    }
}
