package com.telrivel.florist.base.ui;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.base.AppPreferences;
import com.telrivel.florist.base.net.RequestSender;
import com.telrivel.florist.base.net.TaskHandler;
import com.telrivel.florist.base.popup.BasePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of every screen. Inside onCreate it makes the screen's request sender, then calls
 * parseIntent (read the extras) and initViews (set the content view and find the views).
 * It also holds the loading dialog, the keyboard and red-dot helpers, and the popups shown over
 * the screen: BACK closes the top one, and each is refreshed when the screen resumes.
 */
public class BaseActivity extends FragmentActivity {

    /** Sends this screen's requests; what is still in flight is dropped when the screen closes. */
    public RequestSender requestManager;
    /** Runs work on the UI thread while the screen lives. */
    public WeakReference<TaskHandler> uiThread;
    /** The layout's R.id.title_bar, bound after initViews unless the screen binds it itself. */
    protected BaseTitleBar baseTitleBar;

    private final List<BasePopup> popups = new ArrayList<>();
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new RequestSender();
        uiThread = new WeakReference<>(requestManager.getHandler());
        parseIntent();
        initViews();
        if (baseTitleBar == null && isTitleBarEnabled() && findViewById(R.id.title_bar) instanceof BaseTitleBar) {
            baseTitleBar = findViewById(R.id.title_bar);
        }
    }

    /** Reads what the screen was started with. Runs before initViews. */
    protected void parseIntent() {
    }

    /** Sets the content view and binds the views. */
    protected void initViews() {
    }

    /** Whether the base binds the layout's title bar; false for a screen that builds its own. */
    protected boolean isTitleBarEnabled() {
        return true;
    }

    /** Whether a swipe from the left edge closes the screen. */
    protected boolean isSlideBackEnabled() {
        return false;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void hideInputMethod() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showKeyBoard(EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /** Shows the red dot until dismissGuide has stored the preference flag. */
    public void showGuide(String prefKey, View dot) {
        dot.setVisibility(AppPreferences.getInstance().getBoolean(prefKey, false) ? View.GONE : View.VISIBLE);
    }

    public void dismissGuide(String prefKey, View dot) {
        AppPreferences.getInstance().putBoolean(prefKey, true);
        dot.setVisibility(View.GONE);
    }

    /** Called by a popup when it first shows over this screen. */
    public void addPopup(BasePopup popup) {
        popups.add(popup);
    }

    /** BACK goes to the top showing popup: a cancelable one is dismissed. */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (int i = popups.size() - 1; i >= 0; i--) {
                if (popups.get(i).isShowing()) {
                    if (popups.get(i).isCancelable()) {
                        popups.get(i).dismiss();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /** flag is the index of the permission in the request. */
    public void onPermissionGranted(int request, int flag) {
    }

    public void onPermissionDenied(int request, int flag) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode, i);
            } else {
                onPermissionDenied(requestCode, i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BasePopup popup : popups) {
            popup.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        requestManager.cancel();
        hideLoading();
        super.onDestroy();
    }
}
