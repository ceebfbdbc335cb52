package com.gi.androidutilities.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

/**
 * Handles simultaneous playing of any number of sounds, even the same sound.
 * Loading of sound files is carried internally to this Helper class. In order to use it, use the play() method with the
 * same parameters as in MediaPlayer.create()
 * In order to avoid running out of memory, call MediaPlayer.release() regularly.
 * 
 */

public class SoundPlayer {
	
	/**
	 * Keyed by String.valueOf of the sound resource id, so each sound has at most one entry.
	 */
	private HashMap<String, MediaPlayer> cachedPlayers = new HashMap<String, MediaPlayer>();
	private HashMap<String, MediaPlayer> playingPlayers = new HashMap<String, MediaPlayer>();
	private String currentId = null;
	//----------------------------------------------
	//
	//	SOUND BASED VARIABLES
	//
	//-----------------------------------------------
	
	private Float startLeftVolume = 1.0f;
	private Float startRightVolume = 1.0f;
	private Float rightVolume = 1.0f;
	private Float leftVolume = 1.0f;
	private Float endLeftVolume = 1.0f;
	private Float endRightVolume = 1.0f;
	private Float fadeLeftVolume = 1.0f;
	private Float fadeRightVolume = 1.0f;
	private boolean muted = false;
	
	/**
	 * Runs when a player finishes. It locks the same map as play so lookups and removals don't
	 * interleave.
	 */
	public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
		
		private String playerId = null;
		private boolean removeOnComplete = false;

		public PlayerCompletionListener(String playerId) {
			this(playerId, false);
		}

		public PlayerCompletionListener(String playerId, boolean removeOnComplete) {
			this.playerId = playerId;
			this.removeOnComplete = removeOnComplete;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			synchronized(SoundPlayer.this.playingPlayers) {
				MediaPlayer player = SoundPlayer.this.playingPlayers.get(playerId);
				// A finished player that is no longer the mapped one for its id is stale, so it is
				// stopped and released. The mapped one is kept for reuse.
				if ( player != null && !player.equals(mp)) {
					mp.stop();
					mp.release();
				}
				
				// Drops the entry only when asked. play always registers with removeOnComplete
				// false, so its entries stay.
				if  (removeOnComplete && player != null) {
					SoundPlayer.this.playingPlayers.remove(playerId);
				}
				
			}

		}

	}

	/**
	 * Be careful not to run out of memory.
	 * Try to call MediaPlayer.release() regularly, when the memory that the sounds used can be freed
	 * @param ctx
	 * @param sound Sound to play, same input as MediaPlayer.create()
	 * @return Sound Id
	 */
	public String play( Context ctx, int sound ) {
		MediaPlayer player = null;
		// The lock covers only the map update; preparing and starting run outside it.
		synchronized(playingPlayers) {
			player = playingPlayers.get( String.valueOf( sound ) );
			
			// A playing player is stopped and prepared again, so it restarts from the beginning.
			if ( player != null && player.isPlaying()) {
				player.stop();
			} else {
				// A finished player is replaced, so it is released first.
				if ( player != null ) {
					player.release();
				}
				player = MediaPlayer.create( ctx, sound );
				player.setOnCompletionListener( new PlayerCompletionListener( String.valueOf(sound) ) );
				playingPlayers.put( String.valueOf( sound ), player );
			}
		}

		try {
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.start();
		
		// Volume is applied after start. muted forces 0,0 whatever the stored levels are.
		if (muted) {
			player.setVolume( 0,0 );
		} else {
			player.setVolume(leftVolume, rightVolume);
		}
		
		// The returned id is the resource id as text, e.g. 7 gives "7".
		return String.valueOf(sound);
	}
}
