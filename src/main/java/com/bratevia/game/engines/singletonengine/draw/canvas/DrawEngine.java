/*
 * Renders one frame of a 2D game onto an Android Canvas. It asks each registered engine for the
 * items inside the current view rectangle, lets each filter engine rewrite that list, then maps
 * every item from a fixed design resolution onto the screen using one uniform scale and centring
 * offset worked out by CalScale. Design y grows upward, so bitmaps and lines are placed at screen
 * height minus the scaled y. After the items it paints optional black edge bars and three
 * transition effects (white fade, black fade, growing circle) that each advance one step per Draw
 * call. One instance is built by Initialize and fetched with getInstance until Dispose clears it.
 */
package com.bratevia.game.engines.singletonengine.draw.canvas;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.application.GameApplication;
import com.bratevia.game.engines.entries.DrawItem;
import com.bratevia.game.engines.interfaces.BaseEngineInterface;
import com.bratevia.game.engines.interfaces.EngineInterface;
import com.bratevia.game.engines.interfaces.FilterEngineInerface;
import com.bratevia.game.engines.singletonengine.resource.ResourceEngine;
import com.bratevia.game.exception.GameException;

import java.io.InputStream;
import java.util.ArrayList;

public class DrawEngine implements EngineInterface {	

	/**
	 * Singleton slot: set by the first Initialize, cleared by Dispose; getInstance throws while it
	 * is null.
	 */
	private static DrawEngine mDrawEngine = null;
	private GameApplication mGApp = null;
	private ArrayList<BaseEngineInterface> mEngineList;
	private ArrayList<FilterEngineInerface> mFilterEngineList;

	/**
	 * Camera offset in design units; it only shifts the rectangle passed to QueryItemsForDraw, and
	 * DrawItem never subtracts it.
	 */
	private int mOffsetX = 0;
	private int mOffsetY = 0;
	
	private float mScreenWidth = 0;
	private float mScreenHeight = 0;
	private float mResolutionWidth = 0;
	private float mResolutionHeight = 0;
	/**
	 * Uniform design-to-screen factor and letterbox margins derived by CalScale; they stay 0 when
	 * the screen size is not positive.
	 */
	private float mScaleX = 0;
	private float mScaleY = 0;
	private float mScaleOffsetX = 0;
	private float mScaleOffsetY = 0;
	/**
	 * Scratch matrix reset and rebuilt for each bitmap and for the circle effect; the circle is
	 * drawn after all items, so sharing it does not disturb them.
	 */
	private Matrix mx = null;
	private Paint mBitmapPaint = null;
	private Paint mLinePaint = null;
	private Paint mCornerPaint = null;
	private Bitmap circle = null;
	/**
	 * Screen position of the last line-point item drawn this frame, with (-1,-1) meaning there is
	 * none yet.
	 */
	private Vector2 mPreLinePoint = null;
	/**
	 * When set, Draw blacks out the letterbox margins and the fade masks cover only the scaled
	 * design area instead of the whole screen.
	 */
	private boolean mIsUseEdge;

	private boolean mDontScaleBMP;

	private DrawEngine(GameApplication GApp, 
			int resolutionwidth, 
			int resolutionheight,
			int screenwidth,
			int screenheight,
			boolean isUseEdge) {
		try {
			mIsUseEdge = isUseEdge;
			mEngineList = new ArrayList<BaseEngineInterface>();
			mFilterEngineList = new ArrayList<FilterEngineInerface>();
			mScreenWidth = screenwidth;
			mScreenHeight = screenheight;
			mResolutionWidth = resolutionwidth;
			mResolutionHeight = resolutionheight;
			mGApp = GApp;
			mBitmapPaint = new Paint();
			mBitmapPaint.setAntiAlias(true);
			mLinePaint = new Paint();
			mLinePaint.setColor(Color.WHITE);
			mLinePaint.setStrokeWidth(1.5f);
			mCornerPaint = new Paint();
			mCornerPaint.setStyle(Style.FILL);
			mCornerPaint.setColor(Color.BLACK);
			mx = new Matrix();
			mPreLinePoint = new Vector2(-1,-1);
			
			// -1 marks each effect as idle; useWhiteMask, useBlackMask and useCircleSwitch start
			// them from 0.
			whitemask = -1;
			blackmask = -1;
			
			circlesize= -1;
			circlesizeAcc = 1;
			
			// If opening or decoding this asset throws, the catch below ends construction early,
			// so CalScale does not run and the scales stay 0.
			InputStream is = mGApp.getAssets().open("data/switch/circleswitch.png");
			circle = BitmapFactory.decodeStream(is);
			is.close();
			
			CalScale();
		} catch (Exception e) {

		}
	}

	public static boolean Initialize(GameApplication GApp, 
			int resolutionwidth, 
			int resolutionheight,
			int screenwidth,
			int screenheight,
			boolean isUseEdge
			) throws GameException {
		// Only the first call builds the engine and returns true; later calls ignore their
		// arguments and return false until Dispose clears the instance.
		if (mDrawEngine == null) {
			Log.d("DrawEngine", "new DrawEngine");
			mDrawEngine = new DrawEngine(GApp, resolutionwidth, resolutionheight, 
					screenwidth, screenheight,isUseEdge);
			return true;
		}
		return false;
	}

	public static DrawEngine getInstance() throws GameException {
		if (mDrawEngine == null) {
			throw new GameException("DrawEngine.getInstance",
					"DrawEngine not initialized");
		}
		return mDrawEngine;
	}

	/**
	 * Leaves both scales at 0 when the screen size is not positive. A narrower screen fits by width
	 * and centres vertically; a wider one fits by height and centres horizontally. Example: design
	 * 480x320 on an 800x480 screen gives scale 1.5 and offsetX (800-720)/2 = 40.
	 */
	private boolean CalScale() {
		if (mScreenWidth <= 0 || mScreenHeight <= 0)
			return false;
		if (mScreenWidth / mScreenHeight == mResolutionWidth / mResolutionHeight) {
			mScaleX = mScreenWidth / mResolutionWidth;
			mScaleY = mScaleX;
			mScaleOffsetX = 0;
			mScaleOffsetY = 0;
		} else if (mScreenWidth / mScreenHeight < mResolutionWidth
				/ mResolutionHeight) {
			mScaleX = mScreenWidth / mResolutionWidth;
			mScaleOffsetX = 0;
			mScaleY = mScaleX;
			mScaleOffsetY = (mScreenHeight - mScaleY * mResolutionHeight) / 2;
		} else {
			mScaleY = mScreenHeight / mResolutionHeight;
			mScaleOffsetY = 0;
			mScaleX = mScaleY;
			mScaleOffsetX = (mScreenWidth - mScaleX * mResolutionWidth) / 2;
		}
		Log.d("DrawEngine.CalScale", "scalex=" + mScaleX + " scaley=" + mScaleY);
		Log.d("DrawEngine.CalScale", "offsetx=" + mScaleOffsetX + " offsety="
				+ mScaleOffsetY);
		return true;
	}

	/**
	 * Engines are drawn in registration order, so items of later engines paint over earlier ones;
	 * null is ignored.
	 */
	public void RegisterBaseEngine(BaseEngineInterface engine) {
		if (engine != null) {
			mEngineList.add(engine);
		}
	}

	public void ClearBaseEngine() {
		mEngineList.clear();
	}

	/**
	 * Filters run in registration order on each engine's item list before that list is drawn.
	 */
	public void RegisterFilterEngine(FilterEngineInerface engine) {
		if (engine != null) {
			mFilterEngineList.add(engine);
		}
	}

	public void Pause() {
		Log.d("DrawEngine.Pause()","Pause`");
	}

	public void Resume() {
		Log.d("DrawEngine.Resume()","Resumed");
	}
	public void setOffset(int x, int y) {
		mOffsetX = x;
		mOffsetY = y;
	}

	public void addOffset(int x, int y) {
		mOffsetX += x;
		mOffsetY += y;
	}

	public void Draw(Canvas c) throws GameException {
		if (c!=null) {
			// Clearing to opaque black and resetting the line anchor each frame keeps lines from
			// joining points of the previous frame; the anchor is not reset between engines, so
			// line points of consecutive engines connect.
			c.drawARGB(255, 0, 0, 0);
			mPreLinePoint.x = -1;
			mPreLinePoint.y = -1;
			for (BaseEngineInterface engine: mEngineList) {
				// The query rectangle is the design area shifted by the camera offset, e.g. offset
				// (100,0) on a 480x320 design asks for x 100..580 and y 0..320.
				ArrayList<DrawItem> itemlist = engine.QueryItemsForDraw(
								mOffsetX, mOffsetY,
								mResolutionWidth+mOffsetX,
								mResolutionHeight+mOffsetY
						);
				
				if (itemlist != null) {
					//filter the list
					for (FilterEngineInerface filterengine: mFilterEngineList) {
						// Filters change the list in place; the loop below draws whatever they
						// leave in it.
						filterengine.processDrawItemList(itemlist);
					}
					for(DrawItem item: itemlist) {
						DrawItem(c,item);
					}						
				}
			}
			
			// The bars are painted after the items so anything drawn past the design area is
			// hidden in the margins.
			if (mIsUseEdge) {
				if (mScaleOffsetX > 0) {
					c.drawRect(0, 0, mScaleOffsetX, mScreenHeight, mCornerPaint);
					c.drawRect(mScaleOffsetX+mResolutionWidth*mScaleX, 0, mScreenWidth, mScreenHeight, mCornerPaint);
				}
				if (mScaleOffsetY > 0) {
					c.drawRect(0, 0, mScreenWidth, mScaleOffsetY, mCornerPaint);
					c.drawRect(0, mScaleOffsetY+mResolutionHeight*mScaleY, mScreenWidth, mScreenHeight, mCornerPaint);
				}
			}
			// White fade: alpha starts at 0 and grows by 8 per frame; after the frame drawn at 248
			// the value reaches 256, clamps to 255 and is reset to -1 in the same call, so the
			// fade lasts 32 frames and never draws full white.
			if (whitemask != -1){
				Paint p = new Paint();
				p.setColor(Color.WHITE);
				p.setStyle(Style.FILL);
				p.setAlpha(whitemask);
				whitemask +=8;
				if(whitemask >= 255) whitemask = 255;
				if (mIsUseEdge)
					c.drawRect(mScaleOffsetX, mScaleOffsetY, mScaleOffsetX+mResolutionWidth*mScaleX,
						mScaleOffsetY+mResolutionHeight*mScaleY, p);
				else
					c.drawRect(0, 0, mScreenWidth, mScreenHeight,p);
				if(whitemask == 255) whitemask = -1;
			}
			
			// Black fade: alpha steps by 18 from 0 and values above 255 are drawn as 255; the
			// effect stops after the frame drawn at 396 because the next value, 414, exceeds 400,
			// so it runs 23 frames, the last 8 (270 to 396) fully black.
			if (blackmask != -1){
				Paint p = new Paint();
				p.setColor(Color.BLACK);
				p.setStyle(Style.FILL);
				p.setAlpha(blackmask);
				if(blackmask>255) p.setAlpha(255);
				blackmask +=18;
				if (mIsUseEdge)
					c.drawRect(mScaleOffsetX, mScaleOffsetY, mScaleOffsetX+mResolutionWidth*mScaleX,
						mScaleOffsetY+mResolutionHeight*mScaleY, p);
				else
					c.drawRect(0, 0, mScreenWidth, mScreenHeight,p);
				if(blackmask > 400) blackmask = -1;
			}
			
			// Circle effect: the growth step rises by 1.6 per frame, so sizes go 2.6, 6.8, 12.6
			// and so on. The four rectangles black out everything outside the centred square of
			// side circlesize and the circle bitmap is scaled onto that square. Once the size
			// reaches 900 times mScaleX the effect goes idle, yet the bitmap is still drawn that
			// frame at its last size.
			if (circlesize != -1){
				circlesizeAcc +=1.6;
				circlesize+=circlesizeAcc;
				mx.reset();
				mx.postScale( circlesize/circle.getWidth(),  circlesize/circle.getHeight());
				mx.postTranslate(mScreenWidth/2 - circlesize/2, mScreenHeight/2 - circlesize/2);

				
				if(circlesize < 900*mScaleX){
				c.drawRect(0, 0, mScreenWidth/2-circlesize/2, mScreenHeight, mCornerPaint);
				c.drawRect(mScreenWidth/2+circlesize/2, 0, mScreenWidth, mScreenHeight, mCornerPaint);
				c.drawRect(mScreenWidth/2-circlesize/2, 0, 
						mScreenWidth/2+circlesize/2, mScreenHeight/2-circlesize/2, mCornerPaint);
				c.drawRect(mScreenWidth/2-circlesize/2, mScreenHeight/2+circlesize/2, 
						mScreenWidth/2+circlesize/2, mScreenHeight, mCornerPaint);
				}
				else{
					circlesize = -1;
					circlesizeAcc = 1;
				}
				// DrawItem leaves the shared paint at the last item's alpha, so it is put back to
				// opaque before the circle is drawn.
				mBitmapPaint.setAlpha(255);
				
				c.drawBitmap(circle, mx, mBitmapPaint);
			}
		}
	}
	/**
	 * Current mask alpha, or -1 while that effect is idle.
	 */
	private int whitemask;
	private int blackmask;
	
	/**
	 * Calling a start method while its effect is running does not restart it.
	 */
	public void useWhiteMask(){
		if (whitemask == -1) whitemask = 0;
	}
	
	public boolean isWhiteMasking(){
		if (whitemask == -1)return false;
		else return true;
	}
	public void useBlackMask(){
		if (blackmask == -1) blackmask = 0;
	}
	public boolean isBlackMasking(){
		if (blackmask == -1)return false;
		else return true;
	}
	
	
	private float circlesize;
	private float circlesizeAcc;
	/**
	 * Size 0 starts the circle effect; circlesizeAcc keeps its value of 1 from construction or
	 * from the last finished run.
	 */
	public void useCircleSwitch(){
		if (circlesize == -1)circlesize=0;
	}
	
	public boolean isCircleSwitch(){
		if(circlesize == -1) return false;
		else return true;
	}
	
	
	/**
	 * Clears the singleton so the next Initialize builds a new engine; this instance's scale and
	 * effect state are left as they were.
	 */
	@Override
	public void Dispose() {
		mEngineList.clear();
		mFilterEngineList.clear();
		mDrawEngine = null;
	}

	/**
	 * Keeps the instance, the screen scaling and any running effect; only the engine lists and the
	 * camera offset are cleared.
	 */
	@Override
	public void Reset() {
		mEngineList.clear();
		mFilterEngineList.clear();
		mOffsetX = 0;
		mOffsetY = 0;		
	}
	
	private void DrawItem (Canvas c, DrawItem item) throws GameException{
		// Item positions are in design units and are scaled and shifted into screen space, e.g.
		// CenterX 100 at scale 1.5 with offsetX 40 lands at x 190.
		float cx = item.CenterX * mScaleX + mScaleOffsetX;
		float cy = item.CenterY * mScaleY + mScaleOffsetY;
		float w = item.Width * mScaleX;
		float h = item.Height * mScaleY;
		Vector2 origin = item.Origin;
		boolean flipX = item.FlipX;
		boolean flipY = item.FilpY;
		mBitmapPaint.setAlpha(item.AlphaForCanvas);
		
		// Each line-point item joins the previous one drawn this frame, even with other items
		// between them; y is flipped with mScreenHeight because the stored point is still y-up.
		if (item.IsLinePoint) {
			if ((mPreLinePoint.x!=-1)&&(mPreLinePoint.y!=-1)) {
				c.drawLine(mPreLinePoint.x,
					mScreenHeight-mPreLinePoint.y, 
					cx, 
					mScreenHeight-cy, 
					mLinePaint);
				mPreLinePoint.x = cx;
				mPreLinePoint.y = cy;
			}else {
				mPreLinePoint.x = cx;
				mPreLinePoint.y = cy;
			}
		} else {
			// Text uses cy as the canvas baseline directly, without the mScreenHeight flip applied
			// to bitmaps and lines.
			if ((item.Text!=null) && 
					(item.ResourceId != null) &&
					(ResourceEngine.getInstance().getFontPaintResource(item.ResourceId) != null)) {
				// The font Paint comes from ResourceEngine and is shared, so its colour is set per
				// item and its text size is put back after a scaled draw: at scale 1.5 a 20px font
				// draws at 30px and then returns to 20.
				Paint textpaint = ResourceEngine.getInstance().getFontPaintResource(item.ResourceId);
				textpaint.setColor(item.colorInt);
				
				if(mScaleX != 1){
					float ts = textpaint.getTextSize();
					textpaint.setTextSize(ts*mScaleX);
					c.drawText(item.Text, cx, cy, textpaint);

					textpaint.setTextSize(ts);
				}else c.drawText(item.Text, cx, cy, textpaint);
					
			}
			else if (item.ResourceId != null) {
				String resID = item.ResourceId;
				// The flag only changes which bitmap name is looked up, picked by the truncated
				// screen height; the sizing below still runs, and flipped copies are cached under
				// the chosen name.
				if(mDontScaleBMP){
					switch((int)mScreenHeight){
					
					
					case 240:
						resID = "WQ_"+item.ResourceId;
						break;	
					case 320: 
						resID = "H_"+item.ResourceId;
						break;
					// other screen heights use the plain resource name
					default :
						resID = item.ResourceId;
					break;
					
					}
					
					
				}
				Bitmap bmp = ResourceEngine.getInstance().getBitmapResource(resID);
				if (bmp != null 
						&& c != null) {
					mx.reset();
					// A non-positive item size means the bitmap's own size times the screen scale.
					if ((w <= 0) || (h <= 0)) {
						w = bmp.getWidth()*mScaleX;
						h = bmp.getHeight()*mScaleY;
					}
					// Differences under 2 pixels on both axes skip the scale step: a 64x64 bitmap
					// with w 65 draws unscaled, while w 66 scales it by 66/64 horizontally.
					if (Math.abs(w-bmp.getWidth())>=2 || 
							Math.abs(h-bmp.getHeight())>=2) {
						mx.postScale(w/bmp.getWidth(),
								h/bmp.getHeight());
					}
					// The angle is in radians, counter-clockwise with y up, so the y-down canvas
					// turns by its negative. The pivot is the scaled origin, or the centre when
					// there is none.
					mx.postRotate(-(float)Math.toDegrees(item.Angle), 
							(origin==null)?w/2:origin.x*mScaleX,
							(origin==null)?h/2:origin.y*mScaleY);
					// The matrix scales, then rotates about the pivot in the scaled bitmap's own
					// coordinates, then moves its top-left so the centre lands at (cx,
					// mScreenHeight - cy).
					mx.postTranslate(cx-w/2, mScreenHeight-cy-h/2);
					// A mirrored copy is built once per resource name and cached in ResourceEngine
					// under a suffixed name, so later frames reuse it; flipY wins when both flags
					// are set, and because the pixels are mirrored the matrix above applies
					// unchanged.
					if(flipY){
						if(ResourceEngine.getInstance().getBitmapResource(resID+"_flipy")==null){
							int []srcPixs = new int[bmp.getWidth()*bmp.getHeight()];
							bmp.getPixels(srcPixs, 0, bmp.getWidth(), 0,0, bmp.getWidth(), bmp.getHeight());
							//按上下镜像
							for(int i=0, len=bmp.getHeight()/2; i<len; i++){
								// Row i swaps with row H-1-i at the same column: for i 0 and j 0
								// the indices are H*W-1 and W-1, the last pixels of the last and
								// first rows; an odd height leaves the middle row in place.
								for(int j=0; j<bmp.getWidth(); j++){
									int tmp = srcPixs[(bmp.getHeight()-i)*bmp.getWidth()-(j+1)];
									srcPixs[(bmp.getHeight()-i)*bmp.getWidth()-(j+1)] = srcPixs[(i+1)*bmp.getWidth()-(j+1)];
									srcPixs[(i+1)*bmp.getWidth()-(j+1)] = tmp;
								}
							}
							// The copy is mutable ARGB_8888 so setPixels can write the mirrored
							// array into it.
							Bitmap bmp_m = bmp.copy(Config.ARGB_8888, true);
							bmp_m.setPixels(srcPixs, 0, bmp.getWidth(), 0,0, bmp.getWidth(), bmp.getHeight());
							ResourceEngine.getInstance().addBitmapResource(resID+"_flipy",bmp_m);
						}
						c.drawBitmap(ResourceEngine.getInstance().getBitmapResource(resID+"_flipy"), mx, mBitmapPaint);
					}else if(flipX){
						if(ResourceEngine.getInstance().getBitmapResource(resID+"_flipx")==null){
							int []srcPixs = new int[bmp.getWidth()*bmp.getHeight()];
							bmp.getPixels(srcPixs, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
							//按左右镜像
							for(int i=0, len=bmp.getWidth()/2; i<len; i++){
								// Column i swaps with column W-1-i in each row j, through indices
								// (j+1)*W-(i+1) and j*W+i.
								for(int j=0; j<bmp.getHeight(); j++){
									int tmp = srcPixs[(j+1)*bmp.getWidth()-(i+1)];
									srcPixs[(j+1)*bmp.getWidth()-(i+1)] = srcPixs[j*bmp.getWidth()+i];
									srcPixs[j*bmp.getWidth()+i] = tmp;
								}
							}
							Bitmap bmp_m = bmp.copy(Config.ARGB_8888, true);
							bmp_m.setPixels(srcPixs, 0, bmp.getWidth(), 0,0, bmp.getWidth(), bmp.getHeight());
							ResourceEngine.getInstance().addBitmapResource(resID+"_flipx",bmp_m);
						}
						c.drawBitmap(ResourceEngine.getInstance().getBitmapResource(resID+"_flipx"), mx, mBitmapPaint);
					}else{
						c.drawBitmap(bmp,mx, mBitmapPaint);
					}
				}
			}
		}
		
	}

	/**
	 * Read-only access to the scale and margins CalScale derived.
	 */
	public float getScaleOffsetX() {
		return mScaleOffsetX;
	}

	public float getScaleOffsetY() {
		return mScaleOffsetY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getScreenWidth() {
		return mScreenWidth;
	}

	public float getScreenHeight() {
		return mScreenHeight;
	}
	public void setDontScaleBMP(boolean mDontScaleBMP){
		this.mDontScaleBMP = mDontScaleBMP;
	}
	public boolean isDontScaleBMP(){
		return mDontScaleBMP;
	}
}
