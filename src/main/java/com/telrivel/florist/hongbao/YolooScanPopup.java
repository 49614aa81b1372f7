/*
 * Shows a popup with close, phone and scan actions over a dimmed background, using the same 300 ms
 * fade-in and fade-out as the other Yoloo popups. The content animation's listener sets and clears
 * the shared animating flag, and at the end of hide it also makes the root gone. onClick checks
 * for fast taps, a null or invalid model, and a running animation before acting: close dismisses
 * the popup, phone opens a confirmation dialog with the model's csp value, and scan opens the
 * capture activity.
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
import com.telrivel.florist.base.popup.PhoneConfirmDialog;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.hongbao.model.YolooModel;
import com.telrivel.florist.utils.ClickUtils;
import com.zxing.CaptureActivity;

public class YolooScanPopup extends BasePopup implements View.OnClickListener {

    private View bgView;
    private View contentView;

    private View closeView;
    private View scanView;
    private View phoneView;

    /**
     * Its validity is checked on every click except close, and the phone action reads its csp
     * value.
     */
    private YolooModel model;

    public YolooScanPopup(BaseActivity activity, YolooModel model) {
        super(activity);
        this.model = model;
    }

    @Override
    protected void show() {
        rootView.setVisibility(View.VISIBLE);
        // The content fades in from fully transparent, while the background fades from 0.6
        // opacity.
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
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);

        bgView = rootView.findViewById(R.id.bg);
        bgView.setOnClickListener(this);

        contentView = rootView.findViewById(R.id.content);
        // Background and content are routed to onClick too. They match no branch, so tapping them
        // can at most show the expired toast.
        contentView.setOnClickListener(this);

        closeView = rootView.findViewById(R.id.hongbao_close);
        closeView.setOnClickListener(this);

        scanView = rootView.findViewById(R.id.scan);
        scanView.setOnClickListener(this);

        phoneView = rootView.findViewById(R.id.phone);
        phoneView.setOnClickListener(this);

        if (bgView == null || contentView == null) {
            Log.e("BasePopupWindow",
                    "layout must has id bg and content");
        }
    }

    @Override
    protected void hide() {
        // When the content fade ends the root is set to GONE, so the fade-out is visible before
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
        return R.layout.popupwindow_yoloo0;
    }

    /**
     * Left empty: the model is read only when a click happens.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v) {
        // A quick repeat tap, any tap but close on a null or invalid model, or a running animation
        // all show the same expired toast and stop here.
        if (ClickUtils.isFastClick() || (v != closeView && (model == null || !model.isValid())) || isAnimating()) {
            ToastHelper.getInstance().setText("消息已过期").show();
            return;
        }

        if (v == closeView) {
            dismiss();
        } else if (v == phoneView) {
            // model.csp is passed as both the second and the third argument, with a fixed prompt,
            // before the dialog is shown.
            new PhoneConfirmDialog(getActivity(), model.csp, model.csp, "是否拨打电话咨询审核").showPopup();
        } else if (v == scanView) {
            // The scan action opens the capture activity on top of the host activity.
            Intent intent = new Intent();
            intent.setClass(getActivity(), CaptureActivity.class);
            getActivity().startActivity(intent);
        }
    }
}
