package com.bratevia.game.engines.advanceengine.menu;

import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.entries.EventItem;
import com.bratevia.game.engines.interfaces.BaseEngineInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Menu back images and items by id, in insertion order. Back images are drawn first and are
 * never hit; items with no ResourceId draw nothing and serve as hit areas.
 */
public class MenuEngine implements BaseEngineInterface {

	private LinkedHashMap<String, DrawItem> mBackImageMap = new LinkedHashMap<String, DrawItem>();

	private LinkedHashMap<String, DrawItem> mItemMap = new LinkedHashMap<String, DrawItem>();

	public void addMenuBackImage(DrawItem di) {
		mBackImageMap.put(di.Id, di);
	}

	public void addMenuBackImage(String id, String resId, float w, float h, float x, float y) {
		addMenuBackImage(newItem(id, resId, w, h, x, y));
	}

	public void addMenuToDraw(DrawItem di) {
		mItemMap.put(di.Id, di);
	}

	public void addMenuToDraw(String id, String resId, float w, float h, float x, float y) {
		addMenuToDraw(newItem(id, resId, w, h, x, y));
	}

	private DrawItem newItem(String id, String resId, float w, float h, float x, float y) {
		DrawItem di = new DrawItem();
		di.Id = id;
		di.ResourceId = resId;
		di.Width = w;
		di.Height = h;
		di.CenterX = x;
		di.CenterY = y;
		return di;
	}

	/**
	 * The items whose box (centre plus or minus half the size) overlaps the box from (x, y) to
	 * (x + w, y + h), edges included.
	 */
	@Override
	public ArrayList<EventItem> QueryItems(float x, float y, float w, float h) {
		ArrayList<EventItem> hits = new ArrayList<EventItem>();
		for (DrawItem di : mItemMap.values()) {
			if (di.CenterX - di.Width / 2 <= x + w && di.CenterX + di.Width / 2 >= x
					&& di.CenterY - di.Height / 2 <= y + h && di.CenterY + di.Height / 2 >= y) {
				EventItem ei = new EventItem();
				ei.id = di.Id;
				hits.add(ei);
			}
		}
		return hits;
	}

	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY, float upperX,
			float upperY) {
		ArrayList<DrawItem> list = new ArrayList<DrawItem>(mBackImageMap.values());
		list.addAll(mItemMap.values());
		return list;
	}

	public void clearAllMenu() {
		mBackImageMap.clear();
		mItemMap.clear();
	}

	@Override
	public void Reset() {
		clearAllMenu();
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
