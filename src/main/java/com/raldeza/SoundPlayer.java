package com.raldeza;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer
{
	// this is used to hold cached players.
	private Hashtable cache;
	private Player player = null;
	private ByteArrayInputStream stream = null;
	private byte[] data = null;
	private boolean cacheEnabled = true;
	
	private String mediaType = null;
	
	//----------------
	public SoundPlayer()
	{
	  cache = new Hashtable();
      
      // cacheEnabled is initialised true, so this branch is not taken unless that default changes.
      if (!cacheEnabled)
      {
         cache = null;
         System.gc();
         return;
      }
	}
	
	//---------------------------
	 public void play(String filename, int loop, int volume)
	 {
		boolean play = true;
        
        // set filename and extension
        String filenameAndExt = null;
        String ext = null;

		filenameAndExt = filename;
        if (filenameAndExt!=null &&
            filenameAndExt.indexOf(".")>0)
        {
           // The extension is whatever follows the last dot, lower-cased; names without a dot, or
           // starting with one, get ".mid" appended and are cached under that name.
           ext = filenameAndExt.substring(filenameAndExt.lastIndexOf('.') + 1).toLowerCase();
        }
        else
        {
           ext = "mid";
           
           // we assume it's a .mid file
           filenameAndExt = filename + "." + ext;
        }
        
        // stop current
        stop();
        
        // set current media type
        this.mediaType = ext;

        // The current player is stopped before the volume check, so a volume of zero or less acts
        // as stop.
        if(volume<=0)return;
        
        // set volume
        int newVolume = volume > 100 ? 100 : volume;

        // set loop
        int newLoop = loop > 0 && loop <= 99 ? loop : 99;
        //----------------------
        
		try
        {
           if (cacheEnabled)
           {
              // if cache contains item then retrieve from cache
              play = !cache.containsKey(filenameAndExt);
           
              // A cached player is replayed only for mid files; a cached non-mid key plays
              // nothing.
              if (!play)
              {
                 if (ext.equals("mid"))
                 {
                    // retrieve from cache and restart
                    player = (Player) cache.get(filenameAndExt);

                    // always loop
                    newLoop = newLoop <= 0 ? 99 : newLoop;

                    // set loop count and volume
                    player.setLoopCount(newLoop);
                    // The cached player was deallocated by stop(), so it must be realized again
                    // before its VolumeControl is used.
                    player.realize();
                    VolumeControl vc1 = (VolumeControl) player.getControl("VolumeControl");
                    vc1.setLevel(newVolume); // volume must be a value between 0 and 100

                    // start playing
                    player.start();
                 }
              }
           }
           
           // Only MIDI is created from resources; other extensions are ignored apart from stopping
           // the current sound.
           if (play && ext.equals("mid"))
           {
              // get data
              data = BaseCanvas.readResourceBytes(filenameAndExt);
           
              // create input stream
              stream = new ByteArrayInputStream(data);

              // create player
              Player mediaPlayer = javax.microedition.media.Manager.createPlayer(stream,"audio/midi");

              // set current, so that the next stop() releases it even if it fails to start
              player = mediaPlayer;

              // set loop count and volume
              mediaPlayer.setLoopCount(newLoop);
              mediaPlayer.realize();
              VolumeControl vc = (VolumeControl) mediaPlayer.getControl("VolumeControl");
              vc.setLevel(newVolume); // volume must be a value between 0 and 100

              // start playing
              mediaPlayer.start();
              
              // cache player
              if (cacheEnabled) cache.put(filenameAndExt, mediaPlayer);
           }
       }
       catch (Exception e)
       {
        // A failure before the player is created leaves player unset, so the next stop() does
        // nothing.
        e.printStackTrace();
       }
	}
	
	//----------
	public void stop()
	{
		if(player!=null && this.mediaType!=null)
		{
			try
			{
			    player.stop();
                // Rewinding and deallocating lets a cached player restart from the beginning;
                // errors are ignored because the player is discarded anyway.
                player.setMediaTime(0L);
				player.deallocate();
				System.gc();
			}catch(Exception e)
			{
			// do nothing.
			}
			player = null;
		}
	}
}
