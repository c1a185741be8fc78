/*
 * Static helpers for a layout engine that builds Android views from parsed JSON descriptions, plus
 * probes of device and app state. Layout runs in a fixed order: resolveRect turns each frame into
 * parent-relative bounds, layoutChildren applies it to each child, and setLayoutRect turns bounds
 * into RelativeLayout margins and size. applyStyle paints the background and stores one
 * ActionRunner per event name in the element's params map; fireLoad, fireViewLoad and
 * fireScreenEvents later look those runners up by name and restart them. drawTextureBitmap
 * stretches a bitmap as three or nine slices. The rest reads foreground apps, installed packages
 * and services, converts JSON to plain collections, and starts the SDK's services; shared state is
 * an atomic id counter and two lazily cached system managers.
 */
package com.sellevo.dr.cache;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.model.AppInfo;
import com.sellevo.dr.pkg.AppInstaller;
import com.sellevo.dr.process.AppProcess;
import com.sellevo.dr.sdk.DRInitListener;
import com.sellevo.dr.sdk.DRService;
import com.sellevo.dr.sdk.ProcessService;
import com.sellevo.dr.storage.ConfigStore;
import com.sellevo.dr.storage.DataLoader;
import com.sellevo.dr.storage.DiskCache;
import com.sellevo.dr.view.DRListView;
import com.sellevo.dr.view.DrViewElement;
import com.sellevo.dr.view.assist.Background;
import com.sellevo.dr.view.assist.ClickBinder;
import com.sellevo.dr.view.assist.TextureParams;
import com.sellevo.dr.view.assist.TextureType;
import com.sellevo.dr.view.assist.ViewNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DRUtil
{
    private static String TAG = "DRUtil";
    /**
     * Counter behind nextId; it starts at 1, so the first id handed out is 1.
     */
    private static final AtomicInteger sIdGenerator = new AtomicInteger(1);
    private static int sCounter   = 1;
    private static int sPendingCount;

    /**
     * Filled on the first isScreenOn call from whatever context is passed then; later contexts are
     * not used to look it up again.
     */
    private static PowerManager sPowerManager;
    /**
     * Filled lazily by isKeyguardLocked in the same way as sPowerManager.
     */
    private static KeyguardManager sKeyguardManager;

    // 1 for landscape, 0 for portrait, -1 otherwise
    public static int getScreenOrientation(Context context) {

        // Any other configuration value, such as undefined or square, yields -1, and
        // fireScreenEvents then restarts no runner for the element.
        switch(context.getResources().getConfiguration().orientation)
        {
            case Configuration.ORIENTATION_LANDSCAPE:
                return 1;
            case Configuration.ORIENTATION_PORTRAIT:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Treats the border's x and y as left and top insets and its width and height as right and
     * bottom insets, shrinking the background in place and returning that same object. Example:
     * border (2,3,4,5) on background (0,0,100,50) gives (2,3,94,42).
     */
    private static ViewBounds mergeMargins(ViewBounds border, ViewBounds background)
    {
        if (border.x != 0)
        {
            background.x += border.x;
            background.width -= border.x;
        }

        if (border.y != 0)
        {
            background.y += border.y;
            background.height -= border.y;
        }

        if (border.width != 0)
        {
            background.width -= border.width;
        }

        if (border.height != 0)
        {
            background.height -= border.height;
        }

        return background;
    }

    // Values within [-1, 1] are relative to the parent, others are multiples of the unit size
    public static ViewBounds resolveRect(ViewBounds parentBounds, ViewBounds rc, boolean center)
    {
        ViewBounds bounds = new ViewBounds();
        // A value of exactly 1 or -1 still counts as relative, so a width of 1 fills the parent
        // while a width of 2 means two unit sizes.
        if(rc.x < -1.0f || rc.x > 1.0f){
            bounds.x = parentBounds.x + rc.x * AppConfig.unitSize;
        }else{
            bounds.x = parentBounds.x + parentBounds.width * rc.x;
        }

        if(rc.y < -1.0f || rc.y > 1.0f){
            bounds.y = parentBounds.y + rc.y * AppConfig.unitSize;
        }else{
            bounds.y = parentBounds.y + parentBounds.height * rc.y;
        }

        if(rc.width < -1.0f || rc.width > 1.0f){
            bounds.width = rc.width * AppConfig.unitSize;
        }else{
            bounds.width = parentBounds.width * rc.width;
        }

        if(rc.height < -1.0f || rc.height > 1.0f){
            bounds.height = rc.height * AppConfig.unitSize;
        }else{
            bounds.height = parentBounds.height * rc.height;
        }

        // Negative results are measured back from the parent's far edge. Example: parent
        // (0,0,320,480) and rc.x = -0.25 give -80 above, then 320 - 80 = 240.
        if (0.0f > bounds.x)
        {
            bounds.x = parentBounds.x + parentBounds.width + bounds.x;
        }

        if (0.0f > bounds.y)
        {
            bounds.y = parentBounds.y + parentBounds.height + bounds.y;
        }

        // A negative width or height means the parent's size minus that amount; -0.1 of a 320 wide
        // parent becomes 320 - 32 = 288.
        if (0.0f > bounds.width)
        {
            bounds.width = parentBounds.width + bounds.width;
        }

        if (0.0f > bounds.height)
        {
            bounds.height = parentBounds.height + bounds.height;
        }

        // With centering the resolved x and y name the centre point; x = 240 with width 100 turns
        // into a left edge of 190.
        if (center)
        {
            bounds.x -= bounds.width / 2.0f;
            bounds.y -= bounds.height / 2.0f;
        }

        return bounds;
    }

    private static ViewBounds sizeOf(Bitmap image) {
        return new ViewBounds(0, 0, image.getWidth(), image.getHeight());
    }

    @SuppressWarnings("unchecked")
    public static Object parseJson(Object jsonDesc) {
        Object result = null;
        if (!isEmpty(jsonDesc)) {
            try {
                if (jsonDesc.toString().trim().charAt(0) == '[') {
                    result = toList(new JSONArray(jsonDesc.toString()));
                } else {
                    result = toMap(new JSONObject(jsonDesc.toString()));
                }
            } catch (JSONException e) {
                Logger.info(TAG, "描述文件解析失败，原因：" + Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * Formats with the device's default time zone and locale, for example "2024-01-31 13:05:09"
     * style text.
     */
    public static String getCurrentTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(time));
    }

    public static String getStackTrace(Throwable ex) {
        return ex == null ? "" : Log.getStackTraceString(ex);
    }

    public static String joinNonEmpty(List<String> elements) {
        // The caller's list is changed: remove("") drops only the first empty entry. The loop
        // still skips the others, along with blank and "null" entries. Example: ["a", "", "b", "
        // "] gives "a$b".
        String joined = "";
        if (elements != null && !elements.isEmpty()) {
            elements.remove("");
            StringBuilder stringBuilder = new StringBuilder();

            for (String element : elements) {
                if (!isEmpty(element)) {
                    stringBuilder.append("$").append(element);
                }
            }

            // Every kept element is preceded by "$", so cutting the first character removes the
            // leading separator; when nothing was kept the result is "".
            joined = stringBuilder.length() > 0 ? stringBuilder.substring(1) : "";
        }

        return joined;
    }

    public static String joinWithDot(Object[] elements) {
        // Each element's toString is followed by a dot and the last dot is cut off, so {"a", 1}
        // gives "a.1". A null array or a null element throws NullPointerException; an empty array
        // gives "".
        String result = "";

        for (Object element : elements) {
            result += element.toString() + ".";
        }

        if (elements.length != 0) {
            result = result.substring(0, result.length() -1);
        }

        return result;
    }

    public static ArrayList copyFrom(ArrayList list, int start) {
        // Returns null rather than an empty list when start is at or past the end. Otherwise it
        // returns a new list holding the same element references from start onward; size 3 with
        // start 1 copies indexes 1 and 2. A negative start throws from get.
        ArrayList result;

        if (list.size() <= start) {
            result = null;
        } else {
            result = new ArrayList();

            for (int i = start; i < list.size(); i++) {
                result.add(list.get(i));
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked") private static List toList(JSONArray array) {
        List result = new ArrayList();

        for (int i = 0; i < array.length(); i++) {
            // opt keeps JSON nulls as the JSONObject.NULL sentinel, so they pass into the list
            // unchanged while nested arrays and objects are converted.
            Object value = array.opt(i);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            result.add(value);
        }

        return result;
    }

    @SuppressWarnings("unchecked") private static Map toMap(JSONObject object) {
        // Key order follows HashMap, not the JSON text; nested arrays and objects become List and
        // Map in the same way as in toList.
        Map result = new HashMap();
        Iterator iterator = object.keys();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = object.opt(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            result.put(key, value);
        }

        return result;
    }

    public static void launchApp(Context context, AppInfo appInfo) {

        // A package counts as installed only if isAppInstalled finds it with a matching process
        // name; otherwise the user sees a toast and nothing is launched.
        if (!isAppInstalled(context, appInfo.packageName)) {
            showToast(context, "应用不存在，请重新安装！");
        } else {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
            if (launchIntent == null) {
                Logger.debug(TAG, "APP not found!");
            } else {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Starting an activity from a service context needs a new task, whereas an
                // activity context can start it in its own task, so the flag is added only for
                // services.
                if (context instanceof Service) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(launchIntent);
                // Runs only after the launch request is made, passing the AppInfo on to
                // ProcessService as its "adInfo" extra.
                startProcessService(context, appInfo);
            }
        }
    }

    public static void showToast(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void startServiceOf(Context context, Class serviceClass) {
        // Explicit intent bound to this app's own package, so only the named service class in this
        // app receives it.
        String pkgName = context.getPackageName();
        Intent intent = new Intent(context, serviceClass);
        intent.setPackage(pkgName);
        context.startService(intent);
    }


    public static void fireScreenEvents(View view) {

        // Throws ClassCastException unless the view is a DrViewElement whose loader is a
        // PageLoader, which supplies the context for the orientation.
        DrViewElement element = (DrViewElement)view;
        int screenType = getScreenOrientation(((PageLoader)element.getLoader()).getContext());

        // Portrait (0) restarts the runner stored under "vscreen" and landscape (1) the one under
        // "hscreen"; any other orientation restarts neither.
        if (null != element.getParams() && 0 == screenType) {
            ActionRunner actionRunner = (ActionRunner) element.getParams().get("vscreen");
            if (null != actionRunner) {
                actionRunner.restart();
            }
        }

        if (null != element.getParams() && 1 == screenType) {
            ActionRunner actionRunner = (ActionRunner) element.getParams().get("hscreen");
            if (null != actionRunner) {
                actionRunner.restart();
            }
        }

        // Direct DrViewElement children are refreshed; other children and deeper descendants are
        // not touched here.
        if ((element) instanceof ViewGroup) {
            for (int i=0; i < ((ViewGroup)element).getChildCount(); i++) {
                View child = ((ViewGroup)element).getChildAt(i);

                if (child instanceof DrViewElement) {
                    ((DrViewElement)child).refresh();
                }
            }
        }
    }

    public static void setLayoutRect(View view, ViewBounds rc) {

        // Sizes are truncated to int, and a size that truncates to 0 becomes WRAP_CONTENT; a width
        // of 0.6 therefore means wrap content, not zero pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)rc.width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)rc.width, (int)rc.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)rc.height);
        // Position is expressed as left and top margins, so it is measured from the parent
        // RelativeLayout's top-left corner.
        layoutParams.leftMargin = (int) rc.x;
        layoutParams.topMargin = (int) rc.y;
        view.setLayoutParams(layoutParams);
    }

    public static void applyStyle(View view, ViewNode node) {
        DrViewElement element = (DrViewElement)view;
        // A color of 0 is treated as "no background" and the view is set fully transparent.
        if(node.getBackground() != null && node.getBackground().getColor() != 0){
            view.setBackgroundColor((int) node.getBackground().getColor());
        }else{
            view.setBackgroundColor(0);
        }

        // A rounded or bordered node gets a GradientDrawable that replaces the plain color set
        // above, carrying the radius, the stroke and the same fill color.
        if (node.getRadius() != 0 || (node.getBorder() != null && node.getBorder().getColor() != 0)) {

            int width     = node.getBorder() != null ? node.getBorder().getWidth() : 0;
            int radius    = node.getRadius();
            int color     = (node.getBorder() != null) ? (int)node.getBorder().getColor() : 0;
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(radius);
            gd.setStroke(width, color);

            gd.setColor((int)node.getBackground().getColor());
            view.setBackgroundDrawable(gd);

        }

        // A fresh params map replaces any earlier one, so after styling it holds only this node's
        // events. A node without events keeps whatever params it had, which may be null.
        if (node.getEventMap() != null && node.getEventMap().size() > 0) {
            element.setParams(new HashMap());
            Map eventMap = node.getEventMap();
            Set events = eventMap.keySet();
            ClickBinder.getInstance();
            for (String event : (Set<String>) events) {
                ArrayList actions = (ArrayList) eventMap.get(event);
                // Each event name maps to its own ActionRunner built from that event's action
                // list; the fire methods look runners up by these names.
                ActionRunner actionRunner = ActionRunner.create((View) element, actions);
                element.getParams().put(event, actionRunner);
                // Only the "click" event is also wired to a listener through ClickBinder; other
                // events run only when one of the fire methods restarts them.
                if (event.equals("click")) {
                    ClickBinder.bindClick((View) element);
                }
            }
        }
    }

    public static void notifyInitResult(final DRInitListener listener, final boolean result) {
        // Posting to AppConfig.handler runs the listener on that handler's thread rather than on
        // the caller's thread.
        AppConfig.handler.post(new InitNotifier(listener, result));
    }

    // Draws the bitmap stretched into the bounds, keeping the texture's edge areas unscaled along the stretch direction
    public static void drawTextureBitmap(Background background, Canvas canvas, ViewBounds bounds, Bitmap bitmap)
    {
        ViewBounds bitmapSize = new ViewBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        TextureParams texture = background.getTexture();
        ViewBounds rectSize = ViewBounds.sizeOf(bounds);
        TextureParams scaledTexture = new TextureParams(texture);

        if (texture.type == TextureType.DRTextureHorizontal) {
            // The left and right caps keep their aspect ratio by scaling with the height ratio,
            // and the middle slice takes the remaining width. Example: bitmap 30x10 with 5 pixel
            // caps drawn into 200x20 gives a scale of 2, caps of 10, and a middle drawn from x 5
            // width 20 to x 10 width 180.
            scaledTexture.leftWidth = texture.leftWidth * (rectSize.height / bitmapSize.height);
            scaledTexture.rightWidth = texture.rightWidth * (rectSize.height / bitmapSize.height);

            ViewBounds srcRc1 = new ViewBounds(0, 0, texture.leftWidth, bitmapSize.height);
            ViewBounds dstRc1 = new ViewBounds(0, 0, scaledTexture.leftWidth, rectSize.height);

            ViewBounds srcRc2 = new ViewBounds(texture.leftWidth, 0, bitmapSize.width - texture.leftWidth - texture.rightWidth, bitmapSize.height);
            ViewBounds dstRc2 = new ViewBounds(scaledTexture.leftWidth, 0, rectSize.width - scaledTexture.leftWidth - scaledTexture.rightWidth, rectSize.height);

            ViewBounds srcRc3 = new ViewBounds(bitmapSize.width - texture.rightWidth, 0, texture.rightWidth, bitmapSize.height);
            ViewBounds dstRc3 = new ViewBounds(rectSize.width - scaledTexture.rightWidth, 0, scaledTexture.rightWidth, rectSize.height);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, srcRc1.toRect(), dstRc1.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc2.toRect(), dstRc2.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc3.toRect(), dstRc3.toRect(), paint);
        } else if (texture.type == TextureType.DRTextureVertical) {
            // Top and bottom bands span the full width; their heights are the texture's heights
            // multiplied by the rect-to-bitmap height ratio, and the middle band takes the rest.
            scaledTexture.topHeight = texture.topHeight * (rectSize.height / bitmapSize.height);
            scaledTexture.bottomHeight = texture.bottomHeight * (rectSize.height / bitmapSize.height);

            ViewBounds srcRc1 = new ViewBounds(0, 0, bitmapSize.width, texture.topHeight);
            ViewBounds dstRc1 = new ViewBounds(0, 0, rectSize.width, scaledTexture.topHeight);

            ViewBounds srcRc2 = new ViewBounds(0, texture.topHeight, bitmapSize.width, bitmapSize.height - texture.topHeight - texture.bottomHeight);
            ViewBounds dstRc2 = new ViewBounds(0, scaledTexture.topHeight, rectSize.width, rectSize.height - scaledTexture.topHeight - scaledTexture.bottomHeight);


            ViewBounds srcRc3 = new ViewBounds(0, bitmapSize.height - texture.bottomHeight, bitmapSize.width, texture.bottomHeight);
            ViewBounds dstRc3 = new ViewBounds(0, rectSize.height - scaledTexture.bottomHeight, rectSize.width, scaledTexture.bottomHeight);


            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, srcRc1.toRect(), dstRc1.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc2.toRect(), dstRc2.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc3.toRect(), dstRc3.toRect(), paint);

        }else if(texture.type == TextureType.DRTextureFull){
            ViewBounds srcRc1 = new ViewBounds(0, 0, texture.leftWidth, texture.topHeight);
            ViewBounds dstRc1 = new ViewBounds(0, 0, scaledTexture.leftWidth, scaledTexture.topHeight);

            // Middle widths and heights are truncated to int, so fractional insets can leave a gap
            // of up to one pixel beside the right and bottom slices.
            int width1 = (int) (bitmapSize.width - texture.leftWidth - texture.rightWidth);
            int width2 = (int) (rectSize.width - scaledTexture.leftWidth - scaledTexture.rightWidth);
            ViewBounds srcRc2 = new ViewBounds(texture.leftWidth, 0, width1, texture.topHeight);
            ViewBounds dstRc2 = new ViewBounds(scaledTexture.leftWidth, 0, width2, scaledTexture.topHeight);

            ViewBounds srcRc3 = new ViewBounds(bitmapSize.width - texture.rightWidth, 0, texture.rightWidth, texture.topHeight);
            ViewBounds dstRc3 = new ViewBounds(rectSize.width - scaledTexture.rightWidth, 0, scaledTexture.rightWidth, scaledTexture.topHeight);

            int height1 = (int) (bitmapSize.height - texture.topHeight - texture.bottomHeight);
            int height2 = (int) (rectSize.height - scaledTexture.topHeight - scaledTexture.bottomHeight);
            ViewBounds srcRc4 = new ViewBounds(0, texture.topHeight, texture.leftWidth, height1);
            ViewBounds dstRc4 = new ViewBounds(0, scaledTexture.topHeight, scaledTexture.leftWidth, height2);

            ViewBounds srcRc5 = new ViewBounds(texture.leftWidth, texture.topHeight, width1, height1);
            ViewBounds dstRc5 = new ViewBounds(scaledTexture.leftWidth, scaledTexture.topHeight, width2, height2);

            ViewBounds srcRc6 = new ViewBounds(width1 + texture.leftWidth, texture.topHeight, texture.rightWidth, height1);
            ViewBounds dstRc6 = new ViewBounds(width2 + scaledTexture.leftWidth, scaledTexture.topHeight, scaledTexture.rightWidth, height2);

            ViewBounds srcRc7 = new ViewBounds(0, bitmapSize.height - texture.bottomHeight, texture.leftWidth, texture.bottomHeight);
            ViewBounds dstRc7 = new ViewBounds(0, rectSize.height - scaledTexture.bottomHeight, scaledTexture.leftWidth, scaledTexture.bottomHeight);

            ViewBounds srcRc8 = new ViewBounds(texture.leftWidth, bitmapSize.height - texture.bottomHeight, bitmapSize.width - texture.leftWidth - texture.rightWidth, texture.bottomHeight);
            ViewBounds dstRc8 = new ViewBounds(scaledTexture.leftWidth, rectSize.height - scaledTexture.bottomHeight, rectSize.width - scaledTexture.leftWidth - scaledTexture.rightWidth, scaledTexture.bottomHeight);

            ViewBounds srcRc9 = new ViewBounds(bitmapSize.width - texture.rightWidth, bitmapSize.height - texture.bottomHeight, texture.rightWidth, texture.bottomHeight);
            ViewBounds dstRc9 = new ViewBounds(rectSize.width - scaledTexture.rightWidth, rectSize.height - scaledTexture.bottomHeight, scaledTexture.rightWidth, scaledTexture.bottomHeight);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, srcRc1.toRect(), dstRc1.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc2.toRect(), dstRc2.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc3.toRect(), dstRc3.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc4.toRect(), dstRc4.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc5.toRect(), dstRc5.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc6.toRect(), dstRc6.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc7.toRect(), dstRc7.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc8.toRect(), dstRc8.toRect(), paint);
            canvas.drawBitmap(bitmap, srcRc9.toRect(), dstRc9.toRect(), paint);
        }else {
            // Types with no slicing draw the whole bitmap into bounds at its own position, whereas
            // the sliced branches draw from the canvas origin using only the size of bounds.
            Paint paint = new Paint();
            Rect rect1 = bitmapSize.toRect();
            Rect rect2 = bounds.toRect();
            canvas.drawBitmap(bitmap, rect1, rect2, paint);
        }

    }

    public static void layoutChildren(DrViewElement container) {
        if (container instanceof ViewGroup) {
            ViewGroup view = (ViewGroup)(container);
            for (int i=0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child instanceof DrViewElement) {
                    // The parent rectangle is the container's size anchored at 0,0, so child
                    // bounds are relative to the container, not to the screen. Only direct
                    // DrViewElement children are laid out here.
                    ViewBounds parentRc = ViewBounds.sizeOf(container.getBounds());
                    ViewBounds rc = resolveRect(parentRc, ((DrViewElement)child).getStyle().getFrame(), ((DrViewElement)child).getStyle().isCentered());
                    ((DrViewElement)child).setBounds(rc);
                }
            }
        }
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        if (!isEmpty(pkgName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept. The
                // result is true only when the default process name equals the package name, so an
                // app whose main process is renamed reports false. An empty name returns false
                // without a lookup.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return info.processName.equals(pkgName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }

        return false;
    }


    public static boolean isExpired(String url) {
        boolean ret = false;
        long diff;
        String timeStr;
        ConfigStore.getInstance();

        // Image URLs keep a "time" property under the URL itself and expire after
        // AppConfig.cacheTimeout. Other URLs are stamped per app id and expire after the stored
        // "modify_time_space" value, or 60000 ms when none is stored.
        if (isImageUrl(url)) {
            timeStr = ConfigStore.readProperty(url, "time");
            diff = AppConfig.cacheTimeout;
        } else {
            timeStr = ConfigStore.readProperty(url, "time_" + SdkApi.getAppIdValue());
            String space = ConfigStore.readProperty("modify_time", "modify_time_space");
            diff = Long.parseLong(isEmpty(space) ? "60000" : space);
        }
        // A missing timestamp counts as expired. Otherwise, stored 1000 with now 62000 and a
        // window of 60000 gives 61000 > 60000, which is expired. A non-numeric stored value throws
        // NumberFormatException.
        if (isEmpty(timeStr)) {
            ret = true;
        } else {
            Long t = Long.valueOf(timeStr);
            if (System.currentTimeMillis() - t > diff) {
                ret = true;
            }
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static Object[] copyOfRange(Object[] original, int start, int end){
        int originalLength = original.length;
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        Object[] result = (Object[]) Array
                .newInstance(original.getClass().getComponentType(), resultLength);
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

    public static String[] splitTokens(String str, String token) {

        // Each character of token is a separate delimiter and empty tokens are dropped, so "a,,b"
        // split on "," gives ["a", "b"]; a null str throws.
        StringTokenizer tokens = new StringTokenizer(str, token);
        String[] args = new String[tokens.countTokens()];
        int i = 0;
        while (tokens.hasMoreTokens()) {
            args[i] = tokens.nextToken();
            i++;
        }

        return args;
    }

    // Returns the next id, wrapping back to 1 after 0x00FFFFFF
    public static int nextId() {

        // Compare-and-set loop: if another thread moved the counter between the read and the
        // update, it retries. It returns the value before the increment, so 0x00FFFFFF is returned
        // once and the counter then restarts at 1.
        for (; ; ) {
            final int result = sIdGenerator.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1;
            if (sIdGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        // These metrics come from the default display as WindowManager reports them and can leave
        // out system decoration areas; getRealDisplayMetrics asks for the full panel instead.
        wm.getDefaultDisplay().getMetrics(metric);

        return metric;
    }

    private static String getForegroundProcess(ActivityManager am) {
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A process list that is null or has at most one entry gives "". A longer list gives the
        // first process marked foreground, or null if none is. Callers treat "" and null alike
        // through isEmpty.
        if (processes != null && processes.size() > 1) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return process.processName;
                }
            }
        } else {
            return "";
        }

        return null;
    }

    public static String removeWhitespace(String source) {
        String ret = "";
        if (!isEmpty(source)) {
            // "\s*" already covers every whitespace character, so all whitespace is removed: " a
            // b\n" becomes "ab". Null, blank and the literal "null" return "".
            Pattern whitespace = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = whitespace.matcher(source);
            ret = matcher.replaceAll("");
        }
        return ret;
    }

    public static void startProcessService(Context context, AppInfo info) {
        Intent intent = new Intent();
        String pkgName = context.getPackageName();
        intent.setPackage(pkgName);
        intent.setClass(context, ProcessService.class);
        if (info != null) {
            // The AppInfo rides along under the "adInfo" key; a null info starts the service with
            // no extra.
            intent.putExtra("adInfo", info);
        }
        context.startService(intent);
    }

    public static void launchAppByPackage(Context context, String packageName) {
        if (!isAppInstalled(context, packageName)) {
            showToast(context, "应用不存在，请重新安装！");
        } else {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                Logger.debug(TAG, "APP not found!");
            } else {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The new-task flag is always set here, so unlike launchApp this works from any
                // context, and it does not start ProcessService.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static void fireViewLoad(View view) {
        DrViewElement element = (DrViewElement)view;
        if(element.getParams() != null){
            // Looks up the runner that applyStyle stored under "viewload"; an element without
            // params or without that event is ignored.
            ActionRunner actionRunner = (ActionRunner) element.getParams().get("viewload");

            if(actionRunner != null){
                actionRunner.restart();
            }
        }
    }

    @SuppressWarnings("rawtypes")
    public static boolean isServiceRunning(Context context, Class service) {
        // Compares only class names, without the package, across the running services that
        // ActivityManager returns.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> lists = am
                .getRunningServices(Integer.MAX_VALUE);
        if (lists.size() > 0) {
            int size = lists.size();
            for (int i = 0; i < size; i++) {
                String serviceName = lists.get(i).service.getClassName();
                if (serviceName.equals(service.getName())) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    public static boolean isEmpty(Object what) {
        // Works on any object through toString. Null, "", whitespace-only text and the literal
        // "null" count as empty; isEmpty(" ") and isEmpty("null") are true, isEmpty(0) is false.
        return (what == null) || ((what.toString().length() == 0) || ("null".equals(what.toString())) || ("".equals(what.toString().trim())));
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics metrics;
        // From API 17 getRealMetrics reports the full display size including system bars; older
        // devices fall back to getDisplayMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = DRUtil.getDisplayMetrics(context);
        }
        return metrics;
    }

    public static final String getSdCardPath() {
        // Returns null unless external storage is mounted read-write.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String path = Environment.getExternalStorageDirectory().toString();
            return path;
        }

        return null;
    }

    public static void fireLoad(View view) {
        DrViewElement element = (DrViewElement)view;
        // Unlike fireViewLoad, params is not null-checked, so this needs an element whose node had
        // at least one event in applyStyle.
        ActionRunner actionRunner = (ActionRunner) element.getParams().get("load");

        if(actionRunner != null){
            actionRunner.restart();
        }
    }

    public static boolean isAppForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String topPackageName = "";
        // Uses the top task on API 20 and below, and the process list above that.
        // AppConfig.sdkVersion decides the branch rather than the running build.
        if (AppConfig.sdkVersion <= Build.VERSION_CODES.KITKAT_WATCH) {
            topPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        } else {
            topPackageName = getForegroundProcess(am);
        }

        // When neither source names a package, usage stats are tried. If that also fails, the
        // method returns true as soon as the package appears in the launchable process list, even
        // though it is not known to be in front.
        if (isEmpty(topPackageName)) {
            if (hasUsageAccess(context)) {
                topPackageName = getRecentPackage(context);
            }

            if (isEmpty(topPackageName)) {
                List<AppProcess> installedApps = AppInstaller.getLaunchableProcesses(context);
                if (!installedApps.isEmpty()) {

                    for (AppProcess installedApp : installedApps) {
                        if (!isEmpty(installedApp.getPackageName()) && packageName.equals(installedApp.getPackageName())) {
                            return true;
                        }
                    }
                }

                if (!packageName.equals(topPackageName)) {
                    return false;
                }
            }
        }

        // A non-empty name is compared exactly, so a process name with a suffix does not match its
        // package.
        return packageName.equals(topPackageName);
    }

    public static boolean isImageUrl(String argUrl) {
        // Case-insensitive substring test anywhere in the string, so "x.PNG?y" and "a.jpg.html"
        // both count as images.
        if (!isEmpty(argUrl)) {
            argUrl = argUrl.toLowerCase();
            if (argUrl.contains(".png") || argUrl.contains(".jpg") || argUrl.contains(".jpeg")) {
                return true;
            }
        }

        return false;
    }

    public static ViewBounds getScreenSize(Context context)
    {
        DisplayMetrics metric = getDisplayMetrics(context);
        // Uses getDisplayMetrics, so the size can exclude system bars; the origin is always 0,0.
        return new ViewBounds(0,0, metric.widthPixels, metric.heightPixels);
    }

    private static String getIdfv() {
        return DiskCache.readText("idfv");
    }

    public static String getMetaData(Context context, String pkgName) {
        // Returns null when no keys are configured, the package is missing or a system app, or it
        // has no metadata. Otherwise it gives "key:value" pairs joined by commas for the
        // configured keys present; keys "A,B" with only A=1 give "A:1", and no matches give "".
        String ret = null;

        List<String> items = new ArrayList<String>();
        if (!isEmpty(AppConfig.metaDataKeys)) {
            // Keys are split on commas without trimming, so " B" will not match a metadata key
            // named "B".
            items.addAll(Arrays.asList(AppConfig.metaDataKeys.split(",")));

            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (appInfo != null) {
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    Bundle metaData = appInfo.metaData;
                    if (metaData != null && metaData.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String item : items) {
                            if (metaData.containsKey(item)) {
                                Object value = metaData.get(item);
                                if (value != null) {
                                    stringBuilder.append(item).append(":").append(value).append(",");
                                }
                            }
                        }
                        // Any non-empty builder ends with a comma after at least "k:v", so this
                        // trims that trailing comma; an empty builder is returned as "".
                        if (stringBuilder.length() > 1) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            ret = stringBuilder.toString();
                        } else {
                            ret = stringBuilder.toString();
                        }
                    }
                }
            }
        }

        return ret;
    }

    // h = 33 * h - 6 + c over the input followed by the app id
    public static String hashString(String inputStr) {
        inputStr += SdkApi.getAppId();
        long h = 0;
        int len = inputStr.length();
        for (int i = 0; i < len; ++i) {
            // The long wraps silently on overflow and the result is a decimal string, possibly
            // negative. Example: if the combined string is "a" (97), h = 0 + 0 - 6 + 97 = 91,
            // giving "91".
            h = h + (h << 5) - 6 + inputStr.charAt(i);
        }
        String hex = String.valueOf(h);
        return hex;
    }

    public static void resetLayoutParams(View view)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps only width and height as AbsListView params so the view can be used as a list row;
        // margins and other rules are dropped, and a view without params throws.
        view.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
    }

    public static ViewBounds getLayoutRect(View view) {
        // The root fills the container, which fills the screen whose size PageLoader.load stored.
        // The container's own params hold MATCH_PARENT or WRAP_CONTENT rather than a size.
        return new ViewBounds(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
    }

    private static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date(System.currentTimeMillis()));
    }

    // Same as hashString but starting from 528
    private static String hashWithSeed(String inputStr) {
        inputStr += SdkApi.getAppId();
        long h = 528;
        int len = inputStr.length();
        for (int i = 0; i < len; ++i) {
            h = h + (h << 5) - 6 + inputStr.charAt(i);
        }
        String hex = String.valueOf(h);
        return hex;
    }

    private static void runInBackground(Context context, String itemUrl) {
        Runnable task = new BackgroundTask(context, itemUrl);
        new Thread(task).start();
    }

    public static boolean isNetworkAvailable(Context context){
        // True only when an active network exists and reports itself available; it does not check
        // whether that network has a working connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    private static String getUrlPath(String urlStr) {
        urlStr = urlStr.trim().toLowerCase(Locale.getDefault());
        String[] parts = urlStr.split("[?]");
        String path = null;
        if (urlStr.length() > 0 && parts.length > 1) {
            path = parts[0];
        }
        return path;
    }

    public static List getUserInstalledPackages(Context context)
    {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> inpacks = pm.getInstalledPackages(0);
        List pks = new ArrayList<>();
        for (PackageInfo info : inpacks) {
            // Keeps only packages without FLAG_SYSTEM, so preinstalled apps, updated ones
            // included, are left out; the list holds package name strings.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                pks.add(info.applicationInfo.packageName);
            }
        }
        return pks;
    }

    /**
     * Shows direct children only. A DRListView is shown only when its isEmpty() is true, and other
     * children are always set visible.
     */
    public static void showChildren(View view){
        if(view != null && view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)view;
            for(int i = 0; i < viewGroup.getChildCount(); i++){
                View viewItem = viewGroup.getChildAt(i);
                if(viewItem instanceof DRListView){
                    if(((DRListView)viewItem).isEmpty()){
                        viewItem.setVisibility(View.VISIBLE);
                    }
                }else{
                    viewItem.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private static boolean isProcessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    public static String getForegroundPackage(Context context) {
        // Same sources as isAppForeground. An empty result moves on to usage stats, and without
        // usage access it returns null instead of "".
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String topPackageName = "";
        if (AppConfig.sdkVersion <= Build.VERSION_CODES.KITKAT_WATCH) {
            topPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
        } else {
            topPackageName = getForegroundProcess(am);
        }

        if (isEmpty(topPackageName)) {
            if (hasUsageAccess(context)) {
                topPackageName = getRecentPackage(context);
            } else {
                topPackageName = null;
            }
        }
        return topPackageName;
    }

    private static String getUrlQuery(String urlStr) {
        urlStr = urlStr.trim().toLowerCase(Locale.getDefault());
        String[] parts = urlStr.split("[?]");
        String query = null;
        if (urlStr.length() > 1 && parts.length > 1) {
            query = parts[1];
        }
        return query;
    }

    private static Map<String, String> parseQueryParams(String urlStr) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        urlStr = urlStr.trim().toLowerCase(Locale.getDefault());
        String[] parts = urlStr.split("[?]");
        String query = null;
        if (urlStr.length() > 1 && parts.length > 1) {
            query = parts[1];
        }
        if (query != null) {
            String[] params = query.split("[&]");
            for (String param : params) {
                String[] items = param.split("[=]");
                if (items.length > 1) {
                    paramsMap.put(items[0], items[1]);
                } else if ("".equals(items[0])) {
                    paramsMap.put(items[0], "");
                }
            }
        }
        return paramsMap;
    }

    public static boolean isAppTopActivity(Context context) {

        boolean ret = false;

        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        String myPackage = context.getPackageName();
        // Scans up to 100 tasks and returns true if this app is the top or base activity of any of
        // them, so a task in the background also counts.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (task.topActivity.getPackageName().equals(myPackage) || task.baseActivity.getPackageName().equals(myPackage)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static void reportActivation(Context context) {
        // Fires the activation request through SdkApi with a NonEmptyCallback and returns at once
        // without waiting for the result.
        SdkApi.startActiveRequest(context, new NonEmptyCallback());
    }

    private static boolean isProcessRunningByPs(String processName) {
        boolean flag = false;

        try {
            Process process = Runtime.getRuntime().exec("ps");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String str = br.readLine();
            while (str != null) {
                String[] infos = str.split("[ ]");
                if (infos.length > 0 && infos[infos.length - 1].equals(processName)) {

                    flag = true;
                    Logger.info(processName + "flag 1");
                    break;
                }
                str = br.readLine();
            }
            br.close();
            process.waitFor();

        } catch (IOException e){
            return false;
        } catch (InterruptedException e) {
            return false;
        }

        return flag;
    }


    // Shifts each code point back by the matching key character, modulo 65535
    private static String applyKeyedShift(String inputStr) {
        final String keyStr = "sKj8sf";
        String resultStr = "";
        if (keyStr.length() == 0) {
            return inputStr;
        }
        if (inputStr.equals(keyStr)) {
            return resultStr;
        }

        int keyInt = 0;
        int codePointMax = 65535;
        for (int textInt=0; textInt<inputStr.length(); ++textInt) {
            if (keyInt> keyStr.length()-1) {
                keyInt = keyInt % keyStr.length();
            }
            int newCodePoint = inputStr.codePointAt(textInt) + codePointMax - keyStr.codePointAt(keyInt);
            if (newCodePoint > codePointMax) {
                newCodePoint = newCodePoint % codePointMax;
            }
            resultStr += (char)newCodePoint;
            keyInt += 1;
        }
        return resultStr;
    }

    public static void startServices(Context context) {
        // ProcessService is requested before DRService; both use explicit intents within this
        // app's package.
        startServiceOf(context, ProcessService.class);
        startServiceOf(context, DRService.class);
    }

    public static void preloadImages(Context context) {
        // The DataLoader singleton is handed to the callback, which receives whatever
        // startCachePreload reports.
        DataLoader loader = DataLoader.getInstance();
        SdkApi.startCachePreload(context, new ImagePreloadCallback(loader));
    }

    private static boolean containsChinese(String inputStr) {
        String reg = "[\\u4E00-\\u9FA5\\uF900-\\uFA2D]";
        Pattern pat = Pattern.compile(reg);
        Matcher matcher = pat.matcher(inputStr);
        return matcher.find();
    }

    public static final boolean isScreenOn(Context context) {
        if (null == sPowerManager) {
            sPowerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
        }

        // Uses the manager cached by the first call, so the context only matters the first time.
        return sPowerManager.isScreenOn();
    }

    public static final boolean isKeyguardLocked(Context context) {
        if (null == sKeyguardManager) {
            sKeyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
        }

        // inKeyguardRestrictedInputMode is true while the lock screen is showing.
        return sKeyguardManager.inKeyguardRestrictedInputMode();
    }

    private static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            return 0;
        }

        return statusBarHeight;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private static String getRecentPackage(Context context) {
        String topPackage = null;
        UsageStatsManager statsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        long end = System.currentTimeMillis();
        // The query window runs from 30 minutes ago to 30 minutes ahead, over daily buckets, so
        // any app used today can appear.
        long start = end - 30 * 60 * 1000;
        List<UsageStats> usageStatsList = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end + 30*60*1000);
        if (usageStatsList != null && !usageStatsList.isEmpty()) {
            SortedMap<Long, UsageStats> sortedMap = new TreeMap<Long, UsageStats>();

            for (UsageStats stats : usageStatsList) {
                // Keyed by last-use time, so the greatest key is the most recently used package;
                // entries with equal times replace one another, leaving the last one listed.
                sortedMap.put(stats.getLastTimeUsed(), stats);
            }
            if (!sortedMap.isEmpty()) {
                topPackage = sortedMap.get(sortedMap.lastKey()).getPackageName();
            }

        }
        return topPackage;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean hasUsageAccess(Context context) {
        // Checks only that some activity handles the usage-access settings intent; it does not
        // query whether this app has been granted usage access.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List<ResolveInfo> applications = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isAllow = applications != null && applications.size() > 0;

        return isAllow;
    }

    private static String getTopPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return AppConfig.sdkVersion <= Build.VERSION_CODES.KITKAT_WATCH ? am.getRunningTasks(1).get(0).topActivity.getPackageName() : getForegroundProcess(am);
    }
}
