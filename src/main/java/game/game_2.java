/*
 * MIDlet entry point that creates one GameScreen lazily and shows it whenever the application
 * manager starts or resumes it.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class game_2 extends MIDlet
{
	GameScreen _screen = null;

	protected void startApp()
	{
		// The null check keeps the same screen across pause and resume instead of recreating it.
		if(_screen == null) _screen = new GameScreen(this);
		Display.getDisplay(this).setCurrent(_screen);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
}
