/*
 * Stand-in for the leaderboard's high scores screen: lists the scores kept by the stand-in
 * ScoreloopManager.
 */
package com.scoreloop.android.coreui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

public class HighscoresActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("High scores\n");
		List<List<Integer>> scores = ScoreloopManager.getScores();
		for (int mode = 0; mode < scores.size(); mode++) {
			text.append("\nMode ").append(mode).append(": ");
			text.append(scores.get(mode).isEmpty() ? "none yet" : scores.get(mode).toString());
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
