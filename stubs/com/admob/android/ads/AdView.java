/*
 * Stand-in for the ad network's banner view: the real ad SDK can't be had here. It draws a plain
 * box with the word "Ad", and a request for an ad is answered at once.
 */
package com.admob.android.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {

	private AdListener mListener = null;

	private Paint mPaint = new Paint();

	public AdView(Activity activity) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void requestFreshAd() {
		if (mListener != null) {
			mListener.onReceiveAd(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(Color.rgb(230, 190, 40));
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(getHeight() / 2f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.7f, mPaint);
	}
}
