package com.bratevia.game.engines.advanceengine.info;

import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.engines.interfaces.BaseEngineInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Texts on the screen by id, each with its font id, colour and position.
 */
public class InfoEngine implements BaseEngineInterface {

	private LinkedHashMap<String, DrawItem> mTextMap = new LinkedHashMap<String, DrawItem>();

	/**
	 * Adds the text, or replaces the one with the same id. DrawEngine draws it at y from the top.
	 */
	public void setInfoText(String id, String fontId, String text, int color, float x, float y) {
		DrawItem di = new DrawItem();
		di.Id = id;
		di.ResourceId = fontId;
		di.Text = text;
		di.colorInt = color;
		di.CenterX = x;
		di.CenterY = y;
		mTextMap.put(id, di);
	}

	public void removeInfoText(String id) {
		mTextMap.remove(id);
	}

	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY, float upperX,
			float upperY) {
		return new ArrayList<DrawItem>(mTextMap.values());
	}

	@Override
	public ArrayList<EventItem> QueryItems(float lowerX, float lowerY, float upperX, float upperY) {
		return null;
	}

	@Override
	public void Reset() {
		mTextMap.clear();
	}

	@Override
	public void Step() {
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
}
