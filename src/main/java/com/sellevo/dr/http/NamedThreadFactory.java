/*
 * Names each pool thread DRHttpReuqester # plus a counter starting at 1, giving #1, #2 and so on.
 */
package com.sellevo.dr.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory{
	private final AtomicInteger threadCount = new AtomicInteger(1);
	private RequestExecutor owner;

	public final Thread newThread(final Runnable r) {
		return new Thread(r, "DRHttpReuqester #" + threadCount.getAndIncrement());
	}
}
