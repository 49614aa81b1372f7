/*
 * Builds the fixed, ordered list of eight tab models for the main question screen, hands it to a
 * MainFragmentTabAdapter and installs that adapter on the base tab view. The adapter holds the
 * selected index, and getCurrentMainFragmentTabModel maps that index back into the same list, so
 * list order is also index order. setViewPager links a pager so each page selection goes through
 * setCurrentIndex, which moves both the adapter's index and the visible tab.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telrivel.florist.R;
import com.telrivel.florist.base.AppConfig;
import com.telrivel.florist.base.widget.BaseTabView;
import com.telrivel.florist.base.widget.PDViewPager;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

public class MainFragmentTabView extends BaseTabView {
    /**
     * Filled once by initTabs. getTitles returns this same list object, and the adapter's selected
     * index is used as a position in it.
     */
    private ArrayList<MainFragmentTabModel> tabs = new ArrayList<>();
    private MainFragmentTabAdapter adapter;
    private PDViewPager viewPager;


    public MainFragmentTabView(Context context) {
        super(context);
        initTabs(context);
    }

    public MainFragmentTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTabs(context);
    }

    public MainFragmentTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs(context);
    }

    /**
     * Runs from every constructor. The adapter is created and set before any tab exists and
     * receives the list only in the last step, so setData is called once with all eight entries in
     * place.
     */
    protected void initTabs(Context context) {
        adapter = new MainFragmentTabAdapter(context);
        this.setAdapter(adapter);
        MainFragmentTabModel tab = new MainFragmentTabModel();
        tab.defaultTab = true;
        tab.title = "最新";
        tab.type = "new";
        tab.url = "http://t.questions.example/question/ai";
        tabs.add(tab);
        tab = new MainFragmentTabModel();
        tab.title = "精选";
        tab.type = "sp";
        tab.url = "http://t.questions.example/question/ai";
        tabs.add(tab);
        tab = new MainFragmentTabModel();
        // The third tab takes its title from the app config's local model when that model exists
        // and has non-empty text, otherwise the fixed fallback. The title is read once at
        // construction, so later config changes do not retitle the tab.
        if (AppConfig.getInstance().getLocalModel() != null && !TextUtils.isEmpty(AppConfig.getInstance().getLocalModel().text)) {
            tab.title = AppConfig.getInstance().getLocalModel().text;
        } else {
            tab.title = "附近问题";
        }
        tab.type = "local";
        tab.url = "http://t.questions.example/question/loc";
        tabs.add(tab);
        tab = new MainFragmentTabModel();
        tab.title = "花卉";
        tab.type = "crop";
        tab.url = "http://t.questions.example/question/interested";
        tabs.add(tab);
        tab = new MainFragmentTabModel();
        tab.title = "好友";
        tab.type = "friend";
        tab.url = "http://t.questions.example/question/quanzi";
        tabs.add(tab);
        tab = new MainFragmentTabModel();
        tab.title = "养殖";
        // This tab sets `questionType` to 1 and never assigns `type`, so its type keeps the model's default.
        tab.questionType = 1;
        tab.url = "http://t.questions.example/question/tag";
        tabs.add(tab);
        tab = new MainFragmentTabModel();
        tab.title = "需要回答";
        tab.type = "question";
        tab.url = "http://t.questions.example/question/zero";
        tabs.add(tab);

        tab = new MainFragmentTabModel();
        tab.title = "12316";
        tab.type = "12316";
        tab.url = "http://t.questions.example/question/ny12316";
        tabs.add(tab);
        adapter.setData(tabs);
    }

    public MainFragmentTabModel getCurrentMainFragmentTabModel() {
        // Throws IndexOutOfBoundsException if the adapter's selected index falls outside 0 to 7,
        // the positions of the eight tabs.
        return tabs.get(adapter.getSelectedIndex());
    }

    /**
     * The overrides below give BaseTabView a fade drawable 30 dp wide at each edge and a 48 dp bar
     * height, each value passed through DensityUtils.dp2px.
     */
    @Override
    protected int getLeftFadeBgResId() {
        return R.drawable.bg_white_fadeedge_left;
    }

    @Override
    protected int getLeftFadeWidth() {
        return DensityUtils.dp2px(30.0F);
    }

    @Override
    protected int getMyHeight() {
        return DensityUtils.dp2px(48.0F);
    }

    @Override
    protected int getRightFadeBgResId() {
        return R.drawable.bg_white_fadeedge_right;
    }


    @Override
    protected int getRightFadeWidth() {
        return DensityUtils.dp2px(30.0F);
    }

    public ArrayList<MainFragmentTabModel> getTitles() {
        return tabs;
    }

    public void setViewPager(PDViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds another listener. Only onPageSelected acts, so the tab row follows
        // completed page changes and not scroll progress.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setCurrentIndex(int index) {
        // Keeps the adapter's selected index, which getCurrentMainFragmentTabModel reads, in step
        // with the tab the base view selects. The pager listener also routes page changes through
        // here.
        adapter.setSelectedIndex(index);
        selectTab(index);
    }
}
