/*
 * MIDlet lifecycle wrapper. The first startApp builds the Clock, publishes midlet, screen and
 * clock through static Big2Game fields and starts it. Every start clears the engine's dirty flag
 * and shows the canvas, while pauseApp sets the flag and stops sound.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
	Big2Game engine = new Big2Game();
	GameScreen canvas = new GameScreen();
	
	Clock thread;
	
	boolean started = true;	
	
    protected void startApp()
    {
    	// started is true only before the first call, so a resume after pauseApp does not start a
    	// second Clock.
    	if(started)
    	{
    		thread = new Clock(this);
    		Big2Game.midlet = this;
    		Big2Game.screen = canvas;
    		Big2Game.clock = thread;
    		
    		thread.start();
    		started = false;
    	}
    
    	
    	engine.dirty = false;
    	Display.getDisplay(this).setCurrent(canvas);
    }
    
    protected void pauseApp()
    {
    	engine.dirty = true;
    	
    	if(engine.screen!=null)
    	{
    		engine.screen.stopSound();
    	}
    }
    
    protected void destroyApp(boolean unconditional)
    {
    	thread = null;
    	canvas.stop();
    	canvas = null;
    	notifyDestroyed();
 
       System.gc();
    }
}
