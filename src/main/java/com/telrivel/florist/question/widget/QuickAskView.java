/*
 * Lays out a fan of buttons on an arc above a centre button near the bottom of the view, each
 * button with a label, over a full-size mask. The progress field, running from 0 to 1, scales the
 * arc radius in onLayout. The expand and collapse animations set progress, button rotation and
 * mask alpha on each frame and then call requestLayout. state moves from expanding to expanded
 * through ExpandAnimationListener, and from expanded through collapsing to collapsed in dismiss;
 * each animation acts only while state holds its in-progress value.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 快速问答控件
 */
public class QuickAskView extends ViewGroup implements View.OnClickListener {
    /**
     * States are only ever compared for equality, so their numeric values imply no order.
     */
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 2;
    public static final int STATE_COLLAPSING = 1;
    public static final int STATE_EXPANDING = 3;
    private static final int blackTranslucent = PDApplication.getInstance().getResources().getColor(R.color.black_translucent);
    //通过这个参数控制QuickAskView离底部的距离
    private static final int bottomMargin = DensityUtils.dp2px(20.0F);
    //控制初始凸起按钮的位置
    private static final int centerOffset = DensityUtils.dp2px(1.0F) / 2;
    //所有按钮上标签的集合
    private ArrayList<TextView> labels = new ArrayList<>();
    //所有按钮的集合
    private ArrayList<ImageView> buttons = new ArrayList<>();
    //凸起初始按钮
    private ImageView centerButton;
    //初始化，默认为折叠状态
    int state = STATE_COLLAPSED;
    //扇形展开的起止角度和半径
    private double startAngle, endAngle, radius;
    //背景遮罩
    private View maskView;
    //动画状态进度多少，范围0-1，展开过程由0到1，折叠相反
    private float progress;
    //文字的偏移量
    private int itemOffset;
    /**
     * Package-private so ExpandAnimationListener can call it. When it is null, nobody is told
     * about expand start or collapse end.
     */
    QuickAskCallBack callBack;

    public QuickAskView(Context context) {
        this(context, null);
    }

    public QuickAskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Everything is placed from the bottom centre. The centre button sits bottomMargin above the
     * bottom. Button i sits at angle startAngle + i * step, in degrees clockwise from straight up,
     * at distance radius * progress from the centre button's middle. E.g. angles -60 to 60 with
     * three buttons give a step of 60, so at progress 1 the middle button is radius pixels
     * straight up with the others to its left and right; at progress 0 all of them stack on the
     * centre button.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //扩散开来的按钮数量
        if (buttons.size() > 0) {
            int w = getMeasuredWidth() / 2 - centerButton.getMeasuredWidth() / 2 - centerOffset;
            int h = getMeasuredHeight() - centerButton.getMeasuredHeight() - bottomMargin;
            centerButton.layout(w, h, w + centerButton.getMeasuredWidth(), h + centerButton.getMeasuredHeight());
            maskView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            //一个按钮即可getWidth小的一半，即刚好抵消屏幕中心位置
            int r = buttons.get(0).getMeasuredWidth() / 2;
            //哪边扇形展开的范围
            double periAngle = endAngle - startAngle;
            //除开初始按钮的按钮平均分居扇形范围
            if (buttons.size() > 1) {
                // With a single button the step stays the full span, but it is multiplied by i =
                // 0, so that button sits at startAngle.
                periAngle = periAngle / (buttons.size() - 1);
            }
            TextView label;
            ImageView button;
            //弧度
            double radian;
            //偏移量坐标
            double x, y;
            for (int i = 0, size = buttons.size(); i < size; i++) {
                button = buttons.get(i);
                // labels.get(i) is read for every button index, so there must be at least as many
                // labels as buttons. Every button is laid out as a square sized from the first
                // button's width.
                label = labels.get(i);
                radian = Math.toRadians(startAngle + i * periAngle);
                x = getMeasuredWidth() / 2 + radius * Math.sin(radian) * progress - r;
                y = centerButton.getMeasuredHeight() / 2 + h - r - radius * progress * Math.cos(radian);
                // Each label is centred horizontally on its button's arc position and placed
                // itemOffset below the button's bottom edge.
                int labelLeft = (int) (getMeasuredWidth() / 2 + radius * Math.sin(radian) * progress - label.getMeasuredWidth() / 2);
                int labelTop = (int) (y + 2 * r + itemOffset);
                button.layout((int) x, (int) y, (int) (x + 2 * r), (int) (y + 2 * r));
                label.layout(labelLeft, labelTop, labelLeft + label.getMeasuredWidth(), labelTop + label.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at most the view's width in both directions, because the height
        // bound is also taken from the width spec. With no buttons, nothing is measured.
        if (buttons.size() > 0) {
            //只考虑宽
            int w = MeasureSpec.getSize(widthMeasureSpec);
            //宽高相对，保持控件最大为圆形
            int h = MeasureSpec.getSize(widthMeasureSpec);
            centerButton.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            maskView.measure(widthMeasureSpec, heightMeasureSpec);
            for (int i = 0, size = buttons.size(); i < size; i++) {
                buttons.get(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            }
            for (int i = 0, size = labels.size(); i < size; i++) {
                labels.get(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hides the mask, the centre button, and each button with its label, indexing labels by the
     * button count.
     */
    private void hideAll() {
        maskView.setVisibility(GONE);
        centerButton.setVisibility(GONE);
        int size = buttons.size();
        ImageView button;
        TextView label;
        for (int i = 0; i < size; i++) {
            button = buttons.get(i);
            label = labels.get(i);
            button.setVisibility(GONE);
            label.setVisibility(GONE);
        }
    }

    private void hideLabels() {
        for (int i = 0, size = labels.size(); i < size; i++) {
            labels.get(i).setVisibility(GONE);
        }
    }

    final void showLabels() {
        for (int i = 0, size = labels.size(); i < size; i++) {
            labels.get(i).setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing unless fully expanded, so a tap while expanding or collapsing is ignored.
     * clearAnimation stops any animation still attached. immediate hides every view at once, while
     * the collapse still runs and ends normally with its callback.
     */
    public void dismiss(boolean immediate) {
        if (state == STATE_EXPANDED) { //展开的情况
            clearAnimation();
            hideLabels();
        } else {
            return;
        }
        if (immediate) {
            hideAll();
        }
        // Set before starting, because CollapseAnimation moves nothing unless state is COLLAPSING.
        state = STATE_COLLAPSING;
        final CollapseAnimation rotateAnimation = new CollapseAnimation();
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setFillAfter(true);
        // AnticipateInterpolator first dips below 0, so progress briefly goes above 1. The buttons
        // swing slightly outward before folding in over 300 ms.
        rotateAnimation.setInterpolator(new AnticipateInterpolator());
        rotateAnimation.setDuration(300);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calling markCancelled after the end stops any later applyTransformation call,
                // such as a fill-after frame, from resetting progress or rotations. onCollapseEnd
                // fires only after everything is hidden.
                state = STATE_COLLAPSED;
                hideAll();
                rotateAnimation.markCancelled();
                if (callBack != null) {
                    callBack.onCollapseEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(rotateAnimation);
    }

    /**
     * 快速问答接口回调
     */
    public interface QuickAskCallBack {
        /**
         * 开始展开
         */
        void onExpandStart();

        /**
         * 折叠完毕
         */
        void onCollapseEnd();
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            // Taps on the mask or the centre button collapse the fan with animation.
            if (v == maskView || v == centerButton) {
                dismiss(false);
            }
        }
    }
    /**
     * 快速提问的折叠动画
     */
    private class CollapseAnimation extends Animation {

        private boolean cancelled = false;

        public void markCancelled() {
            cancelled = true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (!cancelled && state == STATE_COLLAPSING) {
                // Mirror of the expand transform. At interpolatedTime 0 the buttons are turned
                // three full turns (1080°), the centre button is turned 135° and the mask is
                // opaque; at 1 all of these are back to 0, with progress 0.
                progress = 1.0f - interpolatedTime;
                for (int i = 0, size = buttons.size(); i < size; i++) {
                    buttons.get(i).setRotation(3 * 360f * (1.0f - interpolatedTime));
                    centerButton.setRotation(360f * 3 / 8f * (1.0f - interpolatedTime));
                    maskView.setAlpha(1f - interpolatedTime);
                }
                requestLayout();
            }
        }
    }

    /**
     * 快速提问的展开动画
     */
    class ExpandAnimation extends Animation {

        private boolean cancelled = false;

        /**
         * Must be assigned before the animation starts, because applyTransformation reads all
         * state through it.
         */
        QuickAskView owner;

        public void markCancelled() {
            cancelled = true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Acts only while the owner is EXPANDING and markCancelled has not been called. E.g.
            // at interpolatedTime 0.5, progress is 0.5, the buttons are turned 540°, the centre
            // button 67.5°, and the mask is at half alpha.
            if (!cancelled && owner.state == STATE_EXPANDING) {
                owner.progress = interpolatedTime;
                for (int i = 0, size = owner.buttons.size(); i < size; i++) {
                    owner.buttons.get(i).setRotation(3 * 360f * interpolatedTime);
                    owner.centerButton.setRotation(360f * 3 / 8f * interpolatedTime);
                    owner.maskView.setAlpha(interpolatedTime);
                }
                owner.requestLayout();
            }
        }
    }

    /**
     * 设置展开与折叠的回调
     */
    public void setQuickAskCallBack(QuickAskCallBack callBack) {
        this.callBack = callBack;
    }
}
