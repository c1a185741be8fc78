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

  ViewLoadCallback(Context context, int layoutId, RelativeLayout container, DRSdkInterface delegate, int requestId)
  {
    this.context = context;
    this.layoutId = layoutId;
    this.container = container;
    this.delegate = delegate;
    this.requestId = requestId;
  }

  @Override
  public final void callback(String url) {
    PageLoader loader = new PageLoader();
    // Density must be set before anything is rendered.
    PageLoader.setDensity(this.context);
    loader.setLayoutId(this.layoutId);
    loader.setContainer(this.container);
    loader.setDelegate(this.delegate);
    loader.setContext(this.context);
    loader.setRequestId(this.requestId);
    // With no network, the delegate gets null even when text arrived. Empty text also reports
    // null.
    if (!(DRUtil.isNetworkAvailable(context)))
    {
    	loader.getDelegate().didViewOpen(null);
    	Log.d("drsdk", "当前网络不可用");
    }
    else if (!DRUtil.isEmpty(url)) {
      if (!loader.startLoading(url))
        Log.d("drsdk", " DREngine load view error ");
    }
    else loader.getDelegate().didViewOpen(null);
  }
}
