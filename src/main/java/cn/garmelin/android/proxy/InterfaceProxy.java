package cn.garmelin.android.proxy;

import android.content.Context;

import cn.garmelin.android.DService;
import cn.garmelin.android.PluginLoader;
import cn.garmelin.android.dispatch.ListenerDispatcher;
import cn.garmelin.android.db.PreferenceHelper;
import cn.garmelin.android.db.PreferenceKeys;
import cn.garmelin.android.interfaces.DInterface;
import cn.garmelin.android.listener.DLoadListener;
import cn.garmelin.android.listener.DataListener;
import cn.garmelin.android.listener.DownloadListener;
import cn.garmelin.android.net.NetUtils;
import cn.garmelin.android.tools.L;

/**
 * Proxy that forwards calls to the dynamically loaded DInterface implementation.
 */
public class InterfaceProxy implements DInterface {

    private String TAG = "DDowInterfaceImpl";
    private Context context;
    /**
     * Null until the plugin class loads; every forwarding method checks it first.
     */
    private DInterface delegate;
    private DLoadListener loadListener;

    /**
     * initSdk runs when the loader reports onSuccess through sdkCallback.
     */
    public InterfaceProxy(Context context) {
        this.context = context;
        PluginLoader.getInstance(this.context).setLoadCallback(sdkCallback);
    }

    public void setLoadListener(DLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * On success, initSdk runs before loadListener.onSuccess; the other events are only passed on.
     */
    private PluginLoader.LoadCallback sdkCallback = new PluginLoader.LoadCallback() {

        @Override
        public void onSuccess() {
            initSdk();
            if (loadListener != null) {
                loadListener.onSuccess();
            }
        }

        @Override
        public void onStart() {
            if (loadListener != null) {
                loadListener.onStart();
            }
        }

        @Override
        public void onFail() {
            if (loadListener != null) {
                loadListener.onFail();
            }
        }

        @Override
        public void onLoading() {
            if (loadListener != null) {
                loadListener.onLoading();
            }
        }
    };

    /**
     * Empty: initialisation happens in initSdk with the D_PPID meta-data and the saved user id,
     * not with these arguments.
     */
    @Override
    public void init(Context con, String ppid, String userId) {
    }
    
    /**
     * Forwards only when the delegate's class has the method, so a plugin lacking it makes the
     * call a silent no-op. With no delegate yet, loadImplement is tried but this call is dropped.
     */
    @Override
    public void show(Context con) {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "show")) {
                delegate.show(con);
            }
        } else {
            loadImplement();
        }
    }

    @Override
    public void setUserId(String userId) {
        // Saved before forwarding, so initSdk can pass it to delegate.init even when the plugin
        // loads later.
        PreferenceHelper.getInstance(context).saveString(PreferenceKeys.KEY_USER_ID, userId);
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "setUserId")) {
                delegate.setUserId(userId);
            }
        } else {
            loadImplement();
        }
    }

    @Override
    public void checkPoints(DataListener dataListener) {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "checkPoints")) {
                delegate.checkPoints(dataListener);
            }
        } else {
            loadImplement();
        }
    }

    @Override
    public void consumePoints(int points, DataListener dataListener) {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "consumePoints")) {
                delegate.consumePoints(points, dataListener);
            }
        } else {
            loadImplement();
        }
    }

    @Override
    public String getUnitName() {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "getUnitName")) {
                return delegate.getUnitName();
            }
        } else {
            loadImplement();
        }
        // Reached both when the method is unavailable and when no delegate exists.
        return null;
    }

    @Override
    public void getReopenAdList(Context con, int size, DataListener dataListener) {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "getReopenAdList")) {
                delegate.getReopenAdList(con, size, dataListener);
            }
        } else {
            loadImplement();
        }
    }

    @Override
    public void getNormalAdList(Context con, int size, DataListener dataListener) {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "getNormalAdList")) {
                delegate.getNormalAdList(con, size, dataListener);
            }
        } else {
            loadImplement();
        }
    }

    @Override
    public void download(Context con, int id, String packName) {
        // Unlike show and the ad list calls, this and the calls below do not try loadImplement
        // when the delegate is null.
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "download")) {
                delegate.download(con, id, packName);
            }
        }
    }

    @Override
    public void getAdDetail(Context con, int id, DataListener dataListener) {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "getAdDetail")) {
                delegate.getAdDetail(con, id, dataListener);
            }
        }
    }

    @Override
    public void addMissionListener(Context context, DataListener missionListener) {
        if (delegate != null) {
            if (PluginLoader.getInstance(this.context).isMethodAvailable(delegate.getClass(), "addMissionListener")) {
                delegate.addMissionListener(context, missionListener);
            }
        }
    }

    @Override
    public void onAOWLaunch() {
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "onAOWLaunch")) {
                delegate.onAOWLaunch();
            }
        }
    }

    @Override
    public void onAOWExit() {
        // Called without the isMethodAvailable check the other forwards use.
        if (delegate != null) {
            delegate.onAOWExit();
        }

    }

    @Override
    public void setDownloadListener(DownloadListener downLoadListener) {
        L.v(TAG, "setDownloadListener");
        if (delegate != null) {
            if (PluginLoader.getInstance(context).isMethodAvailable(delegate.getClass(), "setDownloadListener")) {
                delegate.setDownloadListener(downLoadListener);
            }
        }
    }
  
    @Override
    public void onResume(Context context) {
        L.v(TAG, "onResume");
        if (delegate != null) {
            if (PluginLoader.getInstance(this.context).isMethodAvailable(delegate.getClass(), "onResume")) {
    			delegate.onResume(context);
            }
        }
    }

    /**
     * init sdk
     */
    private void initSdk() {
        // Throws NullPointerException when D_PPID is missing, since getMetaData then returns null.
        String ppId = NetUtils.getMetaData(context, "D_PPID").toString();
        String userId = PreferenceHelper.getInstance(context).getString(PreferenceKeys.KEY_USER_ID, null);
        // load the implementation
        delegate = (DInterface) PluginLoader.getInstance(context).loadInstance("cn.aow.android.impl.DImplement");
        if (delegate != null) {
            L.v("D_TAG", "init sdk ");
            // Installed before delegate.init, so the delegate already holds the dispatcher when
            // init runs.
            setDownloadListener(ListenerDispatcher.getInstance().asListener());
            delegate.init(context, ppId, userId);
            // DService is stopped and then started only after a successful load.
            DService.stop(context);
            DService.start(context);
        } else {
            L.e("D_TAG", "init sdk error!");
            PluginLoader.getInstance(context).reload();
            L.e("D_TAG", "init sdk restart");
        }
    }

    /**
     * 加载实现类
     */
    private void loadImplement() {
        // Keeps the existing delegate when loading returns null; unlike initSdk it neither calls
        // init nor sets the download listener.
        Object obj = PluginLoader.getInstance(context).loadInstance("cn.aow.android.impl.DImplement");
        if (obj != null)
            delegate = (DInterface) obj;
    }
}
