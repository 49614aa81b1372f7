/*
 * Process-wide entry point for the signed-in user's state. Profile data goes through
 * UserInfoProvider's call method. Token, sid, URLs, app version and shop id are stored in
 * AppPreferences. Logout is a chain: checkLogout removes the push alias first, and only on success
 * does logout send LogoutRequest. Its onParse clears the stored session data, and its onResponse
 * resets push and chat state and opens the main and login screens. fetchUserInfo refreshes the
 * stored profile from the server.
 */
package com.telrivel.florist.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.base.ChatStateManager;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.baidumap.SelectAddressActivity;
import com.telrivel.florist.base.net.RequestSender;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.SessionManager;
import com.telrivel.florist.base.dialog.CompleteInfoDialog;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.main.ui.MainActivity;
import com.telrivel.florist.push.PushManager;
import com.telrivel.florist.push.model.PushMsgModel;
import com.telrivel.florist.push.ui.PushSubscriber;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.request.LogoutRequest;
import com.telrivel.florist.user.request.UserInfoRequest;
import com.telrivel.florist.user.ui.BindPhone1Activity;
import com.telrivel.florist.user.ui.LoginActivity;
import com.telrivel.florist.user.ui.UserCropActivity;
import com.telrivel.florist.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHelper {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static UserHelper instance = null;
    /**
     * Filled only through updateEventModel; getEventModel returns this same object, so callers see
     * later parses.
     */
    private EventModel eventModel = new EventModel();

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        if (null == instance) {
            instance = new UserHelper();
        }

        return instance;
    }

    public void updateEventModel(JSONObject jsonObject) {
        eventModel.parseJson(jsonObject);
    }

    /**
     * Writing goes through the provider's call, which parses the JSON and persists it only when
     * parsing succeeds; an empty string resets the stored profile.
     */
    public synchronized void writeUserInfo(String jsonStr) {
        PDApplication.getInstance().getContentResolver()
                .call(UserInfoProvider.CONTENT_URI, "METHOD_WRITE_USERINFO", jsonStr, new Bundle());
        // The check runs after the write and only logs, so a main-thread call still completes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Log.e("LoginHelper", "call updateUserInfoToJson in UI Thread");
        }
    }

    /**
     * Every read asks the provider again rather than caching here, so a write is visible to the
     * next getUserInfo.
     */
    private synchronized UserModel readUserInfo() {
        UserModel userModel;
        try {
            Bundle bundle =
                    PDApplication.getInstance().getContentResolver().call(UserInfoProvider.CONTENT_URI,
                            "METHOD_READ_USERINFO", "", new Bundle());
            userModel = bundle.getParcelable("BUNDLE_USERINFO");
        } catch (Throwable ignored) {
            // Any failure, including a null bundle, yields an empty UserModel, so callers get an
            // object and never an exception.
            userModel = new UserModel();
        }

        return userModel;
    }

    public void saveAppVersion(int version){
        AppPreferences.getInstance().putInt("app_ver", version);
    }

    public int getAppVersion(){
        // Until a version is saved, the installed package's version code is returned.
        return AppPreferences.getInstance().getInt("app_ver", DensityUtils.getVersionCode(PDApplication.getInstance()));
    }

    public void saveToken(String token){
        AppPreferences.getInstance().putString("token", token);
    }

    public String getToken(){
        return AppPreferences.getInstance().getString("token", "");
    }

    public void saveSid(String sid){
        AppPreferences.getInstance().putString("nongysid", sid);
    }

    public String getSid(){
        return AppPreferences.getInstance().getString("nongysid", "");
    }

    public void saveUrl(String url){
        AppPreferences.getInstance().putString("app_url", url);
    }

    public String getUrl(){
        String url = AppPreferences.getInstance().getString("app_url", "http://t.service.example");
        // A stored null or empty string also falls back to the default, not just a missing key.
        return url==null||"".equals(url)?"http://t.service.example":url;
    }

    public void saveUpdateUrl(String updateUrl){
        AppPreferences.getInstance().putString("app_update_url", updateUrl);
    }

    public String getUpdateUrl(){
        String url = AppPreferences.getInstance().getString("app_update_url", "http://t.service.example");
        // Same fallback rule as getUrl: missing, null or empty all give the default.
        return url==null||"".equals(url)?"http://t.service.example":url;
    }

    public void saveUpdateContent(String updateContent){
        AppPreferences.getInstance().putString("app_content", updateContent);
    }

    public String getUpdateContent(){
         return AppPreferences.getInstance().getString("app_content", "功能更强大的版本，建议您更新：）");
    }

    public EventModel getEventModel() {
        return eventModel;
    }

    public UserModel getUserInfo() {
        return readUserInfo();
    }

    public void saveShopId(int shopId){
        AppPreferences.getInstance().putInt("KEY_USERSHOPID", shopId);
    }

    public int getShopId(){
        // 0 means no shop id is stored; logout writes 0 back.
        return AppPreferences.getInstance().getInt("KEY_USERSHOPID", 0);
    }

    /**
     * Reached only from checkLogout after the push alias is removed. The server result decides
     * whether local state is cleared.
     */
    private void logout(final BaseActivity activity) {
        PDApplication.getInstance().getRequestSender().send(new LogoutRequest(), new ResponseCallback() {
            @Override
            public void onStart() {
                super.onStart();
                activity.showLoading("退出账号中");
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);

                activity.hideLoading();
                ToastHelper.getInstance().setText("退出失败").show();
            }

            @Override
            public void onResponse(String message, boolean json2Object) {
                super.onResponse(message, json2Object);

                activity.hideLoading();
                // errorCode is set by the ResponseCallback base during parsing; only 0 counts as a
                // successful logout.
                if (0 == errorCode) {
                    ToastHelper.getInstance().setText("退出成功").show();
                    // Push and chat state are reset only after the server confirms, so a failed
                    // logout leaves them as they were.
                    PushSubscriber.getInstance().unsubscribe();
                    ChatStateManager.getInstance().reset();

                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                    EventBus.getDefault().post(new LoginRefreshEvent());
                    // The main screen is started first and the login screen after it, so login
                    // opens over main.
                    UserHelper.getInstance().startLogin();
                } else {
                    ToastHelper.getInstance().setText("退出失败").show();
                }
            }

            @Override
            public void onParse(JSONObject data, boolean isFromNetwork) throws JSONException {
                super.onParse(data, isFromNetwork);

                // Local session data is cleared in the parse step only when the server reports
                // success.
                if (0 == errorCode) {
                    //清空KEY_PUSH_MSG
                    AppPrefs.saveCache("KEY_PUSH_MSG", new PushMsgModel());
                    SessionManager.getInstance().clear();
                    UserHelper.this.saveShopId(0);
                    // The empty string makes the provider reset its model and the stored profile
                    // JSON to empty.
                    UserHelper.this.writeUserInfo("");
                    // The token from the logout response replaces the old one; a missing field
                    // stores an empty string.
                    String token = data.optString("token","");
                    UserHelper.this.saveToken(token);
                }
            }
        });
    }

    public boolean isPhoneMissing() {
        UserModel userInfo = getUserInfo();
        return TextUtils.isEmpty(userInfo.phone);
    }

    /**
     * The uid is read before logging out because removing the push alias needs it.
     */
    public void checkLogout(final BaseActivity activity) {
        int userId = getUserInfo().uid;
        PushManager.getInstance().removeUserAlias(userId, new PushManager.AliasCallback() {
            @Override
            public void onResult(boolean success, final String message) {
                if (success) {
                    // Logout proceeds only after the alias removal succeeds; otherwise the user
                    // stays signed in and sees the push service's message.
                    logout(activity);
                } else {
                    // The result callback may arrive off the main thread, so the toast is posted
                    // through the activity's UI-thread executor.
                    activity.uiThread.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.getInstance().setText(message).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's callback runs after every response, whether or not errorCode was 0, so it must
     * not assume the profile changed.
     */
    public void fetchUserInfo(final Runnable callback, RequestSender sender) {
        sender.send(new UserInfoRequest(), new ResponseCallback() {
            @Override
            public void onResponse(String message, boolean json2Object) {
                super.onResponse(message, json2Object);
                if (null != callback) {
                    callback.run();
                }
            }

            @Override
            public void onParse(JSONObject jsonObject, boolean isFromNetwork) throws JSONException {
                super.onParse(jsonObject, isFromNetwork);

                if (0 != errorCode) {
                    return;
                }

                // Only a successful response overwrites the stored profile, with the whole
                // response JSON, which the provider reads through its userinfo object.
                writeUserInfo(jsonObject.toString());
            }
        });
    }

    public void startLogin() {
        startLoginActivity(null);
    }

    public void startLoginActivity(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(PDApplication.getInstance(), LoginActivity.class);
        bundle = null == bundle ? new Bundle() : bundle;
        intent.putExtras(bundle);
        // The application context starts this activity, and starting an activity outside an
        // activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PDApplication.getInstance().startActivity(intent);
    }

    public void goBindPhone() {
        startBindPhone(false);
    }

    public void startBindPhone(boolean needJump) {
        Intent intent = new Intent();
        intent.setClass(PDApplication.getInstance(), BindPhone1Activity.class);
        // BUNDLE_JUMP carries needJump to the bind-phone screen; goBindPhone always passes false.
        intent.putExtra("BUNDLE_JUMP", needJump);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PDApplication.getInstance().startActivity(intent);
    }

    public boolean hasShop() {
        UserModel userInfo = getUserInfo();
        // Any positive uid counts as having a shop, so an empty profile with uid 0 returns false.
        if (userInfo.uid > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true and shows the dialog when a user with a shop lacks an avatar or an address, and
     * returns false otherwise.
     */
    public boolean checkProfileComplete(final BaseActivity activity) {
        UserModel model = UserHelper.getInstance().getUserInfo();
        if (UserHelper.getInstance().hasShop()
                && (model.avatar.isEmpty() || TextUtils.isEmpty(model.address))) {
            final CompleteInfoDialog dialog = new CompleteInfoDialog(activity);
            dialog.showDialog();
            dialog.setMessage("为了更好的为您服务请您完善信息");
            dialog.setConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                    // The profile is read again on click, so anything filled in since the dialog
                    // opened is not asked for again.
                    UserModel model = UserHelper.getInstance().getUserInfo();
                    if (UserHelper.getInstance().hasShop() && model.avatar.isEmpty()) {
                        // When both the avatar and the address are missing, both screens are
                        // started, with the address screen launched second.
                        Intent intent = new Intent(activity, UserCropActivity.class);
                        activity.startActivity(intent);
                    }
                    if (UserHelper.getInstance().hasShop() && TextUtils.isEmpty(model.address)) {
                        Intent intent = new Intent(activity, SelectAddressActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            return true;
        }
        return false;
    }

    public boolean isCurrentShop(int shopId) {
        UserModel userInfo = getUserInfo();
        // A shop id matches when it equals the stored user's uid, so the uid serves as the shop id
        // here.
        if (userInfo.uid == shopId) {
            return true;
        }
        return false;
    }
}
