/*
 * Relays the expand animation's lifecycle to its QuickAskView. On start it calls the owner's
 * onExpandStart if a callback is set. On end it marks the owner expanded, shows its labels and
 * freezes the animation. Both fields must be assigned first.
 */
package com.telrivel.florist.question.widget;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {

    QuickAskView owner;

    QuickAskView.ExpandAnimation expandAnimation;

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.callBack != null)
            owner.callBack.onExpandStart();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        owner.state = QuickAskView.STATE_EXPANDED;

        owner.showLabels();
        expandAnimation.markCancelled();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
