/*
 * Shows a red-envelope popup whose cover carries the sender's name, avatar and message, and whose
 * coin view, when tapped, sends an open request with the model's ticket. While that request runs
 * the coin spins. On a zero error code the inner panel is filled from the parsed reply, and the
 * coin spins once more while fading out, after which the cover shrinks and rises to reveal the
 * result. Every animation listener sets and clears the shared animating flag, and onClick ignores
 * taps while it is set. The popup registers with the default EventBus only after its show
 * animation ends and unregisters when hide finishes; received state events are stored and applied
 * only by refresh.
 */
package com.telrivel.florist.hongbao;

import android.content.Context;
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
import com.telrivel.florist.hongbao.model.HongbaoModel;
import com.telrivel.florist.hongbao.model.HongbaoStateModel;
import com.telrivel.florist.hongbao.request.OpenHongbaoRequest;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.DensityUtils;
import com.telrivel.florist.wxapi.WxHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HongbaoPopup extends BasePopup implements View.OnClickListener {

    /**
     * Cover background height, in pixels converted from dp when the class loads;
     * CoverShrinkAnimation moves the height from this value down to coverMinHeight.
     */
    private static final int coverMaxHeight = DensityUtils.dp2px(280);
    private static final int coverMinHeight = DensityUtils.dp2px(90);

    /**
     * Only their difference is used: the cover root is moved by jinbiStartOffset -
     * jinbiBottomOffset, about 125 - 315 = -190 dp, so it moves upward.
     */
    private static final int jinbiBottomOffset = DensityUtils.dp2px(315);
    private static final int jinbiStartOffset = DensityUtils.dp2px(125);


    private View closeView;
    private View bgView;
    private View contentView;

    private View coverRootView;
    private TextView coverContentText;
    private TextView coverUsernameText;
    private CircleImageView coverAvatar;
    private View coverBgView;
    private View redView;

    private View jinbiView;

    private CircleImageView innerAvatar;
    private TextView innerContentText;
    private TextView innerUsernameText;
    private TextView innerCountText;
    private TextView innerLinkText;

    /**
     * Supplied at construction; the cover reads it, and onParse writes id, money and wish back
     * into it for updateInner and the link tap to read later.
     */
    private HongbaoModel model;

    /**
     * Last state received through updateHongBaoState; while it is null, refresh changes nothing.
     */
    private HongbaoStateModel stateModel;

    public HongbaoPopup(BaseActivity activity, HongbaoModel model) {
        super(activity);
        this.model = model;
    }

    /**
     * Cover views are filled only for a valid model; otherwise the layout's own defaults stay on
     * screen.
     */
    private void updateCover() {
        if (model.isValid()) {
            coverUsernameText.setText(model.username);
            coverContentText.setText(model.content);
            ImageLoader.load(coverAvatar, model.avatar);
        }
    }

    /**
     * Must run after onParse has filled money and wish. The won branch is the only place
     * innerLinkText gets a click listener.
     */
    private void updateInner() {
        innerUsernameText.setText(String.format("%s的红包", model.username));
        if (model.isWon()) {
            ImageLoader.load(innerAvatar, "", R.drawable.hongbao_yes);
            innerContentText.setText(model.content);
            innerCountText.setText(model.money);
            innerLinkText.setVisibility(View.VISIBLE);
            innerLinkText.setOnClickListener(this);
        } else {
            ImageLoader.load(innerAvatar, "", R.drawable.hongbao_no);
            innerContentText.setText(model.wish);
            innerCountText.setText("未中奖");
            innerLinkText.setVisibility(View.GONE);
        }
    }

    /**
     * An invalid model gets a failure toast and the popup is dismissed without sending anything.
     * Otherwise the callback drives the coin: onStart begins the spin, and both onError and
     * onResponse stop it first, so the coin no longer spins once the call has ended, whatever the
     * outcome.
     */
    private void claimPrize() {
        if (!model.isValid()) {
            ToastHelper.getInstance().setText("领取红包失败！").show();
            dismiss();
        } else {
            OpenHongbaoRequest request = new OpenHongbaoRequest();
            request.addParam("ticket", model.ticket);
            getActivity().requestManager.send(request, new ResponseCallback() {
                @Override
                public void onError(VolleyError error) {
                    resetSpin();

                    super.onError(error);

                    ToastHelper.getInstance().setText("领取红包失败！").show();
                }

                @Override
                public void onResponse(String response, boolean cached) {
                    resetSpin();

                    super.onResponse(response, cached);

                    // errorCode 0 is the only outcome that shows the result. Any other code
                    // leaves the cover closed and the coin visible, so it can be tapped again.
                    if (errorCode == 0) {
                        updateInner();
                        showResult();
                    } else {
                        ToastHelper.getInstance().setText("领取红包失败！").show();
                    }
                }

                @Override
                public void onParse(JSONObject data, boolean cached) throws JSONException {
                    super.onParse(data, cached);
                    model.id = data.optJSONObject("data").optString("id", "");
                    model.money = data.optJSONObject("data").optString("money", "");
                    model.wish = data.optJSONObject("data").optString("wish", "");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    startSpin();
                }
            });
        }
    }

    /**
     * Builds an endless coin spin that accelerates within each one-second cycle. It passes half
     * the coin's width, so it depends on the coin already being laid out.
     */
    private void startSpin() {
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(1, 0, 360 * 3, jinbiView.getWidth() / 2, 0);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator(2f));
        rotate3dAnimation.setDuration(1000);
        rotate3dAnimation.setFillBefore(true);
        rotate3dAnimation.setFillAfter(true);
        // REVERSE with INFINITE repeat keeps the spin going back and forth; only the
        // clearAnimation in resetSpin ends it.
        rotate3dAnimation.setRepeatMode(Animation.REVERSE);
        rotate3dAnimation.setRepeatCount(Animation.INFINITE);

        rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        jinbiView.startAnimation(rotate3dAnimation);
    }

    /**
     * Called first in both request callbacks, so the flag is false and the spin is removed before
     * showResult starts its own animation.
     */
    private void resetSpin() {
        setAnimating(false);
        jinbiView.clearAnimation();
    }

    /**
     * The coin spins again while fading from opaque to transparent over one second. The end
     * handler hides the coin before calling openCover, so the cover only opens once the coin is
     * gone.
     */
    private void showResult() {
        int width = jinbiView.getWidth();

        AnimationSet animationSet = new AnimationSet(true);

        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(1, 0, 360 * 3, width / 2, 0);
        animationSet.addAnimation(rotate3dAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(alphaAnimation);

        // A duration set on the set is pushed down to both children, so the spin and the fade each
        // last one second.
        animationSet.setDuration(1000);

        alphaAnimation.setInterpolator(new AccelerateInterpolator(2f));

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                
                jinbiView.setVisibility(View.GONE);
                openCover();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        jinbiView.startAnimation(animationSet);

    }

    /**
     * Starts four one-second animations at once: the red layer fades out, the cover background
     * shrinks, the cover root rises, and the inner avatar fades in. Only the avatar's listener
     * tracks the animating flag. When that fade ends it stops the shrink, so later transformation
     * calls leave the height alone.
     */
    private void openCover() {
        final CoverShrinkAnimation shrinkAnimation = new CoverShrinkAnimation();
        shrinkAnimation.setDuration(1000);
        shrinkAnimation.setFillAfter(true);
        shrinkAnimation.setInterpolator(new OvershootInterpolator());

        // A negative y offset moves the cover root up by about 190 dp, and fillAfter keeps it
        // there.
        final TranslateAnimation riseAnimation = new TranslateAnimation(0, 0, 0, jinbiStartOffset - jinbiBottomOffset);
        riseAnimation.setDuration(1000);
        riseAnimation.setInterpolator(new OvershootInterpolator());
        riseAnimation.setFillAfter(true);

        AlphaAnimation redViewAnimation = new AlphaAnimation(1, 0);
        redViewAnimation.setDuration(1000);
        redViewAnimation.setFillAfter(true);

        // Alpha runs from -1 to 1 as -1 + 2t, so it is 0 at the halfway mark and reaches 1 at the
        // end.
        AlphaAnimation innerAppearAnimation = new AlphaAnimation(-1, 1);
        innerAppearAnimation.setDuration(1000);
        innerAppearAnimation.setFillAfter(true);
        innerAppearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The inner avatar is made visible only once its fade starts.
                innerAvatar.setVisibility(View.VISIBLE);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                shrinkAnimation.stopResizing();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        redView.startAnimation(redViewAnimation);
        coverBgView.startAnimation(shrinkAnimation);
        coverRootView.startAnimation(riseAnimation);
        innerAvatar.startAnimation(innerAppearAnimation);
    }

    // Shrinks the cover background height from coverMaxHeight to coverMinHeight until stopped.
    private class CoverShrinkAnimation extends Animation {

        private boolean cancelled = false;

        public void stopResizing() {
            cancelled = true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height is max - (max - min) * t; with 280 and 90 dp at t = 0.5 this gives 280 - 95 =
            // 185 dp. OvershootInterpolator lets t pass 1 briefly, so the height can dip below
            // coverMinHeight before it settles. The cast needs coverBgView to sit inside a
            // RelativeLayout.
            if (!cancelled) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverBgView.getLayoutParams();

                layoutParams.height = coverMaxHeight - (int) ((coverMaxHeight - coverMinHeight) * interpolatedTime);

                coverBgView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Makes the root visible, then over 300 ms scales the content up from half size about its
     * centre with an overshoot, while the background fades in from 0.6 to full opacity.
     * Registration happens only when the scale ends, so state events posted before then do not
     * reach this popup.
     */
    @Override
    protected void show() {
        rootView.setVisibility(View.VISIBLE);

        Animation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(300);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);

                EventBus.getDefault().register(HongbaoPopup.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation alphaAnimation = new AlphaAnimation(0.6f, 1f);
        alphaAnimation.setInterpolator(new OvershootInterpolator());
        alphaAnimation.setDuration(300);

        bgView.startAnimation(alphaAnimation);
        contentView.startAnimation(scaleAnimation);
    }

    @Override
    protected final void initView(Context context) {
        // Inflates with no parent and binds every view. Background, close and coin get onClick
        // here; the inner link gets its listener only later, in updateInner.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);

        bgView = rootView.findViewById(R.id.bg);
        bgView.setOnClickListener(this);

        contentView = rootView.findViewById(R.id.content);

        closeView = rootView.findViewById(R.id.hongbao_close);
        closeView.setOnClickListener(this);

        redView = rootView.findViewById(R.id.hongbao_red);
        jinbiView = rootView.findViewById(R.id.hongbao_jinbi);
        jinbiView.setOnClickListener(this);

        coverContentText = (TextView) rootView.findViewById(R.id.hongbao_cover_content);
        coverUsernameText = (TextView) rootView.findViewById(R.id.hongbao_cover_username);
        coverAvatar = (CircleImageView) rootView.findViewById(R.id.hongbao_cover_av);
        coverBgView = rootView.findViewById(R.id.hongbao_cover_bg);
        coverRootView = rootView.findViewById(R.id.hongbao_cover_root);

        innerAvatar = (CircleImageView) rootView.findViewById(R.id.hongbao_inner_av);
        innerContentText = (TextView) rootView.findViewById(R.id.hongbao_inner_content);
        innerUsernameText = (TextView) rootView.findViewById(R.id.hongbao_inner_username);
        innerCountText = (TextView) rootView.findViewById(R.id.hongbao_inner_count);
        innerLinkText = (TextView) rootView.findViewById(R.id.hongbao_inner_link);

        if (bgView == null || contentView == null) {
            Log.e("BasePopupWindow",
                    "layout must has id bg and content");
        }

        // The cover is filled here, from the model passed to the constructor.
        updateCover();
    }

    /**
     * Fades the background and content out over 300 ms. When the content fade ends, the popup
     * unregisters from EventBus, undoing the registration made at the end of show, and the root is
     * hidden.
     */
    @Override
    protected void hide() {
        Animation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(300);

        

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                EventBus.getDefault().unregister(HongbaoPopup.this);
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation bgAnimation = new AlphaAnimation(1f, 0f);
        bgAnimation.setInterpolator(new AccelerateInterpolator());
        bgAnimation.setDuration(300);

        bgView.startAnimation(bgAnimation);
        contentView.startAnimation(alphaAnimation);
    }

    protected int getLayoutId() {
        return R.layout.popupwindow_hongbao;
    }

    @Override
    public void refresh() {
        if (stateModel != null) {
            if (stateModel.state == 0) {//成功
                ImageLoader.load(innerAvatar, "", R.drawable.hongbao_yes);
                innerUsernameText.setText("红包领取成功");
                innerContentText.setText("请到微信查收");
                innerLinkText.setVisibility(View.GONE);
                innerLinkText.setText("马上去微信领取");
            } else {
                ImageLoader.load(innerAvatar, "", R.drawable.hongbao_fail);
                innerUsernameText.setText("红包领取失败");
                innerContentText.setText(stateModel.message);
                innerLinkText.setVisibility(View.VISIBLE);
                innerLinkText.setText("继续领取");
            }
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps, and taps while any flag-setting animation runs, are dropped. The
        // background is wired to this listener but matches no branch, so tapping it does nothing.
        if (ClickUtils.isFastClick() || isAnimating()) return;

        if (v == closeView) {
            dismiss();
        } else if (v == jinbiView) {
            claimPrize();
        } else if (v == innerLinkText) {
            // This listener exists only after updateInner took the won branch. model.id comes from
            // onParse.
            WxHelper.openHongbao(model.id);
        }
    }

    @Subscribe
    public void updateHongBaoState(HongbaoStateModel stateModel) {
        this.stateModel = stateModel;
    }
}
