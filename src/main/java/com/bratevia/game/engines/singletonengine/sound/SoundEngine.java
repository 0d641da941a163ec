package com.bratevia.game.engines.singletonengine.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.bratevia.game.application.GameApplication;
import com.bratevia.game.exception.GameException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Singleton for short sounds (SoundPool) and background music (MediaPlayer), both from assets.
 * While muted no sound plays and the music is paused.
 */
public class SoundEngine {

	private static SoundEngine mSoundEngine = null;

	private GameApplication mApp = null;

	private boolean mMute;

	private SoundPool mSoundPool = null;

	private HashMap<String, Integer> mSoundMap = new HashMap<String, Integer>();

	private HashMap<String, String> mMusicPathMap = new HashMap<String, String>();

	private MediaPlayer mMusicPlayer = null;

	private SoundEngine(GameApplication app, boolean mute) {
		mApp = app;
		mMute = mute;
		mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Only the first call creates the instance, until Dispose.
	 */
	public static boolean Initialize(GameApplication app, boolean mute) {
		if (mSoundEngine == null) {
			Log.d("SoundEngine", "new SoundEngine");
			mSoundEngine = new SoundEngine(app, mute);
			return true;
		}
		return false;
	}

	public static SoundEngine getInstance() throws GameException {
		if (mSoundEngine == null) {
			throw new GameException("SoundEngine.getInstance", "SoundEngine not initialized");
		}
		return mSoundEngine;
	}

	public void LoadSoundResource(HashMap<String, String> soundList) throws IOException {
		for (String id : soundList.keySet()) {
			AssetFileDescriptor afd = mApp.getAssets().openFd(soundList.get(id));
			mSoundMap.put(id, mSoundPool.load(afd, 1));
			afd.close();
		}
	}

	/**
	 * Registers the music paths; a MediaPlayer is made when one is played.
	 */
	public void LoadMusicResource(HashMap<String, String> musicList) {
		mMusicPathMap.putAll(musicList);
	}

	public void playSound(String id) {
		Integer soundId = mSoundMap.get(id);
		if (!mMute && soundId != null) {
			mSoundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}

	/**
	 * Plays the music from its start, replacing any other; while muted it waits for uMute.
	 */
	public void playBackGround(String id, boolean loop) throws GameException {
		stopBackGround();
		String path = mMusicPathMap.get(id);
		if (path == null) {
			throw new GameException("SoundEngine.playBackGround", "no music " + id);
		}
		try {
			AssetFileDescriptor afd = mApp.getAssets().openFd(path);
			mMusicPlayer = new MediaPlayer();
			mMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mMusicPlayer.setLooping(loop);
			mMusicPlayer.prepare();
		} catch (IOException e) {
			throw new GameException("SoundEngine.playBackGround", e.toString());
		}
		if (!mMute) {
			mMusicPlayer.start();
		}
	}

	public void stopBackGround() {
		if (mMusicPlayer != null) {
			mMusicPlayer.stop();
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
	}

	public boolean isMute() {
		return mMute;
	}

	public void Mute() {
		mMute = true;
		if (mMusicPlayer != null) {
			mMusicPlayer.pause();
		}
	}

	public void uMute() {
		mMute = false;
		if (mMusicPlayer != null) {
			mMusicPlayer.start();
		}
	}

	public void Pause() {
		if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
			mMusicPlayer.pause();
		}
	}

	/**
	 * Starts the music again, from its beginning when fromStart.
	 */
	public void Resume(boolean fromStart) {
		if (mMusicPlayer != null && !mMute) {
			if (fromStart) {
				mMusicPlayer.seekTo(0);
			}
			mMusicPlayer.start();
		}
	}

	/**
	 * Clearing the instance lets Initialize build a new engine.
	 */
	public void Dispose() {
		stopBackGround();
		mSoundPool.release();
		mSoundEngine = null;
	}
}
