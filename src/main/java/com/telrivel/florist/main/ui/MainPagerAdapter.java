/*
 * Supplies the fragments and tab titles for the main screen's pager. The page count and titles
 * come from the main_titles string array, which the constructor reads over the hard-coded
 * defaults, and createFragment builds each page's fragment by its position. instantiateItem hands
 * every page the pager creates back to the PDViewPager. The two find methods scan the fragments
 * held by the same FragmentManager, so callers can reach the mine and found pages once they are
 * attached, or get null before that.
 */
package com.telrivel.florist.main.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.telrivel.florist.R;
import com.telrivel.florist.base.AppConfig;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.widget.PDViewPager;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.question.ui.QuestionListFragment;
import com.telrivel.florist.question.ui.QuestionQualityFragment;
import com.telrivel.florist.user.ui.UserPopularListFragment;

import java.util.List;
import java.util.Locale;

/**
 * 主页面ViewPager的适配器
 */
class MainPagerAdapter extends FragmentPagerAdapter {
	private final FragmentManager fragmentManager;
	/**
	 * These defaults last only until the constructor replaces them with the main_titles resource.
	 */
	private String[] titles = { "Recent", "Artists", "Albums" };
	private final Context context;
	private final PDViewPager viewPager;

	public MainPagerAdapter(Context context, FragmentManager fm, PDViewPager viewPager) {
		super(fm);
		this.fragmentManager = fm;
		this.context = context;
		this.viewPager = viewPager;
		titles = context.getResources().getStringArray(R.array.main_titles);
	}

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	@Override
	public int getCount() {
		// Any position past 4 falls to the default branch of createFragment, so extra titles all
		// get a QuestionQualityFragment.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps any position onto the title array, so with 5 titles position 7 gets
		// title 2. Uppercasing uses Chinese locale rules and changes only cased letters.
		return titles[position % titles.length].toUpperCase(Locale.SIMPLIFIED_CHINESE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass reuses the fragment the FragmentManager already holds for this position,
		// or else calls getItem. Either way the pager records the page so it can map the position
		// back to the page object.
		Object page = super.instantiateItem(container, position);
		viewPager.setObjectForPosition(page, position);
		return page;
	}

	public BaseFragment createFragment(int position) {
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			MainFragmentTabModel model = new MainFragmentTabModel();
			model.defaultTab = true;
			model.title = "最新";
			model.type = "new";
			model.url = "http://t.app.example/question/ai";
			fragment = QuestionListFragment.newInstance(model);
			break;
		case 1:
			MainFragmentTabModel localTab = new MainFragmentTabModel();
			// The local tab is titled with the configured local model's text when that model
			// exists and its text is non-empty. Otherwise it falls back to a fixed label.
			if (AppConfig.getInstance().getLocalModel() != null && !TextUtils.isEmpty(AppConfig.getInstance().getLocalModel().text)) {
				localTab.title = AppConfig.getInstance().getLocalModel().text;
			} else {
				localTab.title = "附近问题";
			}
			localTab.type = "local";
			localTab.url = "http://t.app.example/question/loc";
			fragment = QuestionListFragment.newInstance(localTab);
			break;
		case 2:
			fragment = new FoundFragment();
			break;
		case 3:
			fragment = MineFragment.newInstance(context);
			break;
		case 4:
			fragment = new UserPopularListFragment();
			break;
		default:
			fragment = QuestionQualityFragment.newInstance(context);
		}
		return fragment;
	}

	public MineFragment findMineFragment() {
		// The first matching fragment wins, and the list may also hold fragments added outside
		// this adapter.
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof MineFragment) {
				return (MineFragment) fragment;
			}
		}
		return null;
	}
	
	public FoundFragment findFoundFragment() {
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof FoundFragment) {
				return (FoundFragment) fragment;
			}
		}
		return null;
	}
}
