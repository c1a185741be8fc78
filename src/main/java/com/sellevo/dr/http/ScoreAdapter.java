/*
 * Turns a spend-score reply into a boolean: non-empty text counts as true only if it equals true
 * ignoring case, an empty reply reports nothing, and a failure reports false.
 */
package com.sellevo.dr.http;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.sdk.DRScoreInterface;

final class ScoreAdapter implements ResponseListener {

	private DRScoreInterface scoreCallback;

	ScoreAdapter(DRScoreInterface callback) {
		scoreCallback = callback;
	}

	@Override
	public void onFailure(Throwable error) {
		scoreCallback.spendScoreCallback(false);
	}

	@Override
	public void onSuccess(String url, Object result) {
		if(!DRUtil.isEmpty(result)) scoreCallback.spendScoreCallback((boolean) Boolean.parseBoolean(String.valueOf(result)));
	}

}
