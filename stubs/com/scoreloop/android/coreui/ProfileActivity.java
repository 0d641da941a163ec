/*
 * Stand-in for the leaderboard's profile screen: there is no sign-in here.
 */
package com.scoreloop.android.coreui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText("Player profile\n\nNo sign-in in this build.");
		setContentView(view);
	}
}
