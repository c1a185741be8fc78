package cn.garmelin.android.dispatch;

import cn.garmelin.android.listener.DownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for all download listeners
 */
public class ListenerDispatcher implements DownloadListener {
	/**
	 * Created lazily by addListener and set back to null by clearListeners; while null every
	 * callback does nothing.
	 */
	private List<DownloadListener> listeners;
	private static ListenerDispatcher instance;

	private ListenerDispatcher() {

	}

	public static ListenerDispatcher getInstance() {
		if (instance == null)
			instance = new ListenerDispatcher();
		return instance;
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice per event.
	 */
	public void addListener(DownloadListener listener) {
		if (listeners == null)
			listeners = new ArrayList<DownloadListener>();
		listeners.add(listener);
	}

	public void removeListener(DownloadListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Returns this instance, so it can be registered as a single DownloadListener that fans out to
	 * every added listener.
	 */
	public DownloadListener asListener() {
		return this;
	}

	public void clearListeners() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}

	@Override
	public void onDownloadStart(int id) {
		if (listeners != null) {
			// Listeners run in the order added; adding or removing one from inside a callback
			// makes this loop throw ConcurrentModificationException.
			for (DownloadListener listener : listeners) {
				listener.onDownloadStart(id);
			}
		}
	}

	@Override
	public void onProgressChange(int id, long total, long process) {
		if (listeners != null) {
			for (DownloadListener listener : listeners) {
				listener.onProgressChange(id, total, process);
			}
		}
	}

	@Override
	public void onDownloadSuccess(int id) {
		if (listeners != null) {
			for (DownloadListener listener : listeners) {
				listener.onDownloadSuccess(id);
			}
		}

	}

	@Override
	public void onDownloadFailed(int id, String failedReason) {
		if (listeners != null) {
			for (DownloadListener listener : listeners) {
				listener.onDownloadFailed(id, failedReason);
			}
		}

	}

	@Override
	public void onInstallSuccess(int id) {
		if (listeners != null) {
			for (DownloadListener listener : listeners) {
				listener.onInstallSuccess(id);
			}
		}

	}
}
