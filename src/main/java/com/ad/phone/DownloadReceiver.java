package com.ad.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver
  extends BroadcastReceiver
{
  final AdInterface adInterface;
  
  /**
   * Keeps the interface whose download status is re-queried on every broadcast.
   */
  DownloadReceiver(AdInterface paramAdInterface)
  {
    super();
    this.adInterface = paramAdInterface;
  }
  
  /**
   * The intent's contents are ignored, so any broadcast it is registered for triggers a query.
   */
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.adInterface.queryDownloadStatus();
  }
}
