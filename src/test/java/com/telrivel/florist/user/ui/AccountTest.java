/*
 * Drives the account screens under Robolectric: sign-in by password or SMS code, registration,
 * password reset, phone binding and logout. Each flow starts a screen from the intent the previous
 * one queued, types into its fields and taps. It then waits on the Server rule for the posted form
 * and checks its fields, comparing the phone with CryptoUtils.encrypt(PHONE). Answers are
 * registered on the rule before the tap that triggers them, and the stored user is then read back
 * through the UserHelper singleton.
 */
package com.telrivel.florist.user.ui;

import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.push.PushManager;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.user.SmsObserver;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.UserInfoProvider;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.CryptoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Eleven digits; the invalid-phone check uses the five-digit "12345" instead.
     */
    private static final String PHONE = "13800138000";
    /**
     * Login and registration answer: code 0 with uid 7 and name "Ann", which the tests read back
     * as uid and nickname.
     */
    private static final String USER = "{\"code\":0,\"userinfo\":{\"uid\":7,\"name\":\"Ann\"}}";

    /**
     * Answers are registered with host and path, while await, last and count are called with the
     * path alone.
     */
    @Rule
    public Server server = new Server();

    /** Counts the LoginRefreshEvents posted. */
    public static class Events {
        /**
         * Incremented on each delivered event; the test unregisters before reading it, so later
         * posts cannot change the count.
         */
        int posted;

        @Subscribe
        public void on(LoginRefreshEvent event) {
            posted++;
        }
    }

    /** The SMS inbox, holding one code message. */
    public static class Inbox extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection and returns the same single row each time,
            // so any inbox read sees this one message in the body, address, person and date
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"body", "address", "person", "date"});
            // The body carries the code 1234 that the registration test expects in the code field;
            // the date is the time of the query.
            cursor.addRow(new Object[]{"您的验证码为1234，十分钟内有效【花匠】", "10690", null, System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded; the write methods below store nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> type) {
        // Fails fast if the queued intent targets a different screen from the one the test goes on
        // to build; setup then runs the activity through create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Intent next() {
        // Pops the oldest intent queued on the application, so calls have to follow the order in
        // which the screens started them; it gives null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the sign-in screen as the app does and goes on to Register1Activity with the phone typed. */
    private ActivityController<LoginActivity> toRegister1(String checkAnswer) throws Exception {
        // The check answer chooses the branch: code 1 sends the phone on to PhoneLoginActivity as
        // registered, and code 0 sends it to Register2Activity as new.
        server.answer("t.service.example/user/check/phone", checkAnswer);
        UserHelper.getInstance().startLogin();
        Intent intent = next();
        // startLogin starts from the application context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK and, as the equality shows, no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        ActivityController<LoginActivity> login = start(intent, LoginActivity.class);
        tap(login.get(), R.id.login_button_phone);
        Register1Activity register1 = start(next(), Register1Activity.class).get();
        type(register1, R.id.phone_number, PHONE);
        tap(register1, R.id.submit);
        assertEquals(CryptoUtils.encrypt(PHONE), server.await("/user/check/phone").form.get("phone"));
        // Waiting for the screen to finish ensures its next intent has been queued before the
        // caller reads it with next.
        Server.waitFor(register1::isFinishing);
        // The sign-in screen is returned so callers can pause and resume it and see it finish
        // after a success.
        return login;
    }

    @Test
    public void registeredPhoneLogsInWithPassword() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        ActivityController<LoginActivity> login = toRegister1("{\"code\":1}");
        PhoneLoginActivity phoneLogin = start(next(), PhoneLoginActivity.class).get();
        server.answer("t.service.example/user/submit/login", USER);
        type(phoneLogin, R.id.login_input_username, PHONE);
        type(phoneLogin, R.id.login_input_password, "secret");
        tap(phoneLogin, R.id.login_button_submit);

        Map<String, String> form = server.await("/user/submit/login").form;
        assertEquals(CryptoUtils.encrypt(PHONE), form.get("phone"));
        assertEquals("secret", form.get("pwd"));
        Server.waitFor(phoneLogin::isFinishing);
        // Unregistering keeps this subscriber out of later tests; a single login is expected to
        // post exactly one refresh event.
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.posted);
        assertEquals(7, UserHelper.getInstance().getUserInfo().uid);
        assertEquals("Ann", UserHelper.getInstance().getUserInfo().nickname);
        // LoginActivity finishes itself on resume once a login has succeeded.
        login.pause().resume();
        assertTrue(login.get().isFinishing());

        // The next start reads the stored user back.
        Robolectric.setupContentProvider(UserInfoProvider.class, UserInfoProvider.class.getName());
        assertEquals(7, UserHelper.getInstance().getUserInfo().uid);
        // A client may call without extras.
        Bundle read = RuntimeEnvironment.getApplication().getContentResolver().call(UserInfoProvider.CONTENT_URI, "METHOD_READ_USERINFO", "", null);
        // The reply bundle holds the user as a Parcelable under BUNDLE_USERINFO.
        assertEquals(7, ((UserModel) read.getParcelable("BUNDLE_USERINFO")).uid);
    }

    @Test
    public void wrongPasswordAndInvalidPhoneKeepTheScreens() throws Exception {
        // Code 3 is a refusal whose msg is shown verbatim as a toast.
        server.answer("t.service.example/user/submit/login", "{\"code\":3,\"msg\":\"密码错误\"}");
        PhoneLoginActivity phoneLogin = start(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class), PhoneLoginActivity.class).get();
        type(phoneLogin, R.id.login_input_username, PHONE);
        tap(phoneLogin, R.id.login_button_submit);
        server.await("/user/submit/login");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(phoneLogin.isFinishing());
        // A uid of 0 means the refused login stored no user.
        assertEquals(0, UserHelper.getInstance().getUserInfo().uid);

        Register1Activity register1 = start(new Intent(RuntimeEnvironment.getApplication(), Register1Activity.class), Register1Activity.class).get();
        // Too short for a phone number, so Register1Activity rejects it locally and never posts
        // the check.
        type(register1, R.id.phone_number, "12345");
        tap(register1, R.id.submit);
        assertEquals(register1.getString(R.string.valid_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(register1.isFinishing());
        assertNull(server.last("/user/check/phone"));
    }

    @Test
    public void unreachableServerEndsTheLoginLoading() throws Exception {
        PhoneLoginActivity phoneLogin = start(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class), PhoneLoginActivity.class).get();
        type(phoneLogin, R.id.login_input_username, PHONE);
        // Binding and closing a socket on port 0 yields a free port that nothing listens on;
        // pointing the proxy port at it makes the login request fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        tap(phoneLogin, R.id.login_button_submit);
        // The loading dialog shown on submit has to be dismissed when the request fails, and the
        // screen stays open.
        Server.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(phoneLogin.isFinishing());
    }

    @Test
    public void newPhoneRegistersWithTheSmsCode() throws Exception {
        // Installs Inbox under the "sms" authority, so reads made after an SMS change notification
        // find the code message.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        ActivityController<LoginActivity> login = toRegister1("{\"code\":0}");
        Intent intent = next();
        // Register1Activity hands the unencrypted phone to Register2Activity in the BUNDLE_PHONE
        // extra.
        assertEquals(PHONE, intent.getStringExtra("BUNDLE_PHONE"));
        Register2Activity register2 = start(intent, Register2Activity.class).get();
        // Register2Activity requests the SMS code on its own when it starts; no tap precedes this
        // request.
        assertEquals(CryptoUtils.encrypt(PHONE), server.await("/sms/code").form.get("phone"));

        // Notifying a change on SMS_URI triggers SmsObserver, which reads the inbox and fills the
        // code field.
        register2.getContentResolver().notifyChange(SmsObserver.SMS_URI, null);
        // The fill happens after the notification is handled, so the test polls instead of
        // checking once.
        Server.waitFor(() -> "1234".equals(((EditText) register2.findViewById(R.id.code_input)).getText().toString()));
        server.answer("t.service.example/user/submit/reg", USER);
        type(register2, R.id.password_input, "secret");
        tap(register2, R.id.submit);
        Map<String, String> form = server.await("/user/submit/reg").form;
        assertEquals(CryptoUtils.encrypt(PHONE), form.get("phone"));
        // The code taken from the SMS, not typed by the user, goes into the registration form.
        assertEquals("1234", form.get("code"));
        assertEquals("secret", form.get("pwd"));
        Server.waitFor(register2::isFinishing);
        assertEquals(7, UserHelper.getInstance().getUserInfo().uid);
        login.pause().resume();
        assertTrue(login.get().isFinishing());
    }

    /** Starts the screen that PhoneLoginActivity opens from the button, with the phone and code typed. */
    private Activity fromPhoneLogin(int button, Class<? extends Activity> type) {
        PhoneLoginActivity phoneLogin = start(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class), PhoneLoginActivity.class).get();
        tap(phoneLogin, button);
        Activity activity = start(next(), type).get();
        type(activity, R.id.phone_number, PHONE);
        tap(activity, R.id.code_btn);
        assertEquals(CryptoUtils.encrypt(PHONE), server.await("/sms/code").form.get("phone"));
        type(activity, R.id.code_input, "5678");
        return activity;
    }

    @Test
    public void smsLoginSendsPhoneAndCode() throws Exception {
        server.answer("t.service.example/user/submit/login", USER);
        Activity activity = fromPhoneLogin(R.id.login_button_quick, SmsLoginActivity.class);
        tap(activity, R.id.submit);
        Map<String, String> form = server.await("/user/submit/login").form;
        assertEquals(CryptoUtils.encrypt(PHONE), form.get("phone"));
        assertEquals("5678", form.get("code"));
        Server.waitFor(activity::isFinishing);
        // SmsLoginActivity marks success in a static flag; it is cleared here because a static
        // value would carry into later tests in the same process.
        assertTrue(LoginActivity.loginSuccess);
        LoginActivity.loginSuccess = false;
        assertEquals(7, UserHelper.getInstance().getUserInfo().uid);
    }

    @Test
    public void resetPasswordSendsPhoneCodeAndPassword() {
        Activity activity = fromPhoneLogin(R.id.login_button_reset, ResetPassword1Activity.class);
        type(activity, R.id.password_input, "newsecret");
        tap(activity, R.id.submit);
        Map<String, String> form = server.await("/user/submit/resetpwd").form;
        assertEquals(CryptoUtils.encrypt(PHONE), form.get("phone"));
        assertEquals("5678", form.get("code"));
        assertEquals("newsecret", form.get("pwd"));
        Server.waitFor(activity::isFinishing);
    }

    @Test
    public void bindPhoneSendsPhoneAndCodeThenReloadsTheUser() throws Exception {
        // The stored user has no phone, which is what isPhoneMissing reports.
        UserHelper.getInstance().writeUserInfo(USER);
        assertTrue(UserHelper.getInstance().isPhoneMissing());
        // The reload after binding returns the user with a phone, which clears isPhoneMissing.
        server.answer("t.service.example/user/info", "{\"code\":0,\"userinfo\":{\"uid\":7,\"phone\":\"" + PHONE + "\"}}");
        UserHelper.getInstance().goBindPhone();
        Activity activity = start(next(), BindPhone1Activity.class).get();
        type(activity, R.id.phone_number, PHONE);
        type(activity, R.id.code_input, "5678");
        tap(activity, R.id.submit);
        Map<String, String> form = server.await("/user/sns/bindphone").form;
        assertEquals(CryptoUtils.encrypt(PHONE), form.get("phone"));
        assertEquals("5678", form.get("code"));
        // The bind is followed by a request to /user/info that reloads the stored user.
        server.await("/user/info");
        Server.waitFor(() -> !UserHelper.getInstance().isPhoneMissing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFromSettingsForgetsTheUser() throws Exception {
        UserHelper.getInstance().writeUserInfo("{\"userinfo\":{\"uid\":4401}}");
        SettingActivity setting = start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class), SettingActivity.class).get();
        tap(setting, R.id.setting_logout);
        // Until PushManager has registered its aliases, logout stops with this error toast and
        // sends no request.
        Server.waitFor(() -> "退出错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.last("/user/submit/logout"));

        PushManager.getInstance().registerAliases();
        // Runs the work the registration posted to the main looper before logout is tried again.
        shadowOf(Looper.getMainLooper()).idle();
        tap(setting, R.id.setting_logout);
        server.await("/user/submit/logout");
        // A uid of 0 after logout means the stored user was cleared.
        Server.waitFor(() -> UserHelper.getInstance().getUserInfo().uid == 0);
    }
}
