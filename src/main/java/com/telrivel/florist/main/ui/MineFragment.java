/*
 * Shows the "mine" tab. initViews binds the layout's views, attaches click handling and
 * pull-to-refresh, then fills the profile from the user UserHelper holds. onLazyLoad does that
 * again and also refreshes the message badge. When the user has a shop, loadUserInfo asks the
 * server for the shop status and keeps it in shopStatus, which decides both the shop button's text
 * and where a click on it leads. Red-dot guides on the event and invite entries are shown or
 * hidden from stored preferences. onClick sends each view to its own screen and ignores rapid
 * repeat clicks.
 */
package com.telrivel.florist.main.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullScrollView;
import com.telrivel.florist.msg.ui.MsgListActivity;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.share.YaoqingActivity;
import com.telrivel.florist.shop.request.StatusCodeRequest;
import com.telrivel.florist.shop.ui.ShopDetailEditActivity;
import com.telrivel.florist.shop.ui.ShopInfoCreateActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.ui.ExpertInfoActivity;
import com.telrivel.florist.user.ui.FavoActivity;
import com.telrivel.florist.user.ui.NewUserInfoActivity;
import com.telrivel.florist.user.ui.SettingActivity;
import com.telrivel.florist.user.ui.SubmitExpertInfoActivity;
import com.telrivel.florist.user.ui.SubmitHuoDongActivity;
import com.telrivel.florist.user.ui.UserAskReplyActivity;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.web.NongysWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private View huodongView;
	private View tuijianView;
	private View youhuiView;
	private TextView nicknameView;
	private CircleImageView avatarView;
	private View historyAskView;
	private View favoriteView;
	private View settingView;
	private View msgView;
	private View msgCountView;
	private View yaoqingView;
	private PullScrollView scrollView;
	private View avatarRoot;
	private View yaoqingGuideView;
	private TextView expertButton;
	private TextView shopButton;
	private View youhuiGuideView;
	/**
	 * A value of -1 means no status has arrived yet, and a click then shows only a loading toast.
	 * A value of 0 opens shop creation, and any other value opens shop editing.
	 */
	private int shopStatus = -1;

	/**
	 * loadUserInfo replaces this with UserHelper's user, which may be null, so the expert click
	 * branch checks for null before using it.
	 */
	private UserModel userModel = new UserModel();

	/**
	 * MainPagerAdapter creates this page at position 3. The context is passed in through
	 * setContext rather than taken from the host.
	 */
	public static MineFragment newInstance(Context context) {
		MineFragment fragment = new MineFragment();
		fragment.setContext(context);
		return fragment;
	}

	/**
	 * When UserHelper has no user, nothing is updated and the views keep whatever they showed
	 * before. The shop-status request is sent only when hasShop is true.
	 */
	private void loadUserInfo() {
		userModel = UserHelper.getInstance().getUserInfo();
		if (userModel != null) {
			if (UserHelper.getInstance().hasShop()) {
				StatusCodeRequest request = new StatusCodeRequest();
				getBaseActivity().requestManager.send(request, new ResponseCallback() {

					@Override
					public void onParse(JSONObject data, boolean fromCache) throws JSONException {
						super.onParse(data, fromCache);
						// A missing "status" key gives 0, so such a response counts as having no
						// shop yet. The button then reads the apply text and a click opens
						// ShopInfoCreateActivity. A missing "sid" key saves a shop id of 0.
						shopStatus = data.optInt("status", 0);
						UserHelper.getInstance().saveShopId(data.optInt("sid", 0));
					}

					@Override
					public void onResponse(String response, boolean fromCache) {
						super.onResponse(response, fromCache);
						// 请求成功后根据农资店状态更新入口文字
						if (errorCode == 0) {
							if (shopStatus == 0) {
								shopButton.setText("申请农资店");
							} else {
								shopButton.setText("我的农资店");
							}
						}
					}

				});
			}
			ImageLoader.load(avatarView, userModel.avatar, R.drawable.av_default_circle);
			avatarView.setOnClickListener(this);
			nicknameView.setText(userModel.nickname);
			// This reads the user from UserHelper again instead of the userModel fetched above.
			if (UserHelper.getInstance().getUserInfo().isExpert) {
				expertButton.setText("我的专家信息");
			} else {
				expertButton.setText("申请专家");
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_fragment;
	}

	@Override
	protected void initViews() {
		BaseTitleBar titleBar = (BaseTitleBar) findView(R.id.title_bar);
		titleBar.setActivity(getActivity());
		titleBar.setTitle(getString(R.string.main_tab_indicator_mine));
		titleBar.hideBackButton();
		titleBar.hideSubmitButton();
		scrollView = (PullScrollView) findView(R.id.pullscroll);
		scrollView.setOnVerticalRefreshListener(refreshListener);
		nicknameView = (TextView) findView(R.id.user_setting_username);
		avatarView = (CircleImageView) findView(R.id.user_setting_avatar);
		avatarView.setOnClickListener(this);
		historyAskView = findView(R.id.user_setting_history_ask);
		historyAskView.setOnClickListener(this);
		favoriteView = findView(R.id.user_setting_shoucang);
		favoriteView.setOnClickListener(this);
		settingView = findView(R.id.user_setting_setting);
		settingView.setOnClickListener(this);
		msgView = findView(R.id.user_setting_msg);
		msgCountView = findView(R.id.user_setting_msg_count);
		msgView.setOnClickListener(this);
		yaoqingView = findView(R.id.user_setting_yaoqinghaoyou);
		yaoqingView.setOnClickListener(this);
		yaoqingGuideView = findView(R.id.user_setting_yaoqinghaoyou_guide);
		tuijianView = findView(R.id.user_setting_tuijian);
		tuijianView.setOnClickListener(this);
		youhuiView = findView(R.id.user_setting_youhui);
		youhuiView.setOnClickListener(this);
		huodongView = findView(R.id.user_setting_huodong);
		huodongView.setOnClickListener(this);
		youhuiGuideView = findView(R.id.user_setting_youhui_guide);
		avatarRoot = findView(R.id.user_setting_avatar_root);
		avatarRoot.setOnClickListener(this);
		expertButton = (TextView) findView(R.id.found_shenqingzhuanjia);
		expertButton.setOnClickListener(this);
		shopButton = (TextView) findView(R.id.found_jiameng_text);
		shopButton.setOnClickListener(this);
		// These calls come after the view lookups because they write into the views bound above.
		// updateHuodongGuide needs youhuiGuideView, and loadUserInfo needs the avatar, nickname
		// and button views.
		loadUserInfo();
		updateHuodongGuide();
		// The same preference key is passed to dismissGuide when the invite entry is clicked. The
		// two strings must stay equal, or the red dot would not clear.
		getBaseActivity().showGuide("KEY_GUIDE_YAOQING_REDICON", yaoqingGuideView);
	}

	IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

		}

		@Override
		public void onPullStateChanged(boolean pulled) {
		}

		@Override
		public void onLoadMore() {

		}

		// A pull re-fetches the user from the server. Only in the completion callback does it
		// rebuild the profile and stop the refresh indicator, so the spinner stays up until the
		// fetch ends. The request is tagged with this fragment's request tag.
		@Override
		public void onRefresh() {
			UserHelper.getInstance().fetchUserInfo(new Runnable() {

				@Override
				public void run() {
					loadUserInfo();
					scrollView.setRefreshing(false);
				}
			}, getRequestTag());
		}
	};

	@Override
	public void onLazyLoad() {
		super.onLazyLoad();
		loadUserInfo();
		refreshMsgBadge();
	}

	public void updateHuodongGuide() {
		// The stored value is the id of the last event whose red dot was dismissed. The dot is
		// hidden when the current event id is 0 or matches that id. For example, with 5 stored and
		// a current event of 7 the dot shows. After a click stores 7, it stays hidden until the
		// event id changes again.
		int id = AppPreferences.getInstance().getInt("KEY_GUIDE_HUODONG_REDICON_ID", 0);
		if (UserHelper.getInstance().getEventModel().id == 0 || id == UserHelper.getInstance().getEventModel().id) {
			youhuiGuideView.setVisibility(View.GONE);
		} else {
			youhuiGuideView.setVisibility(View.VISIBLE);
		}
	}

	public void dismissHuodongGuide() {
		AppPreferences.getInstance().putInt("KEY_GUIDE_HUODONG_REDICON_ID", UserHelper.getInstance().getEventModel().id);
		youhuiGuideView.setVisibility(View.GONE);
	}

	public void refreshMsgBadge() {
		// This loads the cached push-message model under KEY_PUSH_MSG, with a new empty model as
		// the default, and ties the load to the request manager's tag. The badge is visible only
		// while hasMsg is true.
		AppPrefs.load("KEY_PUSH_MSG", new PushMsgModel(), getBaseActivity().requestManager.getTag(),
				new AppPrefs.CacheCallback<PushMsgModel>() {

					@Override
					public void onLoaded(PushMsgModel data) {
						msgCountView.setVisibility(data.hasMsg() ? View.VISIBLE : View.GONE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// A fast repeat click is dropped before any branch runs, so one tap cannot open two
		// screens.
		if (ClickUtils.isFastClick())
			return;
		if (v == huodongView) {
			dismissHuodongGuide();
			SubmitHuoDongActivity.start(getBaseActivity());
		} else if (v == youhuiView) {
			dismissHuodongGuide();
			SubmitHuoDongActivity.startForInvite(getBaseActivity());
		} else if (v == historyAskView) {
			Intent intent = new Intent();
			intent.setClass(getBaseActivity(), UserAskReplyActivity.class);
			startActivity(intent);
		} else if (v == avatarRoot || v == avatarView) {
			Intent intent = new Intent();
			intent.setClass(getBaseActivity(), NewUserInfoActivity.class);
			intent.putExtra("BUNDLE_UID", UserHelper.getInstance().getUserInfo().uid);
			startActivity(intent);
		} else if (v == tuijianView) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), NongysWebViewActivity.class);
			intent.putExtra("BUNDLE_COMMON_WEBVIEW_URL",
					"http://t.app.example/h5/apprecommend");
			startActivity(intent);
		} else if (v == favoriteView) {
			Intent intent = new Intent();
			intent.setClass(getBaseActivity(), FavoActivity.class);
			startActivity(intent);
		} else if (v == msgView) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MsgListActivity.class);
			startActivity(intent);
		} else if (v == settingView) {
			Intent intent = new Intent();
			intent.setClass(getBaseActivity(), SettingActivity.class);
			startActivity(intent);
		} else if (v == yaoqingView) {
			getBaseActivity().dismissGuide("KEY_GUIDE_YAOQING_REDICON", yaoqingGuideView);
			Intent intent = new Intent();
			intent.setClass(getBaseActivity(), YaoqingActivity.class);
			startActivity(intent);
		} else if (v == expertButton) {
			// The checks run in order. Without hasShop the user is sent to login, and then a
			// missing phone goes to phone binding. Only after that does a screen open:
			// ExpertInfoActivity if expertInfoSubmitted is set, otherwise the submission form.
			if (!UserHelper.getInstance().hasShop()) {
				UserHelper.getInstance().startLogin();
			} else if (UserHelper.getInstance().isPhoneMissing()) {
				UserHelper.getInstance().goBindPhone();
			} else if (userModel != null) {
				Intent intent = new Intent();
				intent.setClass(getBaseActivity(),
						userModel.expertInfoSubmitted ? ExpertInfoActivity.class
								: SubmitExpertInfoActivity.class);
				getBaseActivity().startActivity(intent);
			}
		} else if (v == shopButton) {
			// Login is required first. After that shopStatus picks the screen, so a click before
			// the status request has answered only shows the toast.
			if (!UserHelper.getInstance().hasShop()) {
				UserHelper.getInstance().startLogin();
			} else if (shopStatus == -1) {
				ToastHelper.getInstance().setText("您的手机网络较差，正在加载~~").show();
			} else if (shopStatus == 0) {
				Intent intent = new Intent();
				intent.setClass(getBaseActivity(), ShopInfoCreateActivity.class);
				getBaseActivity().startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(getBaseActivity(), ShopDetailEditActivity.class);
				getBaseActivity().startActivity(intent);
			}
		}
	}
}
