/*
 * Shows pics plus a trailing add cell and starts a picker with request code REQUEST_PICK plus the
 * tapped position, so the result knows which slot to fill. The host activity must be a
 * BaseActivity that forwards its activity results to handleActivityResult. upload then encodes the
 * picture in a BaseTask and, once the server answers with an id, put either replaces or appends
 * it. Each change is reported to the listener, and pictures picked here draw from a local file
 * through the thumbs cache.
 */
package com.telrivel.florist.base.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.BaseTask;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.question.request.ResourceRequest;
import com.telrivel.florist.utils.DensityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The pictures a question or an answer carries, with a cell to add one while there are fewer than
 * setMaxSize. A tap on that cell, or on a picture to replace it, opens the system picker for the
 * host activity, which hands the result to handleActivityResult; a long press removes a picture.
 * A picked picture is scaled down, kept as a local file and uploaded with ResourceRequest ("file":
 * the JPEG in Base64); it joins the grid with the "id" the server answers.
 */
public class PicModelSelectGridView extends FixHeightGridView {

    /**
     * Callbacks fired by put and by the long press; onPicsChanged follows every add, replace or
     * removal.
     */
    public interface ImageSelectInterface {
        void onPicAdded(PicModel model);

        void onPicsLimitReached();

        void onPicsCleared();

        void onPicsChanged();

        void onPicReplaced(int position, PicModel model);
    }

    /** A pick's request code is this plus the index its picture goes to. */
    private static final int REQUEST_PICK = 7300;
    /** The longest side, in px, of an uploaded picture. */
    private static final int MAX_SIDE = 1280;

    /**
     * This view's own list; setPicModels copies into it and getData returns it live.
     */
    private ArrayList<PicModel> pics = new ArrayList<>();
    /**
     * Decoded local thumbnails keyed by file path, so recycled cells do not decode again.
     */
    private final Map<String, Bitmap> thumbs = new HashMap<>();
    /**
     * This starts at 0, which shows no cells at all, not even the add cell, until setMaxSize is
     * called.
     */
    private int maxSize;
    private ImageSelectInterface listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With maxSize 3: 2 pictures give 3 cells, the last being the add cell; 3 pictures
            // give 3 cells and no add cell.
            return pics.size() < maxSize ? pics.size() + 1 : pics.size();
        }

        @Override
        public Object getItem(int position) {
            return position < pics.size() ? pics.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This position exists only while there is room; the add cell is built new each time
            // rather than recycled.
            if (position == pics.size()) {
                TextView add = new TextView(getContext());
                add.setText("添加图片");
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(Color.LTGRAY);
                add.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(80)));
                return add;
            }
            // The view handed in may be the add cell's TextView, so only an ImageView is reused.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : PicModelGridView.newThumbView(getContext());
            PicModel pic = pics.get(position);
            // Pictures uploaded from here have a local thumbPath; the rest load from thumbLink.
            if (TextUtils.isEmpty(pic.thumbPath)) {
                PicModelGridView.showThumb(image, pic.thumbLink);
            } else {
                // Clearing the tag makes a later showThumb on this recycled cell load its URL
                // instead of skipping it.
                image.setTag(null);
                image.setImageBitmap(thumb(pic.thumbPath));
            }
            return image;
        }
    };

    public PicModelSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK + position);
        });
        setOnItemLongClickListener((parent, view, position, id) -> {
            // The add cell has nothing to remove.
            if (position == pics.size()) {
                return false;
            }
            pics.remove(position);
            adapter.notifyDataSetChanged();
            // The listener is called unchecked, so setImageSelectInterface must come before any
            // interaction.
            listener.onPicsChanged();
            if (pics.isEmpty()) {
                listener.onPicsCleared();
            }
            return true;
        });
    }

    public void setImageSelectInterface(ImageSelectInterface listener) {
        this.listener = listener;
    }

    /** How many pictures may be chosen. */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        // Notifying shows or hides the add cell for the new limit.
        adapter.notifyDataSetChanged();
    }

    public void setPicModels(ArrayList<PicModel> pics) {
        // Copied, so adds and removals here leave the caller's list untouched.
        this.pics = new ArrayList<>(pics);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<PicModel> getData() {
        return pics;
    }

    /** The pictures' ids as a JSON array of strings, e.g. ["5","9"]. */
    public String getArrayString() {
        JSONArray ids = new JSONArray();
        for (PicModel pic : pics) {
            // Ids are put in list order, so the array lines up with getData.
            ids.put(pic.id);
        }
        return ids.toString();
    }

    /** Takes the picker's answer to a pick this view started; other results are left alone. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick on position 2 returns code 7302, which gives index 2; codes below REQUEST_PICK
        // come out negative and are ignored, as are those past REQUEST_PICK plus maxSize.
        int index = requestCode - REQUEST_PICK;
        if (index >= 0 && index <= maxSize && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData(), index);
        }
    }

    private void upload(final Uri uri, final int index) {
        // The context must be a BaseActivity, whose request manager supplies the handler and sends
        // the upload.
        final BaseActivity activity = (BaseActivity) getContext();
        new BaseTask(activity.requestManager.getHandler()) {
            // Set in the background step and read later in the response, for the local thumbnail
            // path.
            File file;

            @Override
            protected Object doInBackground() {
                try {
                    // The scaled JPEG is written to a temp file in the cache dir for the
                    // thumbnail, and the same bytes are returned as single-line Base64 for the
                    // request.
                    byte[] jpeg = scaledJpeg(activity.getContentResolver(), uri);
                    file = File.createTempFile("pic", ".jpg", activity.getCacheDir());
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(jpeg);
                    }
                    return Base64.encodeToString(jpeg, Base64.NO_WRAP);
                } catch (IOException e) {
                    // Any read or write failure returns null, which onResult reports with a toast.
                    return null;
                }
            }

            @Override
            protected void onResult(Object encoded) {
                if (encoded == null) {
                    ToastHelper.getInstance().setText("无法读取这张图片").show();
                    return;
                }
                ResourceRequest request = new ResourceRequest();
                request.addParam("file", (String) encoded);
                activity.requestManager.send(request, new ResponseCallback() {
                    String id;

                    @Override
                    public void onParse(JSONObject data, boolean fromCache) {
                        // The id is kept here for onResponse; an empty id leaves the grid
                        // unchanged.
                        id = data.optString("id");
                    }

                    @Override
                    public void onResponse(String response, boolean fromCache) {
                        if (errorCode == 0 && !TextUtils.isEmpty(id)) {
                            PicModel pic = new PicModel();
                            pic.id = id;
                            pic.thumbPath = file.getPath();
                            // The index captured at pick time decides whether this replaces or
                            // appends.
                            put(index, pic);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastHelper.getInstance().setText("图片上传失败").show();
                    }
                });
            }
        }.start();
    }

    /** Replaces the picture at index, or adds one while there is room. */
    private void put(int index, PicModel pic) {
        // With maxSize 3 and 3 pictures, index 1 replaces the second picture, while index 3 hits
        // neither branch and is dropped.
        if (index < pics.size()) {
            pics.set(index, pic);
            listener.onPicReplaced(index, pic);
        } else if (pics.size() < maxSize) {
            pics.add(pic);
            listener.onPicAdded(pic);
            if (pics.size() == maxSize) {
                // This fires only on the add that brings the count to maxSize.
                listener.onPicsLimitReached();
            }
        } else {
            // Nothing changed, so there is no notify and no onPicsChanged.
            return;
        }
        adapter.notifyDataSetChanged();
        listener.onPicsChanged();
    }

    private static byte[] scaledJpeg(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The decoder rounds inSampleSize down to a power of two: a 4000 px side gives 3, used as
        // 2, so it decodes at 2000 px; sides under 1280 give 0, raised to 1, for full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // The stream is opened again because the bounds pass used up the first one.
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            // decodeStream returns null for data it cannot decode, which upload turns into the
            // read-failure toast.
            throw new IOException("not a picture: " + uri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85 is the format both the temp file and the upload carry.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /** The small picture of a local file, decoded once. */
    private Bitmap thumb(String path) {
        Bitmap bitmap = thumbs.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(path, options);
            thumbs.put(path, bitmap);
        }
        return bitmap;
    }
}
