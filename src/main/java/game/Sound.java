package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Sound
{
	GameScreen _gs;

	int _curMusic = 0;
	/**
	 * Streams are kept with their players so Free_Music can close both.
	 */
	InputStream[] _in = null;

	static final byte _nbFiles = 7;
	Player[]  _sp = null;
	
	public Sound(GameScreen p)
	{
		_gs = p;

		_sp = new Player[_nbFiles];
		_in = new InputStream[_nbFiles];
	}

	/**
	 * Emptied slots read as absent in Start_Music until Load runs again.
	 */
	void Free_Music()
	{
		for(byte i=0; i<_nbFiles; i++)
		{
			if(_sp[i]!=null) _sp[i].close();
			_sp[i] = null;
			try { if(_in[i]!=null) _in[i].close(); } catch(IOException e) { }
			_in[i] = null;
		}
		System.gc();
	}

	void Load(String filename, boolean isMidi, boolean loop, int curMusic)
	{
		try {
			// Load the resource into slot curMusic
			_in[curMusic] = this.getClass().getResourceAsStream(filename);
			if(isMidi) _sp[curMusic] = Manager.createPlayer(_in[curMusic], "audio/midi");
			else _sp[curMusic] = Manager.createPlayer(_in[curMusic], "audio/x-wav");
			_sp[curMusic].realize();
			if(loop) _sp[curMusic].setLoopCount(-1); // Loop if music
			else _sp[curMusic].setLoopCount(1); // No loop if sound
			_sp[curMusic].prefetch();
		} catch(MediaException e) { } catch(IOException e){ }
	}

	void Start_Music(int curMusic)
	{
		if(_gs._isMusic==GameScreen.MUSIC_OFF) return; // Don't play music

		if(_sp[curMusic]==null) return; // Music doesn't exist

		// Only one player runs at a time; a request made while any slot is playing is dropped, not
		// queued.
		for(byte i=0; i<_nbFiles; i++)
			if(_sp[i] != null)
				if(_sp[i].getState()==Player.STARTED)
					return; // If we are already playing music don't kill it for a sound

		try { _sp[curMusic].start(); } catch(MediaException e) { }
	}

	void Stop_Music()
	{
		try{
			// Players stay loaded and can be restarted; Free_Music releases them.
			for(byte i=0; i<_nbFiles; i++)
			{
				if(_sp[i]!=null) // If music loaded
				{ _sp[i].stop();  }
			}
		} catch(MediaException e) {}
	}
}
