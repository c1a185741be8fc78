package com.sellevo.dr.layout;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.http.TextCallback;
import com.sellevo.dr.sdk.DRSdkInterface;

/**
 * Receives the text of the collection request and sets up a PageLoader with the arguments given to
 * load.
 */
final class ViewLoadCallback
  implements TextCallback
{
  private DRSdkInterface delegate;
  private int layoutId;
  private int requestId;
  private Context context;
  private RelativeLayout container;

  ViewLoadCallback(Context paramContext, int layoutId, RelativeLayout paramRelativeLayout, DRSdkInterface paramDRSdkInterface, int requestId)
  {
    this.context = paramContext;
    this.layoutId = layoutId;
    this.container = paramRelativeLayout;
    this.delegate = paramDRSdkInterface;
    this.requestId = requestId;
  }

  @Override
  public final void callback(String paramString) {
    PageLoader localPageLoader = new PageLoader();
    // Density must be set before anything is rendered.
    PageLoader.setDensity(this.context);
    localPageLoader.setLayoutId(this.layoutId);
    localPageLoader.setContainer(this.container);
    localPageLoader.setDelegate(this.delegate);
    localPageLoader.setContext(this.context);
    localPageLoader.setRequestId(this.requestId);
    // With no network, the delegate gets null even when text arrived. Empty text also reports
    // null.
    if (!(DRUtil.isNetworkAvailable(context)))
    {
    	localPageLoader.getDelegate().didViewOpen(null);
    	Log.d("drsdk", "当前网络不可用");
    }
    else if (!DRUtil.isEmpty(paramString)) {
      if (!localPageLoader.startLoading(paramString))
        Log.d("drsdk", " DREngine load view error ");
    }
    else localPageLoader.getDelegate().didViewOpen(null);
  }
}
