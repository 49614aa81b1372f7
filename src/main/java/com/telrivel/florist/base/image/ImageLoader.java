package com.telrivel.florist.base.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.telrivel.florist.base.PDApplication;

import java.util.Map;
import java.util.WeakHashMap;

/** Loads pictures into image views through the app's Volley queue. */
public class ImageLoader {

    /** The URL each view shows last, so that a late answer for an earlier URL is dropped. */
    private static final Map<ImageView, String> wanted = new WeakHashMap<>();

    public static void load(ImageView view, String url) {
        load(view, url, 0);
    }

    /** Shows fallbackRes (when not 0) for an empty URL and when the picture can't be had. */
    public static void load(final ImageView view, final String url, final int fallbackRes) {
        wanted.put(view, url);
        if (TextUtils.isEmpty(url)) {
            if (fallbackRes != 0) {
                view.setImageResource(fallbackRes);
            }
            return;
        }
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (url.equals(wanted.get(view))) {
                    view.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fallbackRes != 0 && url.equals(wanted.get(view))) {
                    view.setImageResource(fallbackRes);
                }
            }
        });
        PDApplication.getInstance().getRequestQueue().add(request);
    }
}
