/*
 * Receives push messages from the Umeng PushAgent and turns them into notifications, unread-count
 * updates and chat broadcasts. It also binds the device and user aliases that pushes can be
 * addressed to. init installs a handler that sends each UMessage to dispatchMessage, which parses
 * the extras into a PushMessage. Type 99 then goes to handleCountPush, and every other type goes
 * to showNotification and then handleChatPush. buildPendingIntent picks the screen a notification
 * opens and wraps it in PushActivity, while the singleton holds the alias state that
 * registerAliases and removeUserAlias read and update.
 */
package com.telrivel.florist.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.telrivel.florist.R;
import com.telrivel.florist.article.ui.ArticleDetailActivity;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.ChatStateManager;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.ui.PushActivity;
import com.telrivel.florist.eshop.ui.LogisticsActivity;
import com.telrivel.florist.eshop.ui.MineShopActivity;
import com.telrivel.florist.eshop.ui.ShopRefuseActivity;
import com.telrivel.florist.msg.ui.MsgListActivity;
import com.telrivel.florist.push.model.PushMessage;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.question.ui.QuestionDetailListActivity;
import com.telrivel.florist.question.ui.QuestionPoolDetailActivity;
import com.telrivel.florist.question.ui.SpQuestionChatActivity;
import com.telrivel.florist.question.ui.SpQuestionDetailActivity;
import com.telrivel.florist.shop.ui.ShopDetailEditActivity;
import com.telrivel.florist.store.agricultural.ui.AgriculturalDetailActivity;
import com.telrivel.florist.store.agricultural.ui.EditProductActivity;
import com.telrivel.florist.store.expert.ui.ProductDetailActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.ChannelUtils;
import com.telrivel.florist.web.NongysWebViewActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Calendar;
import java.util.Map;

public class PushManager {

    public interface AliasCallback {
        void onResult(boolean success, String message);
    }

    private static PushManager instance;

    /**
     * The uid currently bound as the nuid alias, or 0 when none is bound. It lets
     * registerUserAlias skip rebinding the same user.
     */
    private int boundUserId = 0;
    /**
     * Becomes true after a successful device alias call. A failure leaves it false, so the next
     * registerAliases tries again.
     */
    private boolean aliasRegistered;

    private PushManager() {

    }

    /**
     * Returns 0 when the key is missing (parseInt throws on null) or when the text is not an
     * integer, such as "12a" or "3.5". An optional extra therefore never aborts parsing.
     */
    private int parseIntOrZero(Map<String, String> map, String key) {
        int value = 0;
        try {
            value = Integer.parseInt(map.get(key));
        } catch (Throwable e) {

        }
        return value;
    }

    /**
     * Lazily creates the one shared instance on the first call. The Umeng handler also goes
     * through it, so message handling shares the alias state.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Acts only on msgType 16. chatState 17 goes through queryChatPush, and any other state goes
     * through queryChatState. Either way, once the query answers, the chatPush is broadcast under
     * PUSH_SPCHAT_ACTION, and the callback's own arguments are ignored.
     */
    private void handleChatPush(final Context context, final PushMessage pushMessage) {
        if (pushMessage.msgType == 16) {

            if (pushMessage.chatPush.chatState != 17) {
                ChatStateManager.getInstance().queryChatState(pushMessage.chatPush.questionId, UserHelper.getInstance().getUserInfo().uid, new ChatStateManager.ChatStateListener() {
                    @Override
                    public void onChatState(int state, boolean firstChat) {
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_SP_CHATPUSH", pushMessage.chatPush);
                        intent.setAction("PUSH_SPCHAT_ACTION");
                        context.sendBroadcast(intent);
                    }//发送广播
                });
            } else {
                ChatStateManager.getInstance().queryChatPush(pushMessage.chatPush.questionId, UserHelper.getInstance().getUserInfo().uid, new ChatStateManager.ChatPushListener() {
                    @Override
                    public void onChatPush(int state) {
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_SP_CHATPUSH", pushMessage.chatPush);
                        intent.setAction("PUSH_SPCHAT_ACTION");
                        context.sendBroadcast(intent);
                    }//发送广播
                });
            }

        }
    }

    /**
     * Copies the Umeng extras into a PushMessage. mt is the only key parsed without a fallback: if
     * it is missing or malformed, parseInt throws, the catch logs it and the message is dropped.
     * Every other numeric extra falls back to 0 through parseIntOrZero.
     */
    private void dispatchMessage(final Context context, final UMessage msg) {
        try {
            final PushMessage pushMessage = new PushMessage();
            Map<String, String> param = msg.extra;
            pushMessage.msgType = Integer.parseInt(param.get("mt"));
            pushMessage.title = msg.title;
            pushMessage.text = msg.text;

            pushMessage.openType = parseIntOrZero(param, "opentype");
            pushMessage.h5Url = param.get("h5url");

            pushMessage.chatPush.questionId = parseIntOrZero(param, "pqid");
            pushMessage.chatPush.chatState = parseIntOrZero(param, "chatstate");
            pushMessage.chatPush.allUpdate = parseIntOrZero(param, "allupdate");

            pushMessage.chatPush.sendTime = parseIntOrZero(param, "sendtime");
            pushMessage.chatPush.msgId = parseIntOrZero(param, "nysmsgid");

            pushMessage.questionId = parseIntOrZero(param, "qid");
            pushMessage.goodsId = parseIntOrZero(param, "gid");
            pushMessage.state = parseIntOrZero(param, "state");
            pushMessage.orderId = parseIntOrZero(param, "oid");
            pushMessage.replyUserId = parseIntOrZero(param, "ruid");

            pushMessage.articleId = parseIntOrZero(param, "articleId");
            pushMessage.articleType = parseIntOrZero(param, "articleType");

            // Count pushes only update the stored counters and never notify. Every other type may
            // notify first and then gets chat handling.
            if (pushMessage.msgType == 99) {
                handleCountPush(context, param);
            } else {
                showNotification(context, pushMessage);
                handleChatPush(context, pushMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges unread counts into the stored PushMsgModel for the current uid. Times are multiplied
     * by 1000 as longs, so m_t "1700" becomes 1700000. A missing time becomes 0 and so is never
     * counted as newer.
     */
    private void handleCountPush(final Context context, Map<String, String> param) {
        // 问答回复、专家动态、系统消息
        parseIntOrZero(param, "m");
        long msgTime = 1000 * parseLongOrZero(param, "m_t");

        int quanCount = parseIntOrZero(param, "quanm");
        int replyCount = parseIntOrZero(param, "reply_c");
        int trendsCount = parseIntOrZero(param, "trends_c");
        int noticeCount = parseIntOrZero(param, "notice_c");

        String quanAv = param.get("quanic");
        long quanTime = 1000 * parseLongOrZero(param, "quanm_t");

        String pushKey = "KEY_PUSH_MSG";

        // onUpdate receives the stored value, with a new PushMsgModel as the default, and
        // onComplete then reports. The two flags carry what changed from one to the other.
        AppPrefs.update(pushKey, new PushMsgModel(), UserHelper.getInstance().getUserInfo().uid, new AppPrefs.CacheCallback<PushMsgModel>() {

            boolean msgChanged = false;
            boolean quanChanged = false;

            @Override
            protected void onUpdate(PushMsgModel value) {
                super.onUpdate(value);
                // Counts are replaced only when the time is strictly newer, so a late or repeated
                // push is ignored. For example, with 5000 stored, an incoming 5000 or 4000 leaves
                // the counts and the flag unchanged.
                if (msgTime > value.msgTime) {
                    value.replyCount = replyCount;
                    value.trendsCount = trendsCount;
                    value.noticeCount = noticeCount;
                    value.msgTime = msgTime;
                    msgChanged = true;
                }
                // The quan group has its own version in quanTime, so one push can update either
                // group alone.
                if (quanTime > value.quanTime) {
                    quanChanged = true;
                    value.quanAv = quanAv;
                    value.quanCount = quanCount;
                    value.quanTime = quanTime;
                }
            }

            @Override
            public void onComplete(PushMsgModel value) {
                // Broadcasts only for a group that actually changed, so the UI refreshes only for
                // newer data.
                if (msgChanged) {
                    Intent intent = new Intent();
                    intent.setAction("PUSH_MSGCOUNT_REFRSH_UI_ACTION");
                    context.sendBroadcast(intent);
                }

                if (quanChanged) {
                    Intent intent = new Intent();
                    intent.setAction("PUSH_QUANCOUNT_REFRSH_UI_ACTION");
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Whitelist of the eleven types that may show a notification. Any other type is dropped
     * silently here.
     */
    private boolean shouldNotify(PushMessage pushMessage) {
        return pushMessage.msgType == 13 || pushMessage.msgType == 12
                || pushMessage.msgType == 2 || pushMessage.msgType == 3
                || pushMessage.msgType == 11 || pushMessage.msgType == 14
                || pushMessage.msgType == 15 || pushMessage.msgType == 16
                || pushMessage.msgType == 17 || pushMessage.msgType == 18
                || pushMessage.msgType == 19;
    }

    private long parseLongOrZero(Map<String, String> param, String key) {
        long value = 0;
        try {
            value = Long.parseLong(param.get(key));
        } catch (Throwable e) {

        }
        return value;
    }

    /**
     * Nothing is shown if the type is not whitelisted or buildPendingIntent finds no target. The
     * notification id is also the PendingIntent request code, so notifications with different ids
     * keep separate intents.
     */
    private void showNotification(Context context, PushMessage pushMessage) {
        if (!shouldNotify(pushMessage)) {
            return;
        }

        int id = pushMessage.getNotifyId();
        PendingIntent pendingIntent = buildPendingIntent(context, pushMessage, id);
        if (pendingIntent == null) {
            return;
        }

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setContentTitle(pushMessage.title).setContentText(pushMessage.text)
                .setSmallIcon(R.drawable.icon_notification)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Uses full defaults (sound, vibration, lights) only when PUSH_OPEN is on (default true)
        // and isDaytime holds. Otherwise only the bundled push sound is set.
        boolean noticeOn = AppPrefs.get("PUSH_OPEN", true);
        if (noticeOn && isDaytime()) {
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push));
        }

        // From Jelly Bean on, a large icon is added and build() is used. Older versions use
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 适应version 4.1以上系统
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon_notification);
            Notification notification = mBuilder.setLargeIcon(largeIcon).build();
            manager.notify(id, notification);
        } else {
            Notification notification = mBuilder.getNotification();
            manager.notify(id, notification);
        }
    }

    /**
     * Binds the device id under the naid alias type. It is skipped once a call has succeeded.
     */
    private void registerDeviceAlias() {
        if (!aliasRegistered) {
            PushAgent.getInstance(PDApplication.getInstance()).addAlias("" + ChannelUtils.getDeviceId(), "naid", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    aliasRegistered = isSuccess;
                }
            });
        }
    }

    /**
     * Binds the logged-in uid under nuid, but only for users with a shop and only when a different
     * uid is bound. boundUserId changes only on success, so a failed call is retried on the next
     * registerAliases.
     */
    private void registerUserAlias() {
        final int userId = UserHelper.getInstance().getUserInfo().uid;
        if (UserHelper.getInstance().hasShop() && boundUserId != userId) {
            PushAgent.getInstance(PDApplication.getInstance()).addAlias("" + userId, "nuid", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    if (isSuccess) {
                        boundUserId = userId;
                    }
                }
            });
        }
    }

    /**
     * True from 09:00 through 19:59: hour 8 gives false, 19 gives true and 20 gives false.
     */
    private boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour > 8 && hour < 20;
    }

    /**
     * The callback gets the same message text whether or not the removal succeeded. On success
     * boundUserId returns to 0, so a later registerUserAlias binds again, even for the same uid.
     */
    public void removeUserAlias(final int userId, final AliasCallback callback) {
        PushAgent.getInstance(PDApplication.getInstance()).removeAlias("" + userId, "nuid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                callback.onResult(isSuccess, "退出错误！");
                if (isSuccess) {
                    boundUserId = 0;
                }
            }
        });
    }

    /**
     * Registers with the push service and routes every incoming message through the singleton's
     * dispatchMessage. The register callbacks ignore the result.
     */
    public void init(Application app) {
        PushAgent mPushAgent = PushAgent.getInstance(app);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
        mPushAgent.setDebugMode(true);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void handleMessage(Context context, UMessage msg) {
                try {
                    PushManager.getInstance().dispatchMessage(context, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the device alias first, then the user alias. Each one checks its own state, so repeated
     * calls only send the alias calls still needed.
     */
    public void registerAliases() {
        registerDeviceAlias();
        registerUserAlias();
    }

    /**
     * Returns null when pushMessage is null or its redirect type has no case here, and
     * showNotification then skips the notification.
     */
    public PendingIntent buildPendingIntent(Context context, PushMessage pushMessage, int id) {
        PendingIntent pendingIntent = null;
        if (pushMessage != null) {
            Intent intent = null;
            switch (pushMessage.getRedirectType()) {
                case 1:
                    intent = new Intent(context, QuestionDetailListActivity.class);
                    intent.putExtra("BUNDLE_QID", pushMessage.questionId);
                    intent.putExtra("BUNDLE_FEEDBACK", true);
                    break;

                case 2:
                    intent = new Intent(context, MsgListActivity.class);
                    break;

                case 3:
                    intent = new Intent(context, ArticleDetailActivity.class);
                    intent.putExtra("id", pushMessage.articleId);
                    intent.putExtra("fr", "push");
                    break;
                case 4:
                    intent = new Intent(context, ShopDetailEditActivity.class);
                    break;
                case 5:
                    intent = new Intent(context, AgriculturalDetailActivity.class);
                    intent.putExtra("id", pushMessage.orderId);

                    break;
                // openType 1 opens h5Url in the in-app web view. Any other value hands it to an
                // external browsable ACTION_VIEW.
                case 6:
                    if (pushMessage.openType == 1) {
                        intent = new Intent(context, NongysWebViewActivity.class);
                        intent.putExtra("BUNDLE_COMMON_WEBVIEW_URL", pushMessage.h5Url);
                    } else {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(pushMessage.h5Url);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(content_url);
                    }
                    break;
                // chatState 17 opens the question detail and any other state opens the chat
                // screen, both with the chat's question id.
                case 7:
                    if (pushMessage.chatPush.chatState == 17) {
                        intent = new Intent(context, SpQuestionDetailActivity.class);
                        intent.putExtra("BUNDLE_QID", pushMessage.chatPush.questionId);
                    } else {
                        intent = new Intent(context, SpQuestionChatActivity.class);
                        intent.putExtra("BUNDLE_QID", pushMessage.chatPush.questionId);
                    }
                    break;
                case 8:
                    intent = new Intent(context, QuestionPoolDetailActivity.class);
                    intent.putExtra("BUNDLE_QID", pushMessage.chatPush.questionId);
                    break;
                // openType 3 and 5 open order screens with orderId. Any other value falls back to
                // the shop screen.
                case 9:
                    if (pushMessage.openType == 3) {
                        intent = new Intent(context, LogisticsActivity.class);
                        intent.putExtra("id", pushMessage.orderId);
                    } else if (pushMessage.openType == 5) {
                        intent = new Intent(context, ShopRefuseActivity.class);
                        intent.putExtra("id", pushMessage.orderId);
                    } else {
                        intent = new Intent(context, MineShopActivity.class);
                    }
                    break;
                // state 2 opens the product editor and any other state opens the product detail,
                // passing goodsId under different extra keys.
                case 10:
                    if (pushMessage.state == 2) {
                        intent = new Intent(context, EditProductActivity.class);
                        intent.putExtra("BUNDLE_ID", pushMessage.goodsId);
                    } else {
                        intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("BUNDLE_PID", pushMessage.goodsId);
                    }
                    break;
            }

            // The target intent is wrapped in PushActivity under BUNDLE_PUSH_INTENT. FLAG_ONE_SHOT
            // lets the PendingIntent fire only once.
            if (intent != null) {
                Intent pushIntent = new Intent(context, PushActivity.class);
                pushIntent.putExtra("BUNDLE_PUSH_INTENT", intent);
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                        id, pushIntent, PendingIntent.FLAG_ONE_SHOT);
            }
        }
        return pendingIntent;
    }
}
