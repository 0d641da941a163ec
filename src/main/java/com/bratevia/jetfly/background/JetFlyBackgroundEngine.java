/*
 * Holds background sprites in an insertion-ordered map keyed by id, which game code fills and
 * changes through addToDrawList, moveBySpeed, resize and remove. Each draw query rebuilds one
 * reused list from the map's values, so the renderer gets every item in the order its id was first
 * added, whatever area is asked for. Event queries return null, and of the lifecycle hooks only
 * Reset does anything, clearing both collections.
 */
package com.bratevia.jetfly.background;

import com.bratevia.game.engines.advanceengine.background.BackGroudEngine;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class JetFlyBackgroundEngine extends BackGroudEngine {

	/**
	 * Reused buffer handed to the renderer; its contents are replaced on every draw query.
	 */
	private ArrayList<DrawItem> mDrawList=null;
	/**
	 * A re-put of an existing id keeps that id's first position in the order.
	 */
	private LinkedHashMap<String,DrawItem> mDrawMapList=null;
	public JetFlyBackgroundEngine(){
		mDrawList=new ArrayList<DrawItem>();
		mDrawMapList=new LinkedHashMap<String,DrawItem>();
	}
	
         
	@Override
	public ArrayList<EventItem> QueryItems(float lowerX, float lowerY, float upperX,
			float upperY) {
		return null;
	}
        
     

	@Override
	public void Step() throws GameException {

	}

	@Override
	public void Reset() {
		this.mDrawList.clear() ;
		mDrawMapList.clear();
	}

	@Override
	public void Dispose() {

	}

	@Override
	public void Pause() {

	}

	@Override
	public void Resume() {

	}


	// Returns every registered item regardless of the queried area
	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY,
			float upperX, float upperY) {
		// Clearing first stops items piling up in the list from one frame to the next.
		this.mDrawList.clear();
		this.mDrawList.addAll(mDrawMapList.values());
		return mDrawList;
	}
	
	
	public void addToDrawList(String id,String resID,int width,int height,float x,float y){
		DrawItem di=new DrawItem();
		di.ResourceId=resID;
		di.Id=id;
		di.Width=width;
		di.Height=height;
		di.CenterX=x;
		di.CenterY=y;
		// An existing id gets a new object here, unlike the other overload.
		mDrawMapList.put(id, di);
	}
	public void addToDrawList(DrawItem di){
		// A known id is updated in place, so the stored object keeps its identity and the passed
		// object is not kept.
		if(mDrawMapList.get(di.Id)!=null)
		{
			mDrawMapList.get(di.Id).ResourceId=di.ResourceId;
			mDrawMapList.get(di.Id).Width=di.Width;
			mDrawMapList.get(di.Id).Height=di.Height;
			mDrawMapList.get(di.Id).CenterX=di.CenterX;
			mDrawMapList.get(di.Id).CenterY=di.CenterY;
			return;
		}
		mDrawMapList.put(di.Id, di);
	}
	
	public void moveBySpeed(String key,float sx,float sy){
		if(mDrawMapList.get(key)!=null){
			// Example: CenterX 100 with sx -2.5 becomes 97.5; unknown keys are ignored.
			mDrawMapList.get(key).CenterX=mDrawMapList.get(key).CenterX+sx;
			mDrawMapList.get(key).CenterY=mDrawMapList.get(key).CenterY+sy;
		}
	}
	public void resize(String key,float width,float height){
		if(mDrawMapList.get(key)!=null){
			mDrawMapList.get(key).Width=width;
			mDrawMapList.get(key).Height=height;
		}
	}
	public float getX(String key){
		// Returns -1 for an unknown id, which looks the same as an item placed at -1.
		return mDrawMapList.get(key)!=null?mDrawMapList.get(key).CenterX:-1F;
	}
	
	public float getY(String key){
		return mDrawMapList.get(key)!=null?mDrawMapList.get(key).CenterY:-1F;
	}
	
	/**
	 * Removing an unknown id has no effect.
	 */
	public void remove(String key){
		mDrawMapList.remove(key);
	}
	public void removeAll(){
		mDrawList.clear() ;
		mDrawMapList.clear();
	}

}
