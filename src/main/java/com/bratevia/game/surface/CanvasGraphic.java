package com.bratevia.game.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's surface. A render thread draws at most 50 frames a second on the holder's canvas;
 * drawFrame is the one place a frame is drawn, so a host that hands over its own canvas runs the
 * same code.
 */
public class CanvasGraphic extends SurfaceView implements SurfaceHolder.Callback {

	private static final long FRAME_MILLIS = 1000 / 50;

	private CanvasRenderListener mListener = null;

	private Canvas mCanvas = null;

	private Thread mRenderThread = null;

	private volatile boolean mRunning = false;

	private long mLastFrameTime = 0;

	private float mDeltaTime = 0;

	private long mFPSStartTime = 0;

	private int mFrameCount = 0;

	private int mFPS = 0;

	public CanvasGraphic(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setGameCanvasRenderListener(CanvasRenderListener listener) {
		mListener = listener;
	}

	public void setCanvas(Canvas c) {
		mCanvas = c;
	}

	/**
	 * The canvas of the frame being drawn.
	 */
	public Canvas getCanvas() {
		return mCanvas;
	}

	/**
	 * Seconds since the previous frame, 0 on the first.
	 */
	public float getDeltaTime() {
		return mDeltaTime;
	}

	/**
	 * Frames counted over the last second.
	 */
	public int getFPS() {
		return mFPS;
	}

	/**
	 * Draws one frame on the given canvas: times it, then hands it to the listener.
	 */
	public void drawFrame(Canvas c) {
		long now = SystemClock.uptimeMillis();
		mDeltaTime = (mLastFrameTime == 0) ? 0 : (now - mLastFrameTime) / 1000f;
		mLastFrameTime = now;
		mFrameCount++;
		if (now - mFPSStartTime >= 1000) {
			mFPS = mFrameCount;
			mFrameCount = 0;
			mFPSStartTime = now;
		}
		if (mListener != null) {
			mListener.render(c);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mListener != null) {
			mListener.surfaceCreated();
		}
		mRunning = true;
		mRenderThread = new Thread(new Runnable() {
			public void run() {
				while (mRunning) {
					long start = SystemClock.uptimeMillis();
					Canvas c = getHolder().lockCanvas();
					if (c != null) {
						try {
							drawFrame(c);
						} finally {
							getHolder().unlockCanvasAndPost(c);
						}
					}
					long wait = FRAME_MILLIS - (SystemClock.uptimeMillis() - start);
					try {
						Thread.sleep(wait > 0 ? wait : 1);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "CanvasGraphic");
		mRenderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mListener != null) {
			mListener.surfaceChanged(width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mRunning = false;
		if (mRenderThread != null) {
			mRenderThread.interrupt();
			try {
				mRenderThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mRenderThread = null;
		}
		if (mListener != null) {
			mListener.dispose();
		}
	}
}
