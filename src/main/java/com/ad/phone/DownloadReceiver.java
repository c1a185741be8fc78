/*
 * BroadcastReceiver that ignores the intent's contents. Any broadcast it receives makes
 * AdInterface query the download status again, the same step DownloadObserver triggers.
 */
package com.ad.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver
  extends BroadcastReceiver
{
  final AdInterface adInterface;
  
  DownloadReceiver(AdInterface adInterface)
  {
    super();
    this.adInterface = adInterface;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    this.adInterface.queryDownloadStatus();
  }
}
