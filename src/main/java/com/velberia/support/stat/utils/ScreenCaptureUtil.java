package com.velberia.support.stat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.net.NetReq;
import com.velberia.support.stat.net.NetResp;
import com.velberia.support.stat.net.NetWorker;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenCaptureUtil {

    /**
     * MD5 of the last captured image's Base64 text, compared against each new capture to tell
     * whether the screen changed.
     */
    private static String snapShotMd5;

    /*
     * 截取屏幕图像
     */
    @SuppressLint("NewApi")
    private static Bitmap captureScreen(View view) {
        // The bitmap takes the view's current size, so a view not yet laid out (width or height 0)
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view hierarchy into the bitmap rather than reading the display, so only this
        // view's content is captured.
        view.draw(canvas);
        return bitmap;
    }

    public static String doCaptureScreen(View view) {
        Bitmap bitmap = captureScreen(view);
        // Presized to the raw pixel byte count; JPEG at quality 20 comes out far smaller, so the
        // buffer never has to grow.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(
                bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
        byte[] bytes = bos.toByteArray();
        String base64Image = Utils.base64Encode(bytes);
        // Logs only the encoded image's length, and only when log output is on.
        LogUtil.d("base64Image length:{}", base64Image.length());
        return base64Image;
    }

    /*
     * 遍历activity所有的view
     */
    private static void traversalViewGroup(View root, JSONArray views) {
        // Recurses depth first and adds only views that have a click listener. Coordinates are
        // absolute screen positions, not relative to the parent.
        if (root != null && root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = group.getChildAt(i);
                // 获取控件在屏幕上的坐标
                int[] location = new int[2];
                childView.getLocationOnScreen(location);
                int width = childView.getWidth();
                int height = childView.getHeight();
                if (getOnClickListener(childView) != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", childView.getId());
                        jsonObject.put("type", childView.getClass().getName());
                        jsonObject.put("position_x", location[0]);
                        jsonObject.put("position_y", location[1]);
                        jsonObject.put("width", width);
                        jsonObject.put("height", height);
                        views.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("android-sdk",
                            ("childView name = " + childView.getClass().getName()
                                    + "\n" + "id = " + childView.getId() + " \n"
                                    + "p_x:" + location[0] + " " + "p_y:"
                                    + location[1] + " \n" + "width:" + width
                                    + " height:" + height));
                }
                // A ViewGroup is also checked for its own listener before its children are
                // visited, so a clickable container and its clickable children are all listed.
                if (childView instanceof ViewGroup) {
                    traversalViewGroup(childView, views);
                }
            }
        }
    }

    /**
     * Returns null for a null view, for a view with no click listener, or when the reflective
     * lookup fails.
     */
    public static OnClickListener getOnClickListener(View v) {

        if (v == null) {
            return null;
        }

        // From API 14 the listener is held in the View's mListenerInfo object, so it has to be
        // read in two steps. Before that it is a field directly on View.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getOnClickListenerV14(v);
        } else {
            return getOnClickListenerV(v);
        }
    }

    /**
     * use Java reflect to get OnClickListener
     *
     * @param v the view to get OnClickListener
     * @return an instance of View.OnClickListener or subclass instance
     */
    private static OnClickListener getOnClickListenerV(View v) {
        Field field = null;
        OnClickListener retrievedListener = null;
        String viewStr = "android.view.View";

        try {
            field = Class.forName(viewStr).getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            retrievedListener = (OnClickListener) field.get(v);
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException e) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

    /**
     * use Java reflect to get OnClickListener
     *
     * @param v the view to get OnClickListener
     * @return an instance of View.OnClickListener or subclass instance
     */
    private static OnClickListener getOnClickListenerV14(View v) {
        String viewStr = "android.view.View";
        String lInfoStr = "android.view.View$ListenerInfo";

        Field listenerField = null;
        Field clickListenerField = null;

        Object listenerInfo = null;
        OnClickListener retrievedListener = null;

        try {
            listenerField = Class.forName(viewStr).getDeclaredField(
                    "mListenerInfo");

            if (listenerField != null) {
                listenerField.setAccessible(true);
                listenerInfo = listenerField.get(v);
            }

            clickListenerField = Class.forName(lInfoStr).getDeclaredField(
                    "mOnClickListener");

            // mListenerInfo stays null until some listener is set, which leaves the result null.
            if (clickListenerField != null && listenerInfo != null) {
                retrievedListener = (OnClickListener) clickListenerField
                        .get(listenerInfo);
            }
        } catch (NoSuchFieldException ex) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException ex) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException ex) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

    public static JSONObject getScreenSnapShotInfo(Activity activity) {
        // The decor view covers the whole window, so its size is sent as the capture size.
        View view = activity.getWindow().getDecorView();
        JSONObject obj = new JSONObject();
        try {
            String base64Str = ScreenCaptureUtil.doCaptureScreen(view);
            String md5Screen = Utils.stringMD5(base64Str);
            // A capture is reported only when its hash differs from the stored one. Otherwise an
            // empty object is returned.
            if (!md5Screen.equals(snapShotMd5)) {
                snapShotMd5 = md5Screen;

                obj.put("appKey", FrequentAgent.mConf.getAppKey());
                obj.put("width", view.getWidth());
                obj.put("height", view.getHeight());
                obj.put("base64Image", base64Str);
                JSONArray views = new JSONArray();

                ScreenCaptureUtil.traversalViewGroup(view, views);
                obj.put("views", views);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static void sendScreenSnapShot(Activity activity) {
        JSONObject sendMsg = ScreenCaptureUtil.getScreenSnapShotInfo(activity);
        // An object without appKey means there is nothing new to report, so no request is made.
        if (!sendMsg.isNull("appKey")) {
            NetReq req = new NetReq(Constants.DEFAULT_SCREEN_SNAPSHOT_URL, NetReq.METHOD_POST);
            req.setHeads("Content-Type", "application/json");
            req.body.setContent(sendMsg.toString());
            NetResp resp = NetWorker.getInstance().request(req);
            if (resp != null && resp.status == HttpURLConnection.HTTP_OK) {
                LogUtil.d("send screen snapshot success");
            } else {
                LogUtil.e("send screen snapshot failure");
            }
        }
    }
}
