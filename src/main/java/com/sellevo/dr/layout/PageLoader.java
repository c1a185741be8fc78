package com.sellevo.dr.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sellevo.dr.cache.CacheSync;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.sdk.DRSdk;
import com.sellevo.dr.sdk.DRSdkInterface;
import com.sellevo.dr.view.DrViewElement;
import com.sellevo.dr.view.assist.ViewBuilder;
import com.sellevo.dr.view.assist.ViewNode;
import com.sellevo.dr.view.assist.ViewTreeParser;

import java.util.ArrayList;

/**
 * One page load. The layout response is parsed into view nodes, "main" is rendered into the
 * container, and the delegate is told the result.
 */
public final class PageLoader extends ViewContext
  implements ResponseListener
{
  private ViewTreeParser parser = null;
  private ViewBuilder viewBuilder = null;
  private RelativeLayout container = null;
  private int layoutId = -1;
  private int requestId = -1;
  private View rootView = null;
  private Context context = null;
  private ProgressDialog progressDialog;
  private static long lastLoadId;

  public PageLoader()
  {
    this.parser = new ViewTreeParser();
    this.viewBuilder = new ViewBuilder(this);
  }

  /**
   * Returns without any delegate callback when the container or delegate is null. Screen size goes
   * into AppConfig before the request so that later layout uses it.
   */
  public static void load(int layoutId, RelativeLayout container, Context context, DRSdkInterface delegate, int requestId)
  {
	//容器为空时不展示该页面
    if (container == null)
      Log.d("drsdk", " 传进来的view is not RelativeLayout 类型");
    else if (delegate == null)
      Log.d("drsdk", "delegate没有实现DRSdkInterface接口");
    else {
      ViewBounds screenSize = DRUtil.getScreenSize(context);
      AppConfig.screenWidth = screenSize.width;
      AppConfig.screenHeight = screenSize.height;
      SdkApi.startCollectionRequest(context, layoutId, DRUtil.joinNonEmpty(DRUtil.getUserInstalledPackages(context)), CacheSync.dels, CacheSync.reinstall, new ViewLoadCallback(context, layoutId, container, delegate, requestId));
    }
  }

  private void setRootView(View rootView)
  {
    this.rootView = rootView;
  }

  private void setViewBuilder(ViewBuilder viewBuilder)
  {
    this.viewBuilder = viewBuilder;
  }

  /**
   * Each top-level child node is stored in secondaryData under its name, and a duplicate name
   * overwrites the earlier node. Returns false for empty input or a failed parse.
   */
  private boolean parseLayout(Object layout)
  {
    boolean bool = false;
    if (!DRUtil.isEmpty(layout)) {
      ViewNode root = this.parser.parse(layout);
      if (root != null) {
        ArrayList children = root.getChildren();
        for (int i = 0; i < children.size(); i++) {
          getSecondaryData().put(((ViewNode)children.get(i)).getName(), children.get(i));
        }

        bool = true;
      }
    }
    return bool;
  }

  /**
   * The dialog needs a context that can host a window. Any exception is logged and gives false,
   * and the caller then only logs. The result arrives in onSuccess or onFailure.
   */
  boolean startLoading(String url)
  {
    boolean bool = false;
    try {
		 // THEME_HOLO_LIGHT exists only from API 11.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			progressDialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);  
		 }else{
			progressDialog = new ProgressDialog(context);
		 }
		
		progressDialog.setMessage("数据加载中，请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		getEngine().loadImage(url, this);
		bool = true;
	} catch (Exception e) {
		 Logger.error(DRUtil.getStackTrace(e));
	}
    
   
    return bool;
  }

  static void setDensity(Context context)
  {
    // One density serves both axes, the layout unit and the animation offsets.
    AppConfig.density = AppConfig.unitSize = AppConfig.scale = DRUtil.getDisplayMetrics(context).density;
  }
  
  
  //判断Activity是否已经被销毁
  @TargetApi(17)
  private static boolean isActivityValid(Context context){
	  boolean result=false;
	  Activity activity=null;
	  if(context instanceof Activity){
		  activity=(Activity)context;
	  }
	  if(activity!=null){
		  result=true;
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			  if (activity.isDestroyed() || activity.isFinishing()) {  
				  result=false;
				  Logger.error("Activity is invalid. isDestoryed-->" + activity.isDestroyed()+" isFinishing-->"+activity.isFinishing());
			  }
		  }else{
			  if (activity.isFinishing()){
				  Logger.error("Activity is invalid. isFinishing-->" + activity.isFinishing());
				  result=false;
			  }
		  }
	  }
	  
	 
	  return result;
  }
  
 
  @TargetApi(11)
  private void showProgress(){
	
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		progressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_HOLO_LIGHT);  
	 }else{
		progressDialog = new ProgressDialog(context);
	 }
	 progressDialog.setMessage("数据加载中，请稍后...");
	 progressDialog.setCanceledOnTouchOutside(false);
	 progressDialog.show();
  }
  
  /**
   * The dialog is dismissed only while its Activity is alive, because dismissing over a finished
   * window can throw. With a non-Activity context it is never dismissed.
   */
  private void dismissProgress(){
	  Activity activity=null;
	  boolean valid=false;
	  if(context instanceof Activity){
		  activity=(Activity)context;
	  }
	  if(activity!=null){
		  valid=true;
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			  if (activity.isDestroyed() || activity.isFinishing()) {  
				  valid=false;
				  Logger.error("Activity is invalid. isDestoryed-->" + activity.isDestroyed()+" isFinishing-->"+activity.isFinishing());
			  }
		  }else{
			  if (activity.isFinishing()){
				  Logger.error("Activity is invalid. isFinishing-->" + activity.isFinishing());
				  valid=false;
			  }
		  }
	  }
	 if(valid){
		  if (progressDialog != null && progressDialog.isShowing()) {
			  progressDialog.dismiss();
		  }
	 }
  }
  
  /**
   * The root is tagged with requestId. A failed render reports null. Without a container, the
   * delegate is not notified.
   */
  private void showMainView(){
	  ViewBounds bounds = DRUtil.getLayoutRect(this.container);
	  
	  //创建root View
	  View view = this.viewBuilder.render("main",  bounds);
	 
	   if (view == null)
	        getDelegate().didViewOpen(null);
	      else {
	        this.rootView = view;
	        this.rootView.setTag(Integer.valueOf(this.requestId));
	        if (this.container != null) {
	          this.container.addView(view);

	          // The load event fires only for elements that have params.
	          if (((DrViewElement)view).getParams() != null) {
	            DRUtil.fireLoad(view);
	          }
	          if (getDelegate() != null) {
	            getDelegate().didViewOpen(view);
	            // The screen is laid out only after the delegate has seen the view.
	            DRSdk.layoutScreen(this.context);
	          }
	        }
	      }
  }
  

  private RelativeLayout getContainer() {
    return this.container;
  }

  private int getLayoutId() {
    return this.layoutId;
  }

  private int getRequestId() {
    return this.requestId;
  }

  public final void setLayoutId(int layoutId)
  {
    this.layoutId = layoutId;
  }

  public final void setContext(Context context) {
     this.context = context;
  }

  public final void setContainer(RelativeLayout container) {
    this.container = container;
  }

  @Override
  public final void onSuccess(String url, Object result)
  {
    boolean bool = false;
    // Same parse as parseLayout. If it fails, the dialog is closed and the delegate gets null.
    if (!DRUtil.isEmpty(result)) {
      ViewNode root = this.parser.parse(result);
      if (root != null) {
        ArrayList children = root.getChildren();
        for (int i = 0; i < children.size(); i++) {
          getSecondaryData().put(((ViewNode)children.get(i)).getName(), children.get(i));
        }

        bool = true;
      }
    }

    if (bool)
    {
    	// The dialog is closed before rendering so it does not cover the new view.
    	dismissProgress();
    	
    	ViewBounds bounds = DRUtil.getLayoutRect(container);
    	
    	//创建root View
    	View view = this.viewBuilder.render("main",  bounds);
    
    	
        if (view == null)
            getDelegate().didViewOpen(null);
         else {
           rootView = view;
           rootView.setTag(Integer.valueOf(requestId));
           if (container != null) {
             container.addView(view);
             if (((DrViewElement)view).getParams() != null) {
               DRUtil.fireLoad(view);
             }
             if (getDelegate() != null) {
               getDelegate().didViewOpen(view);
               DRSdk.layoutScreen(this.context);
             }
           }
         }
    }
    else onFailure(null);
  }

  @Override
  public final void onFailure(Throwable error) {
	 
	dismissProgress();
    getDelegate().didViewOpen(null);
  }

  public final void setRequestId(int requestId) {
    this.requestId = requestId;
  }

  /**
   * The root view must still be attached to a parent. It is dropped from activeViews before the
   * delegate is told.
   */
  public final void close() {
    //解绑子View
	((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
	AppConfig.activeViews.remove(this.rootView);
    getDelegate().didViewClose(this.rootView);
  }

  public final ViewBuilder getViewBuilder() {
    return this.viewBuilder;
  }

  public final View getRootView()
  {
    return this.rootView;
  }

  public final Context getContext() {
    return this.context;
  }
}
