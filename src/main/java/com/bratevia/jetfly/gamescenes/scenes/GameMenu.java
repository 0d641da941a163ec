/*
 * Adapts the main menu to the scene interface. Steps, pause, resume, completion and the
 * clicked-code accessors go to a JetFlyMainLogicEngine that the constructor creates and
 * initializes.
 */
package com.bratevia.jetfly.gamescenes.scenes;

import android.util.Log;

import com.bratevia.game.application.GameApplication;
import com.bratevia.game.events.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.gamescene.SceneInterface;
import com.bratevia.jetfly.mainmenulogic.JetFlyMainLogicEngine;

public class GameMenu implements SceneInterface {
	/*
	 * 具体逻辑
	 * */
	JetFlyMainLogicEngine mBBMenuEngine=null;
	
	/**
	 * A single TouchEvent reused for every touch: touchDown and touchUp overwrite it, so if both
	 * happen before one step, only the later one reaches the engine.
	 */
	TouchEvent te;
	boolean mIstouched;
	
	public GameMenu(GameApplication app) throws GameException {		
		Log.d("GameMenu", "new GameMenu");
		te=new TouchEvent();
		mIstouched=false;
		mBBMenuEngine=new JetFlyMainLogicEngine(app);
		mBBMenuEngine.Initialize();
	}
	
	public void step() {
		// The pending touch is delivered exactly once; later steps pass null until another touch
		// arrives.
		if(mIstouched){
			mIstouched=false;
			mBBMenuEngine.Step(te, null);
		}else
			mBBMenuEngine.Step(null,null);
	}

	public void dispose() {		
		Log.d("GameMenu", "dispose");
		mBBMenuEngine.doDispose();
	}

	public boolean isDone() {
		return mBBMenuEngine.isOver();
	}

	public void revive(){
		mBBMenuEngine.revive();
	}
	public String getClickedCode(){
		return mBBMenuEngine.getClickedCode();
	}
	
	public void setClickCode(String clickCode){
		mBBMenuEngine.setClickedCode(clickCode);
	}
	public boolean keyDown(int keycode) {	
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	
	public boolean touchDown(int x, int y, int pointer) {
		te.IsTouchDown=true;
		te.IsTouchUp=false;
		te.IsTouchDragged=false;
		te.TouchX=x;
		te.TouchY=y;
		mIstouched=true;
		return true;
	}


	/**
	 * Drags are consumed but never forwarded to the menu engine.
	 */
	public boolean touchDragged(int x, int y, int pointer) {
		return true;
	}

	
	public boolean touchUp(int x, int y, int pointer) {
		te.IsTouchUp=true;
		te.IsTouchDown=false;
		te.IsTouchDragged=false;
		te.TouchX=x;
		te.TouchY=y;
		mIstouched=true;
		return true;
	}


	public void sensorChanged(float SensorX, float SensorY, float SensorZ) {
		
	}

	@Override
	public void pause() {
		mBBMenuEngine.pause();
	}

	@Override
	public void resume() {
		mBBMenuEngine.resume();
	}

}
