/*
 * Popup that presents an event, optionally as a card with title, text and first image, and lets
 * the user close it or open the event's page. initView inflates the layout and wires this class as
 * the click listener on the background, content, close button and card link. show and hide fade
 * the views over 300 ms and toggle the inherited animating flag from the content animation's
 * listener. onClick ignores taps while that flag is set. Opening the card link starts
 * NongysWebViewActivity with the event's url, title, content and first image, then dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.popup.BasePopup;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.web.NongysWebViewActivity;

/**
 * 活动弹窗
 *
 */

public class EventPopup extends BasePopup implements View.OnClickListener {

    private View bgView;
    private View contentView;

    private View closeView;
    private View cardView;
    private View cardLinkView;
    private TextView cardTextView;
    private TextView cardTitleView;
    private TextView cardContentView;
    private ImageView cardPicView;

    private EventModel event;

    /**
     * initView and onClick read event's title, content, url and images, so event and its images
     * list must be non-null.
     */
    public EventPopup(BaseActivity activity, EventModel event) {
        super(activity);
        this.event = event;
    }

    @Override
    protected void show() {
        // The root must be made visible before the fades start, since hide leaves it GONE.
        rootView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        // Only the content animation's listener drives the animating flag; the background fade
        // runs the same 300 ms without one.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                EventPopup.this.setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EventPopup.this.setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The background starts at 0.6 alpha rather than 0, so it shows partly at once while the
        // content fades in from nothing.
        AlphaAnimation bgAnimation = new AlphaAnimation(0.6f, 1f);
        bgAnimation.setInterpolator(new AccelerateInterpolator());
        bgAnimation.setDuration(300);
        bgView.startAnimation(bgAnimation);
        contentView.startAnimation(animation);
    }

    @Override
    protected final void initView(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(getLayoutId(), null);
        this.bgView = rootView.findViewById(R.id.bg);
        this.bgView.setOnClickListener(this);
        contentView = rootView.findViewById(R.id.content);
        contentView.setOnClickListener(this);

        closeView = rootView.findViewById(R.id.hongbao_close);
        closeView.setOnClickListener(this);
        cardView = rootView.findViewById(R.id.event_card);
        cardLinkView = rootView.findViewById(R.id.event_card_link);
        cardTextView = rootView.findViewById(R.id.event_card_text);
        cardTitleView = rootView.findViewById(R.id.event_card_title);
        cardContentView = rootView.findViewById(R.id.event_card_content);
        cardPicView = rootView.findViewById(R.id.event_card_pic);
        // With no card, the card view is GONE and cardLinkView gets no listener, so the link
        // branch in onClick cannot fire.
        if (event.hasCard()) {
            cardView.setVisibility(View.VISIBLE);
            cardTextView.setText(event.title);
            cardTitleView.setText(event.title);
            cardContentView.setText(event.content);
            // Only the first image is used; an empty list leaves cardPicView as inflated.
            if (event.images.size() > 0) {
                ImageLoader.load(cardPicView, event.images.get(0));
            }
            cardLinkView.setOnClickListener(this);
        } else {
            cardView.setVisibility(View.GONE);
        }

        if (this.bgView == null || contentView == null) {
            Log.e("BasePopupWindow", "layout must has id bg and content");
        }
    }

    @Override
    protected void hide() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                EventPopup.this.setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EventPopup.this.setAnimating(false);
                // Hiding the root waits for the end of the content fade, so the fade stays visible
                // while it runs.
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AlphaAnimation bgAnimation = new AlphaAnimation(1.0f, 0f);
        bgAnimation.setInterpolator(new AccelerateInterpolator());
        bgAnimation.setDuration(300);
        bgView.startAnimation(bgAnimation);
        contentView.startAnimation(animation);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Layout inflated by initView; it must contain the ids looked up there, including bg and
     * content.
     */
    protected int getLayoutId() {
        return R.layout.popupwindow_huodong;
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            // Taps during a show or hide fade are dropped, which prevents a second dismiss or
            // launch before the animation ends.
            if (!isAnimating()) {
                if (v == closeView) {
                    dismiss();
                } else if (v == cardLinkView) {
                    Intent intent = new Intent();
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_URL", event.url);
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_SHOWTITLE", true);
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_TITLE", event.title);
                    intent.putExtra("BUNDLE_COMMON_WEBVIEW_CONTENT", event.content);
                    // The image extra is added only when the list has one, so the receiving screen
                    // may find it absent.
                    if (event.images.size() > 0)
                        intent.putExtra("BUNDLE_COMMON_WEBVIEW_IMAGE", event.images.get(0));
                    intent.setClass(getActivity(), NongysWebViewActivity.class);
                    getActivity().startActivity(intent);
                    dismiss();
                } else if (v == bgView) {
                    dismiss();
                }
            }
        }
    }
}
