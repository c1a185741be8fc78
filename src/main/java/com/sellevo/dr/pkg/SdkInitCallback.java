/*
 * Passed to DRSdk.initialize by LocalAppContrast; the result of initialization is ignored.
 */
package com.sellevo.dr.pkg;

import com.sellevo.dr.sdk.DRInitListener;

final class SdkInitCallback implements DRInitListener {
    private LocalAppContrast contrast;
    
	@Override
	public final void initCallback(boolean isSuccess) {
	}

}
