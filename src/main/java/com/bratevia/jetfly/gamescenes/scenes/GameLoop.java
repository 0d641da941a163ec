/*
 * Adapts the playing scene to the scene interface and delegates stepping, pausing, resuming,
 * completion and score to a JetFlyGameLogicEngine created in the constructor. Touch callbacks
 * queue TouchEvent objects, and each step hands at most one of them, oldest first, to the engine.
 * A burst of touches is therefore spread over several steps.
 */
package com.bratevia.jetfly.gamescenes.scenes;

import android.util.Log;

import com.bratevia.game.application.GameApplication;
import com.bratevia.game.events.SensorEvent;
import com.bratevia.game.events.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.gamescene.SceneInterface;
import com.bratevia.jetfly.gamelogic.JetFlyGameLogicEngine;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GameLoop implements SceneInterface {

	/*
	 * 具体逻辑
	 * */
	JetFlyGameLogicEngine mLogicEngine=null;
	
	/*触摸事件*/
	List<TouchEvent> mTouchEventList=null;
	SensorEvent mSensorEvent=null;

	public GameLoop(GameApplication app,int stage) throws GameException{		
		Log.d("GameLoop", "new GameLoop");
		/*创建游戏逻辑*/
		mTouchEventList=Collections.synchronizedList(new LinkedList<TouchEvent>());
		mLogicEngine=new JetFlyGameLogicEngine(app,true);
	}
	
	public void step() {
		TouchEvent te=null;
		// Only one event is consumed per step; when the queue is empty the engine receives null
		// for this step.
		if(mTouchEventList.size()>0)
			te=mTouchEventList.remove(0);
		mLogicEngine.step(te, null, null);		
	}

	public void dispose() {			
		mLogicEngine.Dispose();
		Log.d("GameLoop", "dispose");
	}

	public boolean isDone() {
		return mLogicEngine.isOver();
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
		// A fresh object for every event, so queued events are not overwritten by later touches.
		TouchEvent te=new TouchEvent();
		te.IsTouchDown=true;
		te.IsTouchUp=false;
		te.IsTouchDragged=false;
		te.TouchX=x;
		te.TouchY=y;
		mTouchEventList.add(te);
		return true;
	}


	public boolean touchDragged(int x, int y, int pointer) {
		TouchEvent te=new TouchEvent();
		te.IsTouchDragged=true;
		te.IsTouchUp=false;
		te.IsTouchDown=false;
		te.TouchX=x;
		te.TouchY=y;
		mTouchEventList.add(te);
		return true;
	}

	
	public boolean touchUp(int x, int y, int pointer) {
		TouchEvent te=new TouchEvent();
		te.IsTouchUp=true;
		te.IsTouchDown=false;
		te.IsTouchDragged=false;
		te.TouchX=x;
		te.TouchY=y;
		mTouchEventList.add(te);
		return true;
	}


	public void sensorChanged(float SensorX, float SensorY, float SensorZ) {
		mSensorEvent=new SensorEvent();
		mSensorEvent.SensorX=SensorX;
		mSensorEvent.SensorY=SensorY;
		mSensorEvent.SensorZ=SensorZ;
		
	}

	@Override
	public void pause() {
		mLogicEngine.pause();
	}

	@Override
	public void resume() {
		mLogicEngine.resume();
	}
	
	public int getSorces(){
		return mLogicEngine.getScore();
	}

}
