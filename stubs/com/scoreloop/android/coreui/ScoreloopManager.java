/*
 * Stand-in for the online leaderboard and its sign-in: the real service can't be had here. It
 * keeps the scores submitted in this run, per mode, in memory; no network, no sign-in.
 */
package com.scoreloop.android.coreui;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoreloopManager {

	/**
	 * Told of each submitted score.
	 */
	public interface SubmitObserver {
		void onScoreSubmitted(int score, int mode);
	}

	private static Context mContext = null;

	private static List<List<Integer>> mScores = new ArrayList<List<Integer>>();

	public static void init(Context context, String gameId, String secret) {
		mContext = context;
	}

	public static void setNumberOfModes(int modes) {
		mScores.clear();
		for (int i = 0; i < modes; i++) {
			mScores.add(new ArrayList<Integer>());
		}
	}

	public static void submitScore(int score, int mode, SubmitObserver observer) {
		mScores.get(mode).add(score);
		Collections.sort(mScores.get(mode), Collections.reverseOrder());
		observer.onScoreSubmitted(score, mode);
	}

	public static SubmitObserver getSubmitObserver() {
		return new SubmitObserver() {
			public void onScoreSubmitted(int score, int mode) {
				Toast.makeText(mContext, "Score " + score + " submitted", Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * Each mode's scores, best first.
	 */
	static List<List<Integer>> getScores() {
		return mScores;
	}
}
