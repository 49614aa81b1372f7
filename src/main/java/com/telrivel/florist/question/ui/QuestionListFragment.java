/*
 * Shows a paged list of questions and event cards for one channel, whose type ("local", "friend",
 * "crop" or "new") picks the title, empty view, flow bar and extra request parameters.
 * loadQuestions builds the channel's request and adds those parameters. Its callback parses each
 * pass into fresh lists in onParse, then onResponse hands them to the QuestionAdapter and may show
 * popups, a score toast or a location update. lastPreTime carries the paging cursor between calls,
 * and isFirstLoad stays set until a network response lands. EventBus handlers, registered in
 * onCreate, keep the list in step with questions and replies changed elsewhere and with refresh
 * and city requests.
 */
package com.telrivel.florist.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.AppConfig;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.baidumap.BaiduLocation;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseFragment;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ScoreToast;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IRefreshLayoutHeaderListener;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.base.widget.select.SelectCityPopwindow;
import com.telrivel.florist.base.widget.select.model.CityInfo;
import com.telrivel.florist.base.widget.select.model.DistrictInfo;
import com.telrivel.florist.base.widget.select.model.StreetInfo;
import com.telrivel.florist.hongbao.HongbaoPopup;
import com.telrivel.florist.hongbao.YolooLinkPopup;
import com.telrivel.florist.hongbao.YolooPhonePopup;
import com.telrivel.florist.hongbao.YolooScanPopup;
import com.telrivel.florist.hongbao.model.HongbaoModel;
import com.telrivel.florist.hongbao.model.YolooModel;
import com.telrivel.florist.question.event.AddQuestionEvent;
import com.telrivel.florist.question.event.ChannelRefreshEvent;
import com.telrivel.florist.question.event.ChannelUpdateEvent;
import com.telrivel.florist.question.event.LocalTabEvent;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.question.event.RemoveQuestionEvent;
import com.telrivel.florist.question.event.SubmitReplyEvent;
import com.telrivel.florist.question.event.SubmitUpdateReplyEvent;
import com.telrivel.florist.question.event.UpdateQuestionEvent;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.question.model.LocalModel;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.user.ui.UserCropActivity;
import com.telrivel.florist.base.widget.PDViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISelectCityListener so that the city popup, which is always created with this
 * fragment as its listener, reports the picked city to onCitySelected.
 */
public class QuestionListFragment extends BaseFragment implements SelectCityPopwindow.ISelectCityListener {
    /**
     * Its type string selects most of the behaviour below, and its district is rewritten when a
     * location is saved or a city is picked.
     */
    private MainFragmentTabModel channel;

    private TextView flowBar;
    /**
     * Assigned only for "local" and "friend" channels in initFlowBar, so every use checks it for
     * null.
     */
    private View flowBarRoot;
    /**
     * Created on first use and then reused, whichever of the flow bar, the empty-view button or a
     * LocalTabEvent opens it first.
     */
    private SelectCityPopwindow cityPopup;
    private BaseTitleBar titleBar;
    private boolean guideEnabled;
    private QuestionAdapter adapter;
    private PullRefreshLayout refreshLayout;
    private ScoreToast scoreToast;
    /**
     * Cursor for load-more, written by every parse with errorCode 0, whether the pass was cached
     * or from the network.
     */
    private long lastPreTime = 0;

    /**
     * Stays true until a network response arrives, so onLazyLoad can start the cached first load
     * more than once.
     */
    private boolean isFirstLoad = true;
    /**
     * The same view as xian_view in initEmptyView; each empty-view button hides it after acting.
     */
    private View guideView;

    /**
     * The channel travels in the arguments, so a fragment the system recreates gets it back in
     * onCreate, before initViews or loadQuestions dereference it.
     */
    public static QuestionListFragment newInstance(MainFragmentTabModel channel) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle args = new Bundle();
        // onCreate reads the channel back under this same key.
        args.putSerializable("BUNDLE_CHANNEL", channel);
        fragment.setArguments(args);
        return fragment;
    }

    // preTime 0 loads the first page, otherwise the page after the given "pretime"
    private void loadQuestions(final long preTime, final boolean isRefreshed, final boolean isReadCache) {
        // A channel without a url sends no request and only reveals the empty view, which exists
        // only for "friend", "crop" and "local" channels.
        if (TextUtils.isEmpty(channel.url)) {
            if (refreshLayout.getEmptyView() != null)
                refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            if (refreshLayout.getEmptyView() != null)
                refreshLayout.getEmptyView().setVisibility(View.GONE);

            // The refresh and cache flags come from the caller: onLazyLoad passes (true, true),
            // pull-to-refresh (true, false) and load-more (false, false).
            BaseRequest request = channel.createRequest();
            request.setRefresh(isRefreshed).setReadCache(isReadCache);
            // Only the first page drives the refresh spinner, which is why onError clears it only
            // for preTime 0. Both branches ask for 15 rows, the page size later passed to
            // setPageData.
            if (preTime == 0) {
                refreshLayout.setRefreshing(true);
                request.addParam("rn", "15");
            } else {
                request.addParam("rn", "15");
                // The cursor goes out as a decimal string, so a cursor of 12345 is sent as
                // "12345".
                request.addParam("precreatetime", preTime + "");
            }

            // Each helper adds nothing unless the channel type matches: location only for "local",
            // and question type only for "new".
            addLocationParams(request);
            addTypeParam(request);

            // onParse fills these fields and onResponse consumes them. Each response allocates
            // new lists, so a cached pass and a network pass never share a list.
            getBaseActivity().requestManager.send(request, new ResponseCallback() {
                ArrayList<Object> normalItems;
                ArrayList<Object> extraItems;
                HongbaoModel hongbaoModel;
                YolooModel yolooModel;
                String province;
                // Stays 0 unless the page parsed with errorCode 0 and carried a positive "scores".
                int scores = 0;

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    if (preTime == 0)
                        refreshLayout.setRefreshing(false);
                }

                @Override
                public void onResponse(String data, boolean isCache) {
                    // On a cached pass both models are never filled from JSON, and isCache blocks
                    // both popups anyway.
                    showHongbaoDialog(hongbaoModel, isCache);
                    showYolooDialog(yolooModel, isCache);

                    // Cached and network items arrive in separate lists, and the last flag tells
                    // the adapter which kind of pass it is; preTime 0 marks the page as the first.
                    if (isCache) {
                        adapter.setPageData(preTime == 0, 15, refreshLayout, extraItems, isCache, true);
                    } else {
                        adapter.setPageData(preTime == 0, 15, refreshLayout, normalItems, isCache, false);
                    }
                    // Only a network first page records the request manager's tag as the adapter's
                    // owner.
                    if (preTime == 0 && !isCache)
                        adapter.setOwner(getBaseActivity().requestManager.getTag());
                    // A score award shows once for each network response that carries one; the
                    // toast is built on first use and reused.
                    if (scores > 0 && !isCache) {
                        if (scoreToast == null)
                            scoreToast = new ScoreToast(getBaseActivity());
                        scoreToast.show(scores);
                    }

                    // When the server reports a province that differs from the saved location's
                    // text, the saved coordinates are kept and only the name is replaced.
                    // saveLocation itself ignores channels other than "local", and an empty
                    // province is skipped here.
                    if (AppConfig.getInstance().getLocalModel() != null && !TextUtils.isEmpty(province) && !province.equals(AppConfig.getInstance().getLocalModel().text)) {
                        saveLocation(province, AppConfig.getInstance().getLocalModel().lat, AppConfig.getInstance().getLocalModel().lon);
                    }

                    // On the first network first page the flow bar shows only if the adapter holds
                    // items; after that onScrolled and the header listener control it.
                    if (flowBarRoot != null && preTime == 0 && isFirstLoad && !isCache) {
                        flowBarRoot.setVisibility((adapter.getItemCount() > 0) ? View.VISIBLE : View.GONE);
                    }
                    // Cleared only by a network result, so onLazyLoad keeps retrying the cached
                    // first load until a network response completes.
                    if (!isCache)
                        isFirstLoad = false;
                }

                @Override
                public void onParse(JSONObject result, boolean isCache) throws JSONException {
                    super.onParse(result, isCache);
                    if (isCache) {
                        extraItems = new ArrayList<>();
                    } else {
                        normalItems = new ArrayList<>();
                    }
                    // Both models are rebuilt on every pass but filled only from network JSON, so
                    // a cached response never replays a popup.
                    hongbaoModel = new HongbaoModel();
                    yolooModel = new YolooModel();
                    if (!isCache) {
                        hongbaoModel.parseJson(result.optJSONObject("hongbao"));
                        yolooModel.parseJson(result.optJSONObject("yoloo"));
                        // A missing "province" comes back empty from optString, and onResponse
                        // skips an empty province.
                        province = result.optString("province");
                    }

                    // Items, cursor and scores are taken only from successful pages; on any other
                    // error code the lists stay empty and lastPreTime keeps its previous value.
                    if (errorCode == 0) {
                        // optLong gives 0 when "pretime" is absent, and onLoadMore would then call
                        // loadQuestions(0, ...), which is handled as a first-page load with the
                        // spinner.
                        lastPreTime = result.optLong("pretime");
                        scores = result.optInt("scores");
                        JSONArray array = result.optJSONArray("list");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = (JSONObject) array.get(i);
                                // An item_type of 2 marks an event card; any other value,
                                // including a missing field read as 0, becomes a question.
                                if (item.optInt("item_type") == 2) {
                                    EventModel event = new EventModel(item);
                                    if (isCache) {
                                        extraItems.add(event);
                                    } else {
                                        normalItems.add(event);
                                    }
                                } else {
                                    QuestionModel question = new QuestionModel(item);
                                    if (isCache) {
                                        extraItems.add(question);
                                    } else {
                                        normalItems.add(question);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only "local" channels get location parameters. The saved LocalModel wins when it has
     * non-zero coordinates and a name. Otherwise the current BaiduLocation fix is sent and saved,
     * and with neither a toast reports the failure while the request still goes out without
     * location.
     */
    private void addLocationParams(BaseRequest request) {
        if ("local".equals(channel.type)) {
            if (AppConfig.getInstance().getLocalModel() != null
                    && AppConfig.getInstance().getLocalModel().lon != 0 && AppConfig.getInstance().getLocalModel().lat != 0
                    && !TextUtils.isEmpty(AppConfig.getInstance().getLocalModel().text)) {
                request.addParam("district", AppConfig.getInstance().getLocalModel().text);
                request.addParam("lat", AppConfig.getInstance().getLocalModel().lat + "");
                request.addParam("lon", AppConfig.getInstance().getLocalModel().lon + "");
            } else {
                String district = BaiduLocation.getInstance().district;
                double lat = BaiduLocation.getInstance().lat;
                double lon = BaiduLocation.getInstance().lon;
                // A zero latitude or longitude counts as no fix, the same test the saved-model
                // branch applies.
                if (lon != 0 && lat != 0 && !TextUtils.isEmpty(district)) {
                    request.addParam("district", district);
                    request.addParam("lat", lat + "");
                    request.addParam("lon", lon + "");
                    // Saving the live fix lets later requests take the saved-model branch above.
                    saveLocation(district, lat, lon);
                } else {
                    ToastHelper.getInstance().setText("获取定位失败").show();
                }
            }
        }
    }

    private void showHongbaoDialog(HongbaoModel hongbaoModel, boolean isCache) {
        if (hongbaoModel != null && hongbaoModel.isValid() && !isCache) {
            new HongbaoPopup(getBaseActivity(), hongbaoModel).showPopup();
        }
    }

    /**
     * The status picks one of three popups: 0 scan, 1 link and 2 phone. Any other status shows
     * nothing.
     */
    private void showYolooDialog(YolooModel yolooModel, boolean isCache) {
        if (yolooModel != null && yolooModel.isValid() && !isCache) {
            if (yolooModel.status == 0)
                new YolooScanPopup(getBaseActivity(), yolooModel).showPopup();
            if (yolooModel.status == 1)
                new YolooLinkPopup(getBaseActivity(), yolooModel).showPopup();
            if (yolooModel.status == 2)
                new YolooPhonePopup(getBaseActivity(), yolooModel).showPopup();
        }
    }

    /**
     * Only the "new" channel sends its questionType, written as a decimal string.
     */
    private void addTypeParam(BaseRequest request) {
        if ("new".equals(channel.type)) {
            request.addParam("type", channel.questionType + "");
        }
    }

    /**
     * Writes only for "local" channels, and only when the name or either coordinate differs from
     * the saved model, so repeat calls with the same fix cause no save or event. The in-memory
     * model changes at once; the channel district and the ChannelUpdateEvent wait for onSaved.
     */
    private void saveLocation(final String district, final double lat, final double lon) {
        // district must be non-null here, because equals is called on it whenever a saved model
        // exists.
        if ("local".equals(channel.type)
                && (AppConfig.getInstance().getLocalModel() == null
                || !district.equals(AppConfig.getInstance().getLocalModel().text)
                || AppConfig.getInstance().getLocalModel().lat != lat
                || AppConfig.getInstance().getLocalModel().lon != lon)) {
            LocalModel local = new LocalModel(district, lat, lon);
            AppConfig.getInstance().setLocalModel(local);
            AppPrefs.save("KEY_LOCAL", local, getBaseActivity().requestManager.getTag(), new AppPrefs.CacheCallback<LocalModel>() {
                @Override
                public void onSaved(LocalModel result) {
                    channel.district = district;
                    EventBus.getDefault().post(new ChannelUpdateEvent(channel));
                }
            });
        }
    }

    /**
     * Refresh reloads the first page from the network without the cache; load-more continues from
     * lastPreTime.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            loadQuestions(0, true, false);
        }

        @Override
        public void onLoadMore() {
            loadQuestions(lastPreTime, false, false);
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (flowBarRoot != null) {
                if (adapter == null || adapter.getItemCount() == 0) {
                    flowBarRoot.setVisibility(View.GONE);
                } else {
                    // The bar shows only while row 0 is laid out, and it fades as that row scrolls
                    // off the top.
                    View view = refreshLayout.getLayoutManager().findViewByPosition(0);
                    if (view != null) {
                        flowBarRoot.setVisibility(View.VISIBLE);
                        // For a 200-pixel first row, top 0 gives alpha 1, top -100 gives 0.5, and
                        // a top near -200 gives nearly 0.
                        float alpha = (float) view.getTop() / view.getHeight() + 1;
                        flowBarRoot.setAlpha(alpha);
                    } else {
                        flowBarRoot.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
        }

        @Override
        public void onPullStateChanged(boolean pulled) {
        }
    };
    /**
     * Hides the flow bar while the header is pulled down and shows it again once the pull distance
     * is back to zero.
     */
    private IRefreshLayoutHeaderListener headerListener = new IRefreshLayoutHeaderListener() {
        @Override
        public void onPull(float pullDistance, int dragOffset) {
            if (flowBarRoot != null)
                flowBarRoot.setVisibility(pullDistance > 0 ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Only the "new" channel takes newly posted questions; it inserts the question and scrolls to
     * the top.
     */
    @Subscribe
    public void addQuestionModel(AddQuestionEvent event) {
        if ("new".equals(channel.type)) {
            adapter.addQuestion(event.question);
            refreshLayout.scrollToPosition(0);
        }
    }

    /**
     * Every channel applies updates here, including the UpdateQuestionEvent that the reply
     * handlers below post.
     */
    @Subscribe
    public void updateQuestionModel(final UpdateQuestionEvent event) {
        adapter.updateItem(event.question);
    }

    @Subscribe
    public void removeQuestionModel(RemoveQuestionEvent event) {
        adapter.removeItem(event.question);
    }

    /**
     * Finds the first QuestionModel with the reply's question id, clears its feedback flag,
     * attaches the reply and posts an UpdateQuestionEvent, which updateQuestionModel here also
     * receives.
     */
    @Subscribe
    public void onSubmitReply(final SubmitReplyEvent event) {
        Object model = adapter.findItem(new CardAdapter.CardFilter<Object>() {
            @Override
            public boolean match(int position, Object model) {
                return model instanceof QuestionModel && ((QuestionModel) model).questionId == event.reply.questionId;
            }
        });
        if (model != null) {
            QuestionModel questionModel = (QuestionModel) model;
            questionModel.feedback = false;
            questionModel.reply = event.reply;
            EventBus.getDefault().post(new UpdateQuestionEvent(questionModel));
        }
    }

    /**
     * Uses the same lookup as onSubmitReply, but an edited reply leaves the feedback flag as it
     * is.
     */
    @Subscribe
    public void onSubmitUpdateReply(final SubmitUpdateReplyEvent event) {
        Object model = adapter.findItem(new CardAdapter.CardFilter<Object>() {
            @Override
            public boolean match(int position, Object model) {
                return model instanceof QuestionModel && ((QuestionModel) model).questionId == event.reply.questionId;
            }
        });
        if (model != null) {
            QuestionModel questionModel = (QuestionModel) model;
            questionModel.reply = event.reply;
            EventBus.getDefault().post(new UpdateQuestionEvent(questionModel));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = (MainFragmentTabModel) getArguments().getSerializable("BUNDLE_CHANNEL");
        // Paired with unregister in onDestroy, so the bus stops delivering to this fragment once
        // it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_list_fragment;
    }

    @Override
    protected void initViews() {
        titleBar = (BaseTitleBar) findView(R.id.title_bar);
        titleBar.hideSubmitButton();
        titleBar.showBackButton();
        titleBar.setActivity(getBaseActivity());

        refreshLayout = (PullRefreshLayout) findView(R.id.listview);
        // Both helpers read channel.type and use titleBar and refreshLayout, so they have to run
        // after the lookups above.
        initEmptyView();
        initFlowBar();
        refreshLayout.setPreLoad(10);
        adapter = new QuestionAdapter(getBaseActivity(), channel);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setHeaderListener(headerListener);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (isFirstLoad && refreshLayout != null)
            loadQuestions(0, true, true);
    }

    @Override
    public void onCitySelected(CityInfo info, DistrictInfo currInfo, StreetInfo subInfo) {
        if ("local".equals(channel.type)) {
            channel.district = info.name;
            saveLocation(info.name, info.lat, info.lon);
            refreshListener.onRefresh();
        }
    }

    /**
     * Required by the listener interface; location reports from the popup are ignored here.
     */
    @Override
    public void onLocationChanged(final String district, final double lat, final double lon) {

    }

    /**
     * Opens the same city popup, created on first use, and only on "local" channels.
     */
    @Subscribe
    public void mainFragmentTabModelChangeLocalEvent(LocalTabEvent event) {
        if ("local".equals(channel.type)) {
            if (cityPopup == null)
                cityPopup = new SelectCityPopwindow(getBaseActivity(), this, channel.district, "", "", true, false, false);
            cityPopup.show();
        }
    }

    /**
     * Scrolls to the top and reloads for the four known channel types; any other type ignores the
     * event.
     */
    @Subscribe
    public void questionMainRefreshEvent(LoginRefreshEvent event) {
        if (channel != null) {
            switch (channel.type) {
                case "local":
                case "crop":
                case "friend":
                case "new":
                    refreshLayout.scrollToPosition(0);
                    refreshListener.onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A matching channel type always scrolls to the top, and it reloads only when event.refresh is
     * set.
     */
    @Subscribe
    public void questionMainRefreshEvent(ChannelRefreshEvent event) {
        if (event.type.equals(channel.type)) {
            refreshLayout.scrollToPosition(0);
            if (event.refresh)
                refreshListener.onRefresh();
        }
    }

    /**
     * Sets up the empty view for each channel. Only "friend", "crop" and "local" install it, while
     * "new" and "local" set the title bar text. Each button hides guideView after it acts.
     */
    private void initEmptyView() {
        View view = findView(R.id.empty_view);
        guideEnabled = AppPreferences.getInstance().getBoolean("KEY_QUESTION_GUIDE_MINE_CONFIG", true);

        TextView title = (TextView) view.findViewById(R.id.title);
        final TextView content = (TextView) view.findViewById(R.id.content);
        final TextView button = (TextView) view.findViewById(R.id.button);
        View xianView = findView(R.id.xian_view);
        guideView = xianView;
        // Hidden by default; only the three channels that install an empty view show it again.
        guideView.setVisibility(View.GONE);
        switch (channel.type) {
            case "friend":
                title.setText("您还没有好友");
                content.setText("请先去关注一些网友 关注后将展示他们参与的问题");

                button.setText("继续");
                xianView.setVisibility(View.VISIBLE);
                // Switches the main pager to page index 4 without animation, then hides the guide.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PDViewPager) getBaseActivity().findViewById(R.id.main_pager)).setCurrentItem(4, false);
                        guideView.setVisibility(View.GONE);
                    }
                });

                refreshLayout.setEmptyView(view);
                break;
            case "crop":
                title.setText("您还没有关注花卉");
                content.setText("请先关注花卉 关注后将展示这些花卉的问题");

                button.setText("继续");
                xianView.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseActivity(), UserCropActivity.class);
                        getBaseActivity().startActivity(intent);
                        guideView.setVisibility(View.GONE);
                    }
                });

                refreshLayout.setEmptyView(view);
                break;
            case "new":
                titleBar.setTitle("问答");
                break;
            case "local":
                titleBar.setTitle("附近");
                title.setText("你没有开启定位服务");
                content.setText("强烈建议您 在系统设置中允许花匠的定位权限或点击继续选择您的位置");

                button.setText("继续");
                xianView.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Creates the popup on first use, with this fragment as listener and
                        // channel.district passed in.
                        if (cityPopup == null)
                            cityPopup = new SelectCityPopwindow(getBaseActivity(), QuestionListFragment.this, channel.district, "", "", true, false, false);
                        cityPopup.show();
                        guideView.setVisibility(View.GONE);
                    }
                });

                refreshLayout.setEmptyView(view);
                break;
            default:
                break;
        }


    }

    /**
     * Only "local" and "friend" channels get a flow bar; for the others flowBarRoot stays null,
     * and every other use of it checks for that.
     */
    private void initFlowBar() {
        switch (channel.type) {
            case "local":
                flowBarRoot = findView(R.id.flowbar_root);
                flowBar = (TextView) findView(R.id.flowbar);
                flowBar.setText("切换省市");
                flowBarRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cityPopup == null)
                            cityPopup = new SelectCityPopwindow(getBaseActivity(), QuestionListFragment.this, channel.district, "", "", true, false, false);
                        cityPopup.show();
                    }
                });
                break;
            case "friend":
                flowBarRoot = findView(R.id.flowbar_root);
                flowBar = (TextView) findView(R.id.flowbar);
                flowBar.setText("新的朋友");
                flowBarRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PDViewPager) getBaseActivity().findViewById(R.id.main_pager)).setCurrentItem(4, false);
                    }
                });
                break;
            case "crop":
                break;
            case "new":
                break;
            default:
                break;
        }


    }

}
