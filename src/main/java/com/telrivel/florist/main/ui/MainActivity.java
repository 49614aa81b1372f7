/*
 * Hosts the main screen: a pager of tab fragments driven by a custom tab indicator, a chat menu
 * with a red dot, and background work started at creation. onCreate starts a location client that
 * stops itself at the first fix, registers two broadcast receivers and the EventBus subscriber,
 * and binds push handling; onDestroy undoes these. onResume requests entrance data until it has
 * been parsed once and a token exists, and saves the returned values through UserHelper. On the
 * first response it runs the entrance handler, and on each resume it refreshes red dots and push
 * aliases. A login event returns the pager to the first tab and re-checks pending questions for sp
 * experts, and back needs two presses within two seconds to exit.
 */
package com.telrivel.florist.main.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.ChatStateManager;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.baidumap.PDLocationListener;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.PDViewPager;
import com.telrivel.florist.msg.ui.MsgListActivity;
import com.telrivel.florist.push.PushManager;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.push.ui.MsgCountPushReceiver;
import com.telrivel.florist.push.ui.PushSubscriber;
import com.telrivel.florist.push.ui.SpQuestionPushReceiver;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.CurrentPayQuestionRequest;
import com.telrivel.florist.question.ui.DialogueListActivity;
import com.telrivel.florist.question.ui.SubmitQuestionContentActivity;
import com.telrivel.florist.question.widget.QuickAskView;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.request.EntranceRequest;
import com.telrivel.florist.utils.ActivityHelper;
import com.telrivel.florist.utils.Analytics;
import com.telrivel.florist.utils.DensityUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private MainTabIndicator tabIndicator;
    private PDViewPager pager;
    private MainPagerAdapter pagerAdapter;
    /**
     * The receivers are fields so that the same instances registered in onCreate can be
     * unregistered in onDestroy.
     */
    private final MsgCountPushReceiver msgCountReceiver = new MsgCountPushReceiver();
    /**
     * Set while parsing the entrance response. While it is false, each onResume sends the entrance
     * request again.
     */
    private boolean hasLoadedUserInfo = false;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Limits EntranceHandler.handle to the first entrance response in this activity's life, even
     * when later resumes send the request again.
     */
    private boolean hasCalledInit = false;
    private QuickAskView quickAskView;
    private SpQuestionPushReceiver spQuestionReceiver = new SpQuestionPushReceiver();

    /**
     * Assigns chatRedDot, so this must run before refreshChatRedDot; onCreate calls it before
     * onResume can. Expert and sp-expert users go to the dialogue list, other shop users go to the
     * message list, and users without a shop go to login.
     */
    private void setupChatMenu() {
        View menu = findViewById(R.id.chat_menu);
        chatRedDot = findViewById(R.id.chat_menu_red);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.getInstance().hasShop()) {
                    UserModel user = UserHelper.getInstance().getUserInfo();
                    if (user.isExpert || user.isSpExpert) {
                        Intent intent = new Intent(MainActivity.this,
                                DialogueListActivity.class);
                        MainActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this,
                                MsgListActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                } else {
                    UserHelper.getInstance().startLogin();
                }
            }
        });

        // Pushes the menu below the status bar when the window draws under it. For example, a 24
        // px status bar plus 2 dp at density 2 gives a 28 px top margin; otherwise the margin is
        // just 4 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.getLayoutParams();
        if (DensityUtils.isTranslucentStatus(this)) {
            params.topMargin = DensityUtils.getStatusBarHeight() + DensityUtils.dp2px(2.0F);
        } else {
            params.topMargin = DensityUtils.dp2px(2.0F);

        }
        menu.setLayoutParams(params);
    }

    /**
     * Runs only for sp experts. It asks for the current paid question with checktype 2 and passes
     * its state on to PushSubscriber.
     */
    private void checkPendingQuestion() {
        UserModel user = UserHelper.getInstance().getUserInfo();
        if (user.isSpExpert) {
            CurrentPayQuestionRequest request = new CurrentPayQuestionRequest();
            request.addParam("checktype", "2");
            requestManager.send(request, new ResponseCallback() {
                // The callback owns a fresh model that onParse fills before onResponse reads it.
                QuestionModel question = new QuestionModel();

                @Override
                public void onResponse(String response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    // Acts only on errorCode 0 and a positive question id. completed 0 reports the
                    // question as pending, 1 as completed, and any other value is ignored.
                    if (errorCode == 0 && question.questionId > 0) {
                        if (question.completed == 0) {
                            PushSubscriber.getInstance().onQuestionPending(question.questionId);
                        } else if (question.completed == 1) {
                            PushSubscriber.getInstance().onQuestionCompleted(question.questionId);
                        }
                    }
                }

                @Override
                public void onParse(JSONObject json, boolean cachedData) throws JSONException {
                    super.onParse(json, cachedData);
                    question.loadFromJson(json.optJSONObject("question"));
                }
            });
        }
    }

    /**
     * Called from the indicator's center button. Users without a shop are sent to login instead.
     */
    private void openSubmitQuestion() {
        if (UserHelper.getInstance().hasShop()) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, SubmitQuestionContentActivity.class);
            MainActivity.this.startActivity(intent);
        } else {
            UserHelper.getInstance().startLogin();
        }

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_index);
        quickAskView = (QuickAskView) findViewById(R.id.quick_ask_view);

        pager = (PDViewPager) findViewById(R.id.main_pager);
        // Keeps up to four pages on each side alive when switching. Swipe paging and fade are off,
        // so tabs change only through setCurrentItem.
        pager.setOffscreenPageLimit(4);
        pager.setTransitionEffect(PDViewPager.TransitionEffect.Standard);
        pager.setPagingEnabled(false);
        pager.setFadeEnabled(false);

        tabIndicator = (MainTabIndicator) findViewById(R.id.main_indicator);

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), pager);
        pager.setAdapter(pagerAdapter);
        // The indicator gets the pager so its tab clicks can set items. It is synced to the
        // current item once here, because onPageSelected only fires on later changes.
        tabIndicator.setViewPager(pager);
        tabIndicator.setSelectedTab(pager.getCurrentItem());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabIndicator.setQuickClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubmitQuestion();
                Analytics.onQuickAskClick();
            }
        });
        UserHelper.getInstance().checkProfileComplete(this);
    }

    /**
     * Experts and sp experts get the dot from ChatStateManager's query. Other users get it from
     * whether the cached push message model hasMsg.
     */
    public void refreshChatRedDot() {
        UserModel user = UserHelper.getInstance().getUserInfo();
        if (user.isExpert || user.isSpExpert) {
            ChatStateManager.getInstance().query(requestManager.getTag(), new ChatStateManager.Callback() {
                @Override
                public void onResult(int userId, boolean hasNew) {
                    chatRedDot.setVisibility(hasNew ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            AppPrefs.load("KEY_PUSH_MSG", new PushMsgModel(),
                    requestManager.getTag(), new AppPrefs.CacheCallback<PushMsgModel>() {
                        @Override
                        public void onLoaded(PushMsgModel msg) {
                            chatRedDot.setVisibility(msg.hasMsg() ? View.VISIBLE : View.GONE);
                        }
                    });
        }
    }

    /**
     * The adapter does the lookup. Callers use it to reach public methods such as
     * refreshQuanCount.
     */
    public FoundFragment getFoundFragment() {
        return pagerAdapter.findFoundFragment();
    }

    public MineFragment getMineFragment() {
        return pagerAdapter.findMineFragment();
    }

    public void refreshTabIndicator() {
        tabIndicator.refreshRedDots();
    }

    private View chatRedDot;

    private LocationClient mLocationClient;

    // 收到定位结果后停止定位
    private PDLocationListener<MainActivity> locationListener = new PDLocationListener<MainActivity>(this) {
        @Override
        public void onLocationReceived(WeakReference<MainActivity> ref, BDLocation bdLocation) {
            // Stopping at the first result means the 1000 ms scan span set in onCreate yields a
            // single fix, not continuous updates.
            ref.get().stopLocation();
        }
    };

    /**
     * The empty body drops any result returned to this activity and skips the superclass handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 声明LocationClient类
        mLocationClient = new LocationClient(PDApplication.getInstance());
        // The listener is registered before start so the first fix reaches it.
        mLocationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms until stopLocation runs.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        IntentFilter intentFilter = new IntentFilter("PUSH_MSGCOUNT_REFRSH_UI_ACTION");
        // Pairs with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(msgCountReceiver, intentFilter);

        // Lets questionMainRefreshEvent receive LoginRefreshEvent posts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        IntentFilter questionIntent = new IntentFilter("PUSH_SPCHAT_ACTION");
        registerReceiver(spQuestionReceiver, questionIntent);

        setupChatMenu();

        ActivityHelper.getInstance().attach(this);
        PushSubscriber.getInstance().bindActivity(this);
        // Checked at creation and again after each login event.
        checkPendingQuestion();
    }

    /**
     * The null check covers a call before onCreate has built the client. Stop and unregister end
     * the listener's updates.
     */
    private void stopLocation() {
        // 停止定位并注销监听
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Reverses each registration made in onCreate before the superclass teardown.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(msgCountReceiver);
        unregisterReceiver(spQuestionReceiver);
        stopLocation();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys that the base class handles are consumed before the back-key logic runs.
        if (handleKeyUp(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at t=0 shows the toast and a press at t=1500 exits. A press at
            // t=2500 shows the toast again and restarts the timer.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
                PDApplication.getInstance().exit();
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "再按一次退出！", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean isSlideBackEnabled() {
        // Turns off the slide-back gesture for this screen.
        return false;
    }

    @Override
    protected void onResume() {
        // For example, on the first resume hasLoadedUserInfo is false and the request is sent.
        // Later resumes with a saved token skip it.
        if (!hasLoadedUserInfo || TextUtils.isEmpty(UserHelper.getInstance().getToken())) {
            EntranceRequest request = new EntranceRequest();
            requestManager.send(request, new ResponseCallback() {

                @Override
                public void onResponse(String response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    // The answer has written the user: its alias can be bound now.
                    PushManager.getInstance().registerAliases();
                    // The guard flips before handle is called, so the handler runs only once.
                    if (!hasCalledInit) {
                        hasCalledInit = true;
                        com.telrivel.florist.entrance.EntranceHandler.handle(MainActivity.this);
                    }
                }

                @Override
                public void onParse(JSONObject json, boolean cachedData) throws JSONException {
                    super.onParse(json, cachedData);
                    // Marked loaded at the start of parsing, before any value is saved.
                    hasLoadedUserInfo = true;
                    UserHelper.getInstance().saveToken(json.optString("token", ""));
                    UserHelper.getInstance().saveUrl(json.optString("downloadUrl", "http://t.app.example"));
                    UserHelper.getInstance().saveUpdateUrl(json.optString("adu", "http://t.app.example"));
                    UserHelper.getInstance().saveAppVersion(Integer.parseInt(json.optString("ver")));
                    UserHelper.getInstance().saveUpdateContent(json.optString("ver_content"));

                    UserHelper.getInstance().updateEventModel(json.optJSONObject("event"));

                    // The whole response JSON is stored as user info and then passed to
                    // EntranceConfig.parse.
                    UserHelper.getInstance().writeUserInfo(json.toString());
                    com.telrivel.florist.entrance.EntranceConfig.parse(json);
                }
            });
        }

        // Red dots refresh on every resume, whether or not the entrance request was sent.
        refreshTabIndicator();

        refreshChatRedDot();

        // Also registered right away with whatever user info is already stored.
        PushManager.getInstance().registerAliases();
        super.onResume();
    }

    /**
     * Runs on each LoginRefreshEvent. Push state is reset for users who are neither expert nor sp
     * expert, and the pending question is re-checked for sp experts.
     */
    @Subscribe
    public void questionMainRefreshEvent(final LoginRefreshEvent event) {
        PushSubscriber.getInstance().bindActivity(this);
        UserHelper.getInstance().checkProfileComplete(this);
        UserModel userInfo = UserHelper.getInstance().getUserInfo();
        if (!userInfo.isExpert && !userInfo.isSpExpert) {
            PushSubscriber.getInstance().reset();
        } else if (userInfo.isSpExpert) {
            checkPendingQuestion();
        }
        // setSelectedTab is called directly as well, because setCurrentItem on the item already
        // shown does not fire onPageSelected.
        pager.setCurrentItem(0, false);
        tabIndicator.setSelectedTab(0);
    }

    /**
     * Neither permission callback does anything in this activity.
     */
    @Override
    public void onPermissionGranted(int request, int flag) {
    }

    @Override
    public void onPermissionDenied(int request, int flag) {
    }
}
