/*
 * Converts between sp, dp and pixel units and reads screen size and density from the context's
 * DisplayMetrics. Each method reads the metrics inside a try block and returns 0 when anything
 * throws, for example with a null context, so callers cannot tell a failure from a real zero.
 */
package com.xh.earn.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 
 * 屏幕尺寸处理工具类
 * 
 */
public class ScreenUtil {

	/**
	 * 
	 * 将sp值转换为px值，保证文字大小不变
	 * 
	 * spValue
	 * （DisplayMetrics类中属性scaledDensity）
	 * 
	 */
    public static int sp2px(Context context, float spValue) {
    	 int result = 0;
		try {
			// scaledDensity is density scaled by the user's font size setting, so sp results
			// follow that setting while the dp methods below do not.
			final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
	        // Adding 0.5 before the cast rounds positive results to the nearest int: 10sp at scale
	        // 1.5 gives 15.5, cast to 15; 3sp gives 5.0, so 5. The cast truncates toward zero, so
	        // negative inputs do not round the same way.
	        result = (int) (spValue * fontScale + 0.5f);
		} catch (Exception e) {
		}
        return result;
    }  
    
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context,float pxValue) {
    	int result = 0;
    	try {
	    	final float fontScale = context.getResources().getDisplayMetrics().scaledDensity; 
	    	// Same rounding in the other direction: 45px at scale 3.0 gives 15.0 plus 0.5, cast to
	    	// 15.
	    	result = (int) (pxValue / fontScale + 0.5f);
    	} catch (Exception e) {
		}
    	return result;
    }
    
    /**
	 * 
	 * 将dp值转换为px值，保证尺寸大小不变
	 * 
	 * dpValue
	 * （DisplayMetrics类中属性density）
	 * 
	 */
    public static int dp2px(Context context,float dpValue) {
    	int result = 0;
    	try {
	    	float scale = context.getResources().getDisplayMetrics().density;  
	        result = (int) (dpValue * scale + 0.5f);
    	} catch (Exception e) {
		}
    	return result;
    }  
    
    /**
	 * 
	 * 将px值转换为dp值，保证尺寸大小不变
	 * 
	 * pxValue
	 * （DisplayMetrics类中属性density）
	 * 
	 */
    public static int px2dp(Context context,float pxValue) {
    	int result = 0;
    	try {
	    	float scale = context.getResources().getDisplayMetrics().density;  
	        result = (int) (pxValue / scale + 0.5f);
    	} catch (Exception e) {
		}
    	return result;
    }
    
    
	/**
	 * 获取屏幕宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context){
		int result = 0;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			result = dm.widthPixels;
		} catch (Exception e) {
		}
		return result;
	}
	
	
	/**
	 * 获取屏幕高度
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context){
		int result = 0;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			result = dm.heightPixels;
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 获取屏幕比率
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context){
		float density = 0f;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			density = dm.density;
		} catch (Exception e) {
		}
		return density;
	}
	
}
