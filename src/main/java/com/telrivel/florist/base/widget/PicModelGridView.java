/*
 * Shows at most maxCount pictures from pics as 80dp cells. A tap hands the whole list to the
 * album, including pictures hidden by the limit. newThumbView and showThumb are shared with the
 * selectable grid, so both grids build and load their cells the same way.
 */
package com.telrivel.florist.base.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrivel.florist.base.album.AlbumActivity;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

/**
 * A grid of picture thumbnails, three columns unless set. A tap opens AlbumActivity on all the
 * pictures, at the one tapped.
 */
public class PicModelGridView extends FixHeightGridView {

    /**
     * setPicModels keeps the caller's list itself, not a copy; later changes to it show up after
     * the next notify.
     */
    private ArrayList<PicModel> pics = new ArrayList<>();
    private int maxCount = Integer.MAX_VALUE;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With 7 pictures and maxCount 3, only the first 3 cells are shown.
            return Math.min(pics.size(), maxCount);
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; showThumb's tag check avoids loading the same
            // picture again.
            ImageView image = convertView != null ? (ImageView) convertView : newThumbView(getContext());
            showThumb(image, pics.get(position).thumbLink);
            return image;
        }
    };

    public PicModelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), AlbumActivity.class);
            // The position is an index into the full list, which matches because visible cells are
            // always its first entries.
            intent.putParcelableArrayListExtra("BUNDLE_PICS", pics);
            intent.putExtra("BUNDLE_POSITION", position);
            getContext().startActivity(intent);
        });
    }

    public void setPicModels(ArrayList<PicModel> pics) {
        this.pics = pics;
        adapter.notifyDataSetChanged();
    }

    public void setColumnCount(int count) {
        setNumColumns(count);
    }

    /** Shows no more than count pictures. */
    public void setMaxCount(int count) {
        maxCount = count;
        adapter.notifyDataSetChanged();
    }

    /** A picture cell of the grids, cropped to its box. */
    static ImageView newThumbView(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cells are 80dp tall and fill their column's width.
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(80)));
        return image;
    }

    /** Loads url into a cell unless the cell shows it already. */
    static void showThumb(ImageView image, String url) {
        // The tag remembers the last URL loaded into the cell, so the same URL is skipped; a null
        // URL leaves the cell showing what it had.
        if (url != null && !url.equals(image.getTag())) {
            image.setTag(url);
            ImageLoader.load(image, url);
        }
    }
}
