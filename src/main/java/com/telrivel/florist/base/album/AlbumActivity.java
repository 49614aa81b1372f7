/*
 * A full-screen pager of pictures. parseIntent reads the picture list and the start index, and
 * initViews builds one ImageView per page. A "n/total" label is kept in step with the selected
 * page. The ViewPager creates and drops pages as the user swipes.
 */
package com.telrivel.florist.base.album;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the pictures of BUNDLE_PICS one to a page, from the one at BUNDLE_POSITION, with their
 * number; a tap on a picture closes the screen.
 */
public class AlbumActivity extends BaseActivity {

    private ArrayList<PicModel> pics;
    private int position;
    private TextView indexView;

    @Override
    protected void parseIntent() {
        pics = getIntent().getParcelableArrayListExtra("BUNDLE_PICS");
        // Defaults to the first picture when no position is given.
        position = getIntent().getIntExtra("BUNDLE_POSITION", 0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_album);
        indexView = (TextView) findViewById(R.id.album_index);
        ViewPager pager = (ViewPager) findViewById(R.id.album_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(AlbumActivity.this);
                PicModel pic = pics.get(index);
                // Prefers the full-size link and falls back to the thumbnail when srcLink is null
                // or empty.
                ImageLoader.load(image, TextUtils.isEmpty(pic.srcLink) ? pic.thumbLink : pic.srcLink);
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Removing the view releases each page that the ViewPager stops keeping around the
                // current one.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // For position 0 the current item does not change, so no page-selected event comes, and
        // showIndex is therefore also called directly.
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int index) {
        // Shows a 1-based index, so index 2 of 5 pictures reads "3/5".
        indexView.setText((index + 1) + "/" + pics.size());
    }
}
