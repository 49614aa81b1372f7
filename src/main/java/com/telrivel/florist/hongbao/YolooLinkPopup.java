/*
 * Shows a popup with close, scan and link actions over a dimmed background. show and hide each
 * fade the background and content over 300 ms. The content fade's listener sets and clears the
 * shared animating flag, and at the end of hide it also makes the root gone. onClick first checks
 * for fast repeat taps and whether the model is valid: close dismisses the popup, scan opens the
 * capture activity, and link opens the in-app web view at a fixed address.
 */
package com.telrivel.florist.hongbao;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.telrivel.florist.R;
import com.telrivel.florist.base.popup.BasePopup;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.hongbao.model.YolooModel;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.web.NongysWebViewActivity;
import com.zxing.CaptureActivity;

public class YolooLinkPopup extends BasePopup implements View.OnClickListener {

    private View bgView;
    private View contentView;

    private View closeView;
    private View scanView;
    private View linkView;

    /**
     * Only its validity is read, to block every action except close.
     */
    private YolooModel model;

    public YolooLinkPopup(BaseActivity activity, YolooModel model) {
        super(activity);
        this.model = model;
    }

    @Override
    protected void show() {
        rootView.setVisibility(View.VISIBLE);
        // The content fades in from fully transparent while the background starts at 0.6 opacity,
        // so the dimmed layer shows up before the card.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(300);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }
        });

        Animation bgAnimation = new AlphaAnimation(0.6f, 1);
        bgAnimation.setInterpolator(new AccelerateInterpolator());
        bgAnimation.setDuration(300);

        bgView.startAnimation(bgAnimation);
        contentView.startAnimation(alphaAnimation);
    }

    @Override
    protected final void initView(Context context) {
        // Every tappable view is routed to onClick, the content container included. Taps on the
        // background or content match no branch, so all they can do is trigger the validity toast.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);

        bgView = rootView.findViewById(R.id.bg);
        bgView.setOnClickListener(this);

        contentView = rootView.findViewById(R.id.content);
        contentView.setOnClickListener(this);

        closeView = rootView.findViewById(R.id.hongbao_close);
        closeView.setOnClickListener(this);

        linkView = rootView.findViewById(R.id.link);
        linkView.setOnClickListener(this);

        scanView = rootView.findViewById(R.id.scan);
        scanView.setOnClickListener(this);

        if (bgView == null || contentView == null) {
            Log.e("BasePopupWindow",
                    "layout must has id bg and content");
        }
    }

    @Override
    protected void hide() {
        // The root becomes GONE only after the content fade ends, so the fade-out is seen before
        // the popup disappears.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(300);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }
        });

        Animation bgAnimation = new AlphaAnimation(1, 0f);
        bgAnimation.setInterpolator(new AccelerateInterpolator());
        bgAnimation.setDuration(300);

        bgView.startAnimation(bgAnimation);
        contentView.startAnimation(alphaAnimation);
    }

    protected int getLayoutId() {
        return R.layout.popupwindow_yoloo1;
    }

    /**
     * Left empty: the model is read only when a click happens.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v) {
        // A quick repeat tap, or any tap but close on a null or invalid model, shows the expired
        // toast and stops here.
        if (ClickUtils.isFastClick() || (v != closeView && (model == null || !model.isValid()))) {
            ToastHelper.getInstance().setText("消息已过期").show();
            return;
        }

        if (v == closeView) {
            dismiss();
        } else if (v == scanView) {
            // The scan action opens the capture activity on top of the host activity.
            Intent intent = new Intent();
            intent.setClass(getActivity(), CaptureActivity.class);
            getActivity().startActivity(intent);
        } else if (v == linkView) {
            // The web view activity reads its address from the BUNDLE_COMMON_WEBVIEW_URL extra.
            Intent intent = new Intent();
            intent.setClass(getActivity(), NongysWebViewActivity.class);
            intent.putExtra("BUNDLE_COMMON_WEBVIEW_URL",
                    "http://t.example/shop/reward");
            getActivity().startActivity(intent);
        }
    }
}
