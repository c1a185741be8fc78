/*
 * Runnable that finishes the activity held by the given AdInterface when it runs.
 */
package com.ad.phone;

final class FinishActivityTask implements Runnable{
	final AdInterface adInterface;
	FinishActivityTask(AdInterface adInterface){
		this.adInterface = adInterface;
	}
	@Override
	public final void run(){
		adInterface.activity.finish();
	}
}
