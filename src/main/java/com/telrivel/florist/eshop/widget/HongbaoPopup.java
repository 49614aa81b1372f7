/*
 * A red-packet lucky-draw popup: the user taps a coin, the server draws prizes, and the result
 * page is revealed through a chain of animations. initView inflates the layout that luckType
 * selects, wires the clicks and fills the cover from luckInfo. show scales the content in and,
 * once that ends, registers with EventBus; hide fades it out, then unregisters and hides the root.
 * A coin tap calls requestLuck, whose callback spins the coin from start to response and collects
 * the prizes into luckResults and display lines. On success it fills the result page, posts a
 * ScoreChangeEvent and plays the open animation, which then starts the collapse animation. Each
 * animation listener sets the animating flag, and onClick ignores taps while it is set.
 */
package com.telrivel.florist.eshop.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.anim.Rotate3dAnimation;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.popup.BasePopup;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.eshop.event.ScoreChangeEvent;
import com.telrivel.florist.eshop.request.LuckDrawRequest;
import com.telrivel.florist.eshop.model.LuckInfoModel;
import com.telrivel.florist.eshop.model.LuckResultModel;
import com.telrivel.florist.eshop.model.ShopOrderModel;
import com.telrivel.florist.eshop.ui.LuckDrawActivity;
import com.telrivel.florist.hongbao.model.HongbaoStateModel;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HongbaoPopup extends BasePopup implements View.OnClickListener {

    private View bgView;
    private View contentView;
    private View closeView;
    private View redView;
    private View jinbiView;
    private View coverBgView;
    private View noPriceView;// 未中奖图片
    private View coverRootView;
    private CircleImageView coverAvatar;
    private CircleImageView innerAvatar;
    private TextView coverContent;
    private TextView coverUsername;
    private TextView coverLabel;
    private TextView innerContent;
    private TextView innerUsername;
    private TextView innerCount;
    private TextView innerLink; // 内页去领

    /**
     * Sent to the server as lucktype and also used by getLayoutId: 5 picks the ten-packet layout,
     * and any other value picks the shop layout.
     */
    private int luckType;
    private int goodId;
    /**
     * Becomes true once any parsed prize has goods kind 3 and then stays true. It is passed to
     * LuckDrawActivity as BUNDLE_TYPE.
     */
    private boolean hasBigPrize = false;
    /**
     * Last state posted over EventBus to updateHongBaoState. refresh reads it and does nothing
     * while it is null.
     */
    private HongbaoStateModel stateModel;
    private LuckInfoModel luckInfo;
    /**
     * Each successful parse appends to this list. The inner link opens the prize list only when it
     * is non-empty.
     */
    private ArrayList<LuckResultModel> luckResults = new ArrayList<>();

    /**
     * The collapse shrinks the cover background from OPEN_HEIGHT to CLOSED_HEIGHT, a difference of
     * 190dp. It also moves the cover root by TRANSLATE_TARGET minus TRANSLATE_BASE, which is 190dp
     * up.
     */
    private static final int OPEN_HEIGHT = DensityUtils.dp2px(280);
    private static final int CLOSED_HEIGHT = DensityUtils.dp2px(90);
    private static final int TRANSLATE_BASE = DensityUtils.dp2px(315);// 平移距离基数
    private static final int TRANSLATE_TARGET = DensityUtils.dp2px(125);// 平移目标距离

    public HongbaoPopup(BaseActivity activity, LuckInfoModel luckInfo, int goodId, int luckType) {
        super(activity);
        this.luckInfo = luckInfo;
        this.goodId = goodId;
        this.luckType = luckType;
    }

    /**
     * With at least one prize, the lines are laid out two per row: even indexes are followed by
     * two tabs, and odd ones by a newline unless they are last. For example, ["A*1","B*2","C*1"]
     * becomes "A*1\t\tB*2\nC*1\t\t". With no prizes, the no-prize image replaces the content,
     * count and link.
     */
    private void showResult(ArrayList<String> result, String title) {
        int len = result.size();
        if (len > 0) {
            innerUsername.setText(TextUtils.isEmpty(luckInfo.title) ? "农小妹" : luckInfo.title);
            ImageLoader.load(innerAvatar, luckInfo.avatarUrl, R.drawable.hongbao_yes);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if (i % 2 != 0) {
                    if (i == len - 1) {
                        builder.append(result.get(i));
                    } else {
                        builder.append(result.get(i)).append("\n");
                    }
                } else {
                    builder.append(result.get(i)).append("\t\t");
                }
            }
            innerContent.setText(builder);
            innerCount.setText(title);
            innerLink.setText("点击查看奖品");
            noPriceView.setVisibility(View.GONE);
            innerLink.setVisibility(View.VISIBLE);
            // The link goes back to onClick here, where it opens the prize list.
            innerLink.setOnClickListener(this);
        } else {
            innerUsername.setText("很遗憾,没中奖!");
            ImageLoader.load(innerAvatar, luckInfo.avatarUrl, R.drawable.hongbao_no);
            innerContent.setVisibility(View.GONE);
            innerCount.setVisibility(View.GONE);
            innerLink.setVisibility(View.GONE);
            noPriceView.setVisibility(View.VISIBLE);
            // On the no-prize branch this listener replaces onClick as the link's handler, so a
            // tap on the link would only dismiss.
            innerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Fills the cover from luckInfo, using built-in texts when the title or content is empty.
     * luckInfo must therefore be set before initView runs.
     */
    private void bindCover() {
        coverUsername.setText(TextUtils.isEmpty(luckInfo.title) ? "抽奖活动" : luckInfo.title);
        ImageLoader.load(coverAvatar, luckInfo.avatarUrl, R.drawable.av_default_circle);
        coverLabel.setText(TextUtils.isEmpty(luckInfo.label) ? "" : luckInfo.label);
        coverContent.setText(TextUtils.isEmpty(luckInfo.content) ? "福到财运来，丰收挣大钱！" : luckInfo.content);
    }

    private void requestLuck() {
        LuckDrawRequest request = new LuckDrawRequest();
        request.addParam("good_id", goodId + "");
        request.addParam("lucktype", luckType + "");
        getActivity().requestManager.send(request, new ResponseCallback() {

            // These fields carry what onParse parses over to onResponse.
            int scores;
            String title;
            ArrayList<String> lines = new ArrayList<>();

            @Override
            public void onParse(JSONObject data, boolean cache) throws JSONException {
                super.onParse(data, cache);
                // Without these keys, the score becomes 0 and the title becomes "".
                scores = data.optInt("scores");
                title = data.optString("lucktitle", "");
                // When "list" is missing, no lines are produced and showResult shows the no-prize
                // page.
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    int len = list.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject entry = list.getJSONObject(i);
                        // getJSONArray throws JSONException when an entry has no "orders", which
                        // ends onParse for the remaining entries.
                        JSONArray orders = entry.getJSONArray("orders");
                        String entryTitle = entry.optString("title");
                        if (orders != null) {
                            int orderCount = orders.length();
                            for (int j = 0; j < orderCount; j++) {
                                LuckResultModel result = new LuckResultModel();
                                result.title = entryTitle;
                                // Each order becomes one result tagged with its entry's title, and
                                // goods kind 3 marks it as a big prize. Its display line is
                                // name*count; for example, goods "Rose" with count 2 gives
                                // "Rose*2".
                                result.order = new ShopOrderModel(orders.optJSONObject(j));
                                ShopOrderModel order = result.order;
                                if (order.goods.kind == 3) { // 大奖
                                    result.bigPrize = true;
                                    if (!hasBigPrize) {
                                        // This only flips false to true, so one big prize keeps
                                        // the flag set for later orders and later draws.
                                        hasBigPrize = !hasBigPrize;
                                    }
                                } else {
                                    result.bigPrize = false;
                                }
                                luckResults.add(result);
                                String line = order.goods.name + "*" + order.count;
                                lines.add(line);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(String data, boolean cache) {
                // The spin is stopped before the error code is checked, so it ends whether or not
                // the draw succeeded.
                stopAnimation();
                super.onResponse(data, cache);
                if (errorCode == 0) {
                    showResult(lines, title);
                    EventBus.getDefault().post(new ScoreChangeEvent(scores));
                    // The result page is filled before the reveal starts, so it is already
                    // complete when the coin fades away.
                    playOpenAnimation();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the coin stops and only the toast is shown. The cover
                // stays, so the coin can be tapped again.
                stopAnimation();
                super.onError(error);
                ToastHelper.getInstance().setText("抽奖失败！").show();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The spin starts together with the request and runs until onResponse or onError
                // stops it.
                startRotateAnimation();
            }
        });
    }

    private void startRotateAnimation() {
        Rotate3dAnimation rotate = new Rotate3dAnimation(1, 0, 360 * 3,
                jinbiView.getWidth() / 2, 0f);
        rotate.setInterpolator(new AccelerateInterpolator(2));
        rotate.setDuration(1000);
        rotate.setFillBefore(true);
        rotate.setFillAfter(true);
        rotate.setRepeatMode(Animation.REVERSE);
        // The animation repeats in reverse without end, so it only stops when stopAnimation clears
        // it from jinbiView.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {// 开始时锁定，点击无效
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        jinbiView.startAnimation(rotate);
    }

    private void stopAnimation() {
        jinbiView.clearAnimation();
    }

    private void playOpenAnimation() {
        // Over one second the coin spins and fades to fully transparent. When that ends, the coin
        // is removed from layout and the collapse starts, so the two stages run one after the
        // other.
        AnimationSet set = new AnimationSet(true);
        Rotate3dAnimation rotate = new Rotate3dAnimation(1, 0, 360 * 3,
                jinbiView.getWidth() / 2, 0f);
        set.addAnimation(rotate);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        set.addAnimation(alpha);
        set.setDuration(1000);
        alpha.setInterpolator(new AccelerateInterpolator(2));
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {// 开始时锁定，点击无效
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                jinbiView.setVisibility(View.GONE);
                playCollapseAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        jinbiView.startAnimation(set);
    }

    /**
     * Four one-second animations start together: the red layer fades out, the cover background
     * shrinks, the cover root slides up by 190dp and the inner avatar fades in. The overshoot
     * interpolators make the shrink and the slide pass their targets briefly before settling.
     */
    private void playCollapseAnimation() {
        final CollapseAnimation collapse = new CollapseAnimation();
        collapse.setDuration(1000);
        collapse.setFillAfter(true);
        collapse.setInterpolator(new OvershootInterpolator());
        final TranslateAnimation translate = new TranslateAnimation(0, 0, 0, TRANSLATE_TARGET - TRANSLATE_BASE);
        translate.setDuration(1000);
        translate.setInterpolator(new OvershootInterpolator());
        translate.setFillAfter(true);
        AlphaAnimation redViewAnimation = new AlphaAnimation(1, 0);
        redViewAnimation.setDuration(1000);
        redViewAnimation.setFillAfter(true);
        // The avatar's alpha starts at -1, so it reaches 0 only halfway through the second and
        // rises to 1 in the second half.
        AlphaAnimation avatarAnimation = new AlphaAnimation(-1, 1);
        avatarAnimation.setDuration(1000);
        avatarAnimation.setFillAfter(true);
        avatarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
                innerAvatar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                // Once the avatar fade ends, the collapse stops writing layout params, so the
                // cover keeps the height it was last given.
                collapse.markCollapsed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        redView.startAnimation(redViewAnimation);
        coverBgView.startAnimation(collapse);
        coverRootView.startAnimation(translate);
        innerAvatar.startAnimation(avatarAnimation);
    }

    @Override
    protected void show() {
        rootView.setVisibility(View.VISIBLE);
        // The content grows from half size to full size around its centre in 300ms, while the
        // background fades from 0.6 to 1.
        ScaleAnimation contentAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        contentAnimation.setInterpolator(new OvershootInterpolator());
        contentAnimation.setDuration(300);
        contentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {// 开始时锁定，点击无效
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                // Registration happens only when the entry animation ends, so state events posted
                // before then are not delivered to updateHongBaoState.
                EventBus.getDefault().register(HongbaoPopup.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        AlphaAnimation bgAnimation = new AlphaAnimation(0.6f, 1);
        bgAnimation.setInterpolator(new OvershootInterpolator());
        bgAnimation.setDuration(300);
        bgView.startAnimation(bgAnimation);
        contentView.startAnimation(contentAnimation);
    }

    @Override
    protected final void initView(Context context) {
        // getLayoutId reads luckType and bindCover reads luckInfo, so both must be set before this
        // runs.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        bgView = rootView.findViewById(R.id.bg);
        bgView.setOnClickListener(this);
        contentView = rootView.findViewById(R.id.content);
        closeView = rootView.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        redView = rootView.findViewById(R.id.hongbao_red);
        jinbiView = rootView.findViewById(R.id.hongbao_jinbi);
        jinbiView.setOnClickListener(this);
        coverContent = (TextView) rootView.findViewById(R.id.hongbao_cover_content);
        coverUsername = (TextView) rootView.findViewById(R.id.hongbao_cover_username);
        coverAvatar = (CircleImageView) rootView.findViewById(R.id.hongbao_cover_av);
        coverLabel = (TextView) rootView.findViewById(R.id.hongbao_cover_label);
        coverBgView = rootView.findViewById(R.id.hongbao_cover_bg);
        coverRootView = rootView.findViewById(R.id.hongbao_cover_root);
        innerAvatar = (CircleImageView) rootView.findViewById(R.id.hongbao_inner_av);
        innerContent = (TextView) rootView.findViewById(R.id.hongbao_inner_content);
        innerUsername = (TextView) rootView.findViewById(R.id.hongbao_inner_username);
        innerCount = (TextView) rootView.findViewById(R.id.hongbao_inner_count);
        innerLink = (TextView) rootView.findViewById(R.id.hongbao_inner_link);
        noPriceView = rootView.findViewById(R.id.hongbao_no_price);
        // showResult may later replace this listener on the link.
        innerLink.setOnClickListener(this);
        // A missing bg or content id is only logged here and does not stop initialisation.
        if (bgView == null || contentView == null) {
            Log.e("BasePopupWindow", "layout must has id bg and content");
        }
        bindCover();
    }

    @Override
    protected void hide() {
        AlphaAnimation contentAnimation = new AlphaAnimation(1, 0);
        contentAnimation.setInterpolator(new AccelerateInterpolator());
        contentAnimation.setDuration(300);
        contentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {// 开始时锁定，点击无效
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                // The popup stays subscribed until the fade finishes, and only then unregisters
                // and removes the root from view.
                EventBus.getDefault().unregister(HongbaoPopup.this);
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        AlphaAnimation bgAnimation = new AlphaAnimation(1, 0);
        bgAnimation.setInterpolator(new AccelerateInterpolator());
        bgAnimation.setDuration(300);
        bgView.startAnimation(bgAnimation);
        contentView.startAnimation(contentAnimation);
    }

    protected int getLayoutId() {
        if (luckType == 4) {
            return R.layout.popupwindow_shop_hongbao;
        } else if (luckType == 5) {
            return R.layout.popupwindow_ten_hongbao;
        }
        return R.layout.popupwindow_shop_hongbao;
    }

    /**
     * Applies the last posted state: 0 shows success with the link hidden, and any other value
     * shows the server's message with a "继续领取" link.
     */
    @Override
    public void refresh() {
        if (stateModel != null) {
            if (stateModel.state == 0) {
                ImageLoader.load(innerAvatar, luckInfo.avatarUrl, R.drawable.hongbao_yes);
                innerUsername.setText("红包领取成功");
                innerContent.setText("请到微信查收");
                innerLink.setVisibility(View.GONE);
                innerLink.setText("马上去微信领取");
            } else {
                ImageLoader.load(innerAvatar, luckInfo.avatarUrl, R.drawable.hongbao_fail);
                innerUsername.setText("红包领取失败");
                innerContent.setText(stateModel.message);
                innerLink.setVisibility(View.VISIBLE);
                innerLink.setText("继续领取");
            }
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Taps come through as no-ops when they are fast repeats or come while an animation holds
        // the flag. bgView is wired to this method but matches no branch, so tapping the
        // background does nothing.
        if (ClickUtils.isFastClick() || isAnimating()) {
            return;
        }
        if (v == closeView) {
            dismiss();
        } else if (v == jinbiView) {
            requestLuck();
        } else if (v == innerLink) {
            // The prize list opens only when results exist, but the popup is dismissed either way.
            if (luckResults.size() > 0) {
                Intent intent = new Intent(getActivity(), LuckDrawActivity.class);
                intent.putExtra("BUNDLE_LUCK_LIST", luckResults);
                intent.putExtra("BUNDLE_TYPE", hasBigPrize);
                getActivity().startActivity(intent);
            }
            dismiss();
        }
    }

    /**
     * Receives posts only between the end of show and the end of hide. It only stores the state;
     * the views change when refresh is called.
     */
    @Subscribe
    public void updateHongBaoState(HongbaoStateModel stateModel) {
        this.stateModel = stateModel;
    }

    /**
     * Animates the cover background's height through its RelativeLayout params instead of a
     * drawing transform. For example, at interpolated time 0.5 the offset is 95dp and the height
     * is 185dp. The overshoot interpolator passes 1, so at 1.1 the height is 280dp minus 209dp,
     * which is 71dp.
     */
    private class CollapseAnimation extends Animation {

        private boolean collapsed = false;

        public void markCollapsed() {
            collapsed = true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (!collapsed) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverBgView.getLayoutParams();
                int delta = OPEN_HEIGHT - CLOSED_HEIGHT;
                int offset = (int) (delta * interpolatedTime);
                params.height = OPEN_HEIGHT - offset;
                coverBgView.setLayoutParams(params);
            }
        }
    }
}
