/*
 * Sets up the game's window and content view, and turns each Android touch event into a touchDown,
 * touchDragged or touchUp call on the registered listener. Each call carries the pointer id and
 * the integer position of the pointer the event is about. initGameApplication must run before
 * getCanvasGraphic returns a view, because the view is only built there.
 */
package com.bratevia.game.application;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bratevia.game.engines.interfaces.TouchInterface;
import com.bratevia.game.surface.CanvasGraphic;

/**
 * The game's activity: a full-screen CanvasGraphic that hands touches to a TouchInterface.
 */
public class GameApplication extends Activity {

	private CanvasGraphic mCanvasGraphic = null;

	private TouchInterface mTouchListener = null;

	/**
	 * No title, full screen, screen kept on, the given orientation (0 is landscape), and the
	 * CanvasGraphic as content.
	 */
	public void initGameApplication(int orientation) {
		// Android requires window features to be requested before setContentView, so this step
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(orientation);
		mCanvasGraphic = new CanvasGraphic(this);
		setContentView(mCanvasGraphic);
	}

	public CanvasGraphic getCanvasGraphic() {
		return mCanvasGraphic;
	}

	public void setTouchListener(TouchInterface listener) {
		mTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchListener != null) {
			// getActionIndex names the pointer that went down or up; for ACTION_MOVE it is 0, so a
			// drag reports only the pointer at index 0.
			int index = event.getActionIndex();
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);
			int pointer = event.getPointerId(index);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				return mTouchListener.touchDown(x, y, pointer);
			case MotionEvent.ACTION_MOVE:
				return mTouchListener.touchDragged(x, y, pointer);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				return mTouchListener.touchUp(x, y, pointer);
			default:
				break;
			}
		}
		// With no listener, or for other actions such as cancel, the event goes to the default
		// handler.
		return super.onTouchEvent(event);
	}
}
