package cn.garmelin.android.proxy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import cn.garmelin.android.PluginLoader;
import cn.garmelin.android.interfaces.DServiceInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Forwards each Service lifecycle call, with the host Service, to a service object loaded by class
 * name.
 */
public class ServiceProxy implements DServiceInterface {

	private Context context;
	private DServiceInterface delegate;

	/**
	 * Loads eagerly; if that gives null, each later call retries loading, but that call itself is
	 * not forwarded.
	 */
	public ServiceProxy(Context context) {
		this.context = context;
		loadService();
	}

	private void loadService() {
		Object obj = PluginLoader.getInstance(context).loadInstance("cn.dm.android.DMService");
		if (obj != null)
			delegate = (DServiceInterface) obj;
	}

	@Override
	public IBinder onBind(Service service, Intent intent) {
		if (delegate != null) {
			return delegate.onBind(service, intent);
		} else {
			loadService();
			// No binding is offered until the delegate loads.
			return null;
		}
	}

	@Override
	public void dump(Service service, FileDescriptor fd, PrintWriter writer, String[] args) {
		if (delegate != null) {
			delegate.dump(service, fd, writer, args);
		} else {
			loadService();
		}
	}

	@Override
	public void onConfigurationChanged(Service service, Configuration config) {
		if (delegate != null) {
			delegate.onConfigurationChanged(service, config);
		} else {
			loadService();
		}
	}

	@Override
	public void onCreate(Service service) {
		if (delegate != null) {
			delegate.onCreate(service);
		} else {
			loadService();
		}
	}

	@Override
	public void onDestroy(Service service) {
		if (delegate != null) {
			delegate.onDestroy(service);
		} else {
			loadService();
		}
	}

	@Override
	public void onLowMemory(Service service) {
		if (delegate != null) {
			delegate.onLowMemory(service);
		} else {
			loadService();
		}
	}

	@Override
	public int onStartCommand(Service service, Intent intent, int flags, int startId) {
		if (delegate != null) {
			return delegate.onStartCommand(service, intent, flags, startId);
		} else {
			loadService();
			// START_STICKY while no delegate exists, so the system restarts the service after it
			// is killed and loading is retried.
			return Service.START_STICKY;
		}
	}

	@Override
	public void onTaskRemoved(Service service, Intent rootIntent) {
		if (delegate != null) {
			delegate.onTaskRemoved(service, rootIntent);
		} else {
			loadService();
		}
	}

	@Override
	public void onTrimMemory(Service service, int level) {
		if (delegate != null) {
			delegate.onTrimMemory(service, level);
		} else {
			loadService();
		}
	}

}
