/*
 * Collects device, package, screen and font values into one shared instance. The public mContext
 * field must be set before initResource runs, because every lookup goes through it. Afterwards
 * other classes read the results from public fields.
 */
package com.synerex.radio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.synerex.radio.lazylist.ImageLoader;

public class ResourceManager {

	public Context mContext;
	public int apiLevel;
	public String deviceName;
	public String versionName;
	public String packageName;
	public String appName;
	public ImageLoader mImageLoader;
	public int screenWidth;
	public int screenHeight;
	public int advWidth;
	public int advHeight;
	
	public Typeface tfRobotoRegular;
	public Typeface tfRobotoBold;
	
	public static ResourceManager instance;
	
	public void initResource()
	{
		
		apiLevel = Build.VERSION.SDK_INT;
		deviceName =  Build.MODEL;
		packageName = mContext.getPackageName();
		// packageName must be set here before the version lookup below, and RadioData.init also
		// reads it.
		mImageLoader = new ImageLoader(mContext);
		
		//get version name
		PackageInfo pInfo = null;
		try {
			pInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(pInfo != null)
		{
			versionName = pInfo.versionName;
		}
		else
			versionName = "1.0";
		
		//get screen resolution
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		//get status bar height
		statusbarHeight = Utils.getStatusBarHeight(mContext);
		
		//get adv size
		DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
		int density = dm.densityDpi;
		// Scales a 320 by 50 dp banner to pixels, multiplying before dividing to keep precision.
		// For example, 480 dpi gives 960 by 150, and 120 dpi gives 240 by 37 with the half pixel
		// truncated.
		advWidth = 320*density/DisplayMetrics.DENSITY_DEFAULT;
		advHeight = 50*density/DisplayMetrics.DENSITY_DEFAULT;

		tfRobotoRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
		tfRobotoBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");

	}
	
	public static ResourceManager getInstance()
	{
		if(instance==null)
			instance = new ResourceManager();
		return instance;
	}

	/**
	 * Filled by initResource from Utils.getStatusBarHeight.
	 */
	public int statusbarHeight;
	
}
