/*
 * Runs the startup scene: each call to step draws one frame of a splash sequence and then loads
 * the game's assets. While mIsFirst is set, a black overlay fades off the presenter text, fades
 * back on, and the loading image for this screen size is drawn. The next step loads the scripts
 * and every resource they list. From then on the overlay fades in over that image until isDone
 * reports true. mPaintMask carries the overlay alpha from phase to phase, and the scale fields
 * from computeScale map 720x480 design coordinates onto the screen.
 */
package com.bratevia.jetfly.gamescenes.scenes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.bratevia.game.application.GameApplication;
import com.bratevia.game.engines.singletonengine.resource.ResourceEngine;
import com.bratevia.game.engines.singletonengine.script.ScriptsEngine;
import com.bratevia.game.engines.singletonengine.script.entries.GameResource;
import com.bratevia.game.engines.singletonengine.sound.SoundEngine;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.gamescene.SceneInterface;
import com.bratevia.jetfly.gamescenes.GamingScenes;

import java.io.IOException;
import java.io.InputStream;

public class GameLoad implements SceneInterface {
	/**
	 * Loading image decoded at the end of the splash; it is drawn again during the closing fade
	 * and recycled when that fade completes.
	 */
	private Bitmap loadingbmp;
	/*渐出*/
	private boolean mFadingOut=false;
	/*加载背景*/
	private boolean mShowLoadingImage;
	/**
	 * Set once the closing fade reaches full black; isDone returns it.
	 */
	private boolean mIsOver=false;
	/**
	 * True during the splash phase; cleared once the loading image has been drawn, which sends the
	 * next step to asset loading.
	 */
	private boolean mIsFirst=true;
	/**
	 * Set after all resources have loaded; it enables the closing fade at the end of each step.
	 */
	private boolean mIsToMenu;
	
	
	private float mScreenWidth =0;
	
	private float mScreenHeight=0;
	
	private float mResolutionWidth =0; 
	private float mResolutionHeight=0; 
	private boolean mExtrude=false;
	private float mScaleX =0;
	private float mScaleY=0; 
	private float mScaleOffsetX =0;
	private float mScaleOffsetY=0; 
	
	
	private Paint mTextpaint=null;
	private Paint mBlackPaint=null;
	
	/**
	 * Alpha of the black overlay, from 0 to 255: 255 hides everything beneath it, 0 shows the
	 * content fully.
	 */
	private int mPaintMask;
	
	private GameApplication mApp = null;
	
	public GameLoad(GameApplication app, int w, int h){
		this.mApp = app;
		mScreenWidth = w;
		mScreenHeight = h;
		// Design resolution in which every layout constant in step is expressed.
		mResolutionWidth=720;
		mResolutionHeight=480;
		mBlackPaint=new Paint();
		mBlackPaint.setStyle(Paint.Style.FILL);
		mBlackPaint.setColor(Color.BLACK);
		mPaintMask=255;
		computeScale();
		
		mTextpaint = new Paint();
		Typeface font;
		
		font = Typeface.createFromAsset(mApp.getAssets(), "font/Whimsy.ttf");
		
		// Text size follows the horizontal scale, so the 32-unit design size keeps its proportion
		// on any screen.
		mTextpaint.setTextSize(32*mScaleX);
		mTextpaint.setTypeface(font);
		mTextpaint.setColor(Color.WHITE);
		mTextpaint.setAntiAlias(true);
	}

	public void step() {
		if(mIsFirst){
			/*商标渐显,再渐出*/
			float textx=230*mScaleX+mScaleOffsetX;
			float texty=255*mScaleY+mScaleOffsetY;
			float bmpx=360*mScaleX+mScaleOffsetX;
			float bmpy=240*mScaleY+mScaleOffsetY;
			// The loading image is laid out as 854x480 design units centred on the design point
			// (360,240). On 800x480, bmpx is 400 and baroffsetx is 400-427 = -27, so the image
			// overhangs both sides, and baroffsety is 480-240-240 = 0.
			float barwidth=854*mScaleX;
			float barheight=480*mScaleY;
			float baroffsetx=bmpx-barwidth/2;
			float baroffsety=mScreenHeight-bmpy;
			baroffsety-=barheight/2;
			try{		
				
				Canvas canvas = mApp.getCanvasGraphic().getCanvas();
				if(mFadingOut){
					// At 16 per step from 0 the alpha passes 255 on the 16th step; the clamp there
					// ends the fade and triggers the loading image.
					mPaintMask+=16;
					if(mPaintMask > 255){
						mPaintMask=255;
						mShowLoadingImage=true;
					}				
					mBlackPaint.setAlpha(mPaintMask);
					canvas.drawText("BRATEVIA PRESENTS", textx, texty, mTextpaint);				
					canvas.drawRect(0, 0,mScreenWidth, mScreenHeight, mBlackPaint);
				}else{
					// Text fade-in: 3 per step from 255 reaches exactly 0 after 85 steps, which
					// the equality test below relies on.
					if(mPaintMask > 0)
						mPaintMask -= 3;
					else
						mPaintMask = 0;
					
					mBlackPaint.setAlpha(mPaintMask);
					
					canvas.drawText("BRATEVIA PRESENTS", textx, texty, mTextpaint);	
					canvas.drawRect(0, 0,mScreenWidth, mScreenHeight, mBlackPaint);
					
					if(mPaintMask == 0){
						// Holds the fully revealed text for two seconds by blocking the calling
						// thread.
						Thread.sleep(2000);
						mFadingOut=true;
					}
				}
				if(mShowLoadingImage){
					 /*Load 画面*/
			        String loadingfile="loading.jpg";
					// Uses a prefixed variant of loading.jpg for screen heights 240, 320 and 600;
					// any other height uses the unprefixed file.
					switch(GamingScenes.mScreenH){
					case 240:
						loadingfile="WQ_"+loadingfile;
						break;
					case 320:
						loadingfile="H_"+loadingfile;
						break;
					case 600:
						loadingfile="WS_"+loadingfile;
						break;
					default:
				
					}
					// If opening fails, the exception is printed and mIsFirst stays true, so the
					// next step retries with the overlay held at 255.
					InputStream is =mApp.getAssets().open("data/background/"+loadingfile);
					loadingbmp = BitmapFactory.decodeStream(is);
					is.close();
					canvas.drawBitmap(loadingbmp, baroffsetx, baroffsety, null);				
					/*
					 * 一系列的加载函数将在下一次Step中加载
					 * */
					mIsFirst=false;
				}												
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			/*自动加载所有特殊资源*/
			if(!mIsToMenu){
				try {
					// Scripts load first because the resource map iterated below comes from them;
					// each kind of resource is then loaded in its own pass over that map.
					ScriptsEngine.getInstance().LoadScripts();
					for(GameResource gameres:ScriptsEngine.getInstance().getGameResourceMap().values())
						ResourceEngine.getInstance().LoadBitMapResource(gameres.ResourcePathList);
					for(GameResource gameres:ScriptsEngine.getInstance().getGameResourceMap().values())
						ResourceEngine.getInstance().LoadFontResource(gameres.ResourceFontsList);
					for(GameResource gameres:ScriptsEngine.getInstance().getGameResourceMap().values())
						SoundEngine.getInstance().LoadSoundResource(gameres.ResourceSoundList);					
					for(GameResource gameres:ScriptsEngine.getInstance().getGameResourceMap().values())
						SoundEngine.getInstance().LoadMusicResource(gameres.ResourceMusicList);
					// 清理内存
					System.gc();
					Thread.sleep(100);
					// Resets the overlay to transparent so the closing fade starts with the
					// loading image fully visible.
					mPaintMask=0;
					mIsToMenu=true;
				} catch (GameException e) {
					// After any of these caught failures mIsToMenu stays false, so the next step
					// repeats the whole load.
					Log.d(e.function, e.message);
				}catch (IOException e){
					e.printStackTrace();
				}catch (InterruptedException e){
					e.printStackTrace();
				}
			}
		}
		// Runs in the step that finished loading and in every later one; at 12 per step from 0 the
		// alpha passes 255 on the 22nd step, where the clamp makes the equality test below true.
		if(mIsToMenu){
			float bmpx=360*mScaleX+mScaleOffsetX;
			float bmpy=240*mScaleY+mScaleOffsetY;
			float barwidth=854*mScaleX;
			float barheight=480*mScaleY;
			float baroffsetx=bmpx-barwidth/2;
			float baroffsety=mScreenHeight-bmpy;
			baroffsety-=barheight/2;
			mPaintMask+=12;
			if(mPaintMask > 255){
				mPaintMask=255;
			}
			mBlackPaint.setAlpha(mPaintMask);
			
			Canvas canvas = mApp.getCanvasGraphic().getCanvas();
			canvas.drawBitmap(loadingbmp, baroffsetx, baroffsety, null);
			canvas.drawRect(0, 0,mScreenWidth, mScreenHeight, mBlackPaint);									
			if(mPaintMask == 255){
				// Frees the loading image's pixels once the screen is fully black, then pauses one
				// second before reporting the scene done.
				loadingbmp.recycle();
				System.gc();
				try{
				Thread.sleep(1000);
				}catch(Exception e){
					
				}
				this.mIsOver=true;
			}
		}
		
	}

	public void dispose() {
		Log.d("GameLoad","dispose");
	}

	public boolean isDone() {
		return mIsOver;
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

	
	/**
	 * Touches are consumed and ignored while loading.
	 */
	public boolean touchDown(int x, int y, int pointer) {
		
		return true;
	}


	public boolean touchDragged(int x, int y, int pointer) {
		return true;
	}

	
	public boolean touchUp(int x, int y, int pointer) {
		return true;
	}


	public void sensorChanged(float SensorX, float SensorY, float SensorZ) {
	
		
	}

	@Override
	public void pause() {
		
	}

	
	public void resume() {
		
	}	
	
	public void computeScale(){
		// The design aspect is 720/480 = 1.5. A wider screen scales by height and centres
		// horizontally (800x480 gives scale 1 and offset 40); a narrower one scales by width and
		// centres vertically (640x480 gives scale 0.89 and offsetY 26.7).
		if(mScreenWidth/mScreenHeight == mResolutionWidth/mResolutionHeight){
			mScaleX=mScreenWidth/mResolutionWidth;
			mScaleY=mScaleX;
			mScaleOffsetX=0;
			mScaleOffsetY=0;	
		}else if(mScreenWidth/mScreenHeight < mResolutionWidth/mResolutionHeight){
			mScaleX=mScreenWidth/mResolutionWidth;
			mScaleOffsetX=0;
			
			mScaleY=mScaleX;
			mScaleOffsetY=(mScreenHeight-(mResolutionHeight*mScaleX))/2;
		}else{
			mScaleY=mScreenHeight/mResolutionHeight;
			mScaleOffsetY=0;
			
			mScaleX=mScaleY;
			mScaleOffsetX=(mScreenWidth-(mResolutionWidth*mScaleY))/2;
		}		
	}
}
