package com.telrivel.florist.push.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.main.ui.MainActivity;
import com.telrivel.florist.main.ui.MineFragment;
import com.telrivel.florist.msg.ui.MsgListActivity;

/**
 * Receives the PUSH_MSGCOUNT_REFRSH_UI_ACTION broadcast, sent when a push has stored new counts,
 * and shows them again on the open screens that register it: the main screen's tab, chat and
 * "mine" red dots, and the message list's tab red dots. The context handed in may be the sender's,
 * so the screens are taken from the application's open ones.
 */
public class MsgCountPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        for (Activity screen : PDApplication.getInstance().getActivities()) {
            if (screen instanceof MainActivity) {
                MainActivity main = (MainActivity) screen;
                main.refreshTabIndicator();
                main.refreshChatRedDot();
                MineFragment mine = main.getMineFragment();
                if (mine != null) {
                    mine.refreshMsgBadge();
                }
            } else if (screen instanceof MsgListActivity) {
                ((MsgListActivity) screen).loadPushCount(false);
            }
        }
    }
}
