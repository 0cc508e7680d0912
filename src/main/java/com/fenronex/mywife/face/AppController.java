/*
 * Application subclass created before any activity; it keeps a static reference to itself, loads
 * three fonts from assets once, and holds the adPos counter that screens share by casting the
 * application object.
 */
package com.fenronex.mywife.face;

import android.app.Application;
import android.graphics.Typeface;

public class AppController  extends Application {
	private static AppController mInstance;
	public  Typeface faceContent ;
	public  Typeface fontleroy;
	public  Typeface fancyPants;
	public int adPos = 0;
	 
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		setTypeFace();

	}
	public static synchronized AppController getInstance() {
		return mInstance;
	}
	 
	private void setTypeFace() {
		 
		faceContent =Typeface.createFromAsset(getAssets(), "font1.ttf");
		fontleroy =Typeface.createFromAsset(getAssets(), "font3.ttf");
		fancyPants =Typeface.createFromAsset(getAssets(), "font2.ttf");		
		
	}
  
 

}
