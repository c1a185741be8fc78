package cn.garmelin.android;

import android.content.Context;

import cn.garmelin.android.tools.L;

import java.lang.reflect.Method;

/**
 * 插件加载器。插件的类打包在应用里（插件下载在这里拿不到），所以从应用自己的ClassLoader加载。
 */
public class PluginLoader {

    /**
     * The first caller's context is kept; later getInstance calls ignore the context they pass.
     */
    private static PluginLoader instance;
    private Context context;
    private LoadCallback loadCallback;

    private PluginLoader(Context context) {
        this.context = context;
    }

    public static PluginLoader getInstance(Context context) {
        if (instance == null)
            instance = new PluginLoader(context);
        return instance;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * (重新)加载插件，结果通过LoadCallback通知：入口类加载得到时onSuccess，否则onFail
     */
    public void reload() {
        // With no callback set, nothing is loaded at all.
        if (loadCallback != null) {
            loadCallback.onStart();
            // Success only means the entry class could be instantiated; the instance itself is
            // discarded.
            if (loadInstance("cn.aow.android.impl.DImplement") != null)
                loadCallback.onSuccess();
            else
                loadCallback.onFail();
        }
    }

    /**
     * 创建插件里的类的实例，失败返回null
     */
    public Object loadInstance(String className) {
        try {
            // Needs a public no-argument constructor; any failure, including a class not found,
            // gives null.
            return context.getClassLoader().loadClass(className).newInstance();
        } catch (Exception e) {
            L.e("D_TAG", "load " + className + " error: " + e);
            return null;
        }
    }

    /**
     * 插件的类是否有这个方法（旧版本插件可能没有）
     */
    public boolean isMethodAvailable(Class<?> clazz, String methodName) {
        // Matches by name only over public and inherited methods, so overloads are not told apart.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName))
                return true;
        }
        return false;
    }

    public interface LoadCallback {
        void onSuccess();
        void onStart();
        void onFail();
        void onLoading();
    }
}
