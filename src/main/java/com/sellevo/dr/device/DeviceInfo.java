package com.sellevo.dr.device;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.storage.ConfigStore;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备信息：请求参数里的设备字段，以及 GPU 型号与加速度计读数的采集。
 */
public final class DeviceInfo {
    static GlProbeView probeView;

    /**
     * The GPU model is probed once through a GL view on the activity and kept in the "GPU_MODEL"
     * preference; the accelerometer gives the x_y_axis value on its first reading.
     */
    public static void start(Context context) {
        AppConfig.gpuModel = ConfigStore.getInstance().getPreference(context, "GPU_MODEL");
        // The probe needs an Activity. With any other context and no stored model, the GPU stays
        // unknown for this run.
        if (DRUtil.isEmpty(AppConfig.gpuModel) && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new GlProbeStarter((Activity) context));
        }
        // getDefaultSensor gives null on devices without an accelerometer, and registration then
        // does nothing.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(new SensorListener(sensorManager), sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    // 以 & 开头，接在基础参数之后
    public static String collectInfo(Context context) {
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, String> entry : getInfo(context).entrySet()) {
            // Values are URL-encoded with the platform default charset. Example: model "Pixel 7"
            // becomes "&model=Pixel+7".
            info.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue())));
        }
        return info.toString();
    }

    public static String getInfoValue(String key, Context context) {
        // Builds the whole map on each call; an unknown key gives null.
        return getInfo(context).get(key);
    }

    private static Map<String, String> getInfo(Context context) {
        DisplayMetrics metrics = DRUtil.getRealDisplayMetrics(context);
        // LinkedHashMap keeps insertion order, so collectInfo always lists the fields in this
        // order.
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osversion", Build.VERSION.RELEASE);
        // Example: "1080x2400", width first.
        info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        info.put("gpu", AppConfig.gpuModel);
        info.put("pkg", context.getPackageName());
        return info;
    }
}
