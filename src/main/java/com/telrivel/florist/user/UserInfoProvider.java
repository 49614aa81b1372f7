/*
 * Process-wide holder of the current UserModel, reached only through call with a method name and a
 * string argument. The model is loaded from the KEY_USERINFO preference in onCreate.
 * METHOD_WRITE_USERINFO replaces it from JSON and persists that JSON. Every call, including reads,
 * returns the current model in the extras bundle. The query, insert, update, delete and getType
 * stubs do nothing.
 */
package com.telrivel.florist.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telrivel.florist.base.AppPrefs;
import com.telrivel.florist.user.model.UserModel;

import org.json.JSONObject;

public class UserInfoProvider extends ContentProvider {
    /**
     * The authority is the class's fully qualified name, and a matching provider declaration is
     * needed for callers to resolve it.
     */
    public static final Uri CONTENT_URI = Uri
            .parse(String.format("content://%s", UserInfoProvider.class.getName()));

    /**
     * Starts empty and stays empty when no profile was ever saved.
     */
    private UserModel userModel = new UserModel();

    @Override
    public boolean onCreate() {
        String userJson = AppPrefs.getString("KEY_USERINFO", "");
        return parseUserInfo(userJson);
    }

    /**
     * Returns true when the input was empty or valid JSON, and false only when parsing throws.
     */
    private boolean parseUserInfo(String jsonStr) {
        boolean result = false;
        try {
            // Empty input is treated as sign-out: the stored JSON is blanked and the model reset.
            if (TextUtils.isEmpty(jsonStr)) {
                AppPrefs.putString("KEY_USERINFO", "");
                userModel = new UserModel();
            } else {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject userInfoObj = jsonObject.optJSONObject("userinfo");
                // Valid JSON without a userinfo object still returns true but keeps the previous
                // model.
                if (userInfoObj != null) {
                    userModel = new UserModel(userInfoObj);
                }
            }

            result = true;
        } catch (Throwable ignored) {
        }

        return result;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        final String METHOD_WRITE_USERINFO = "METHOD_WRITE_USERINFO";
        final String METHOD_READ_USERINFO = "METHOD_READ_USERINFO";

        switch (method) {
            case METHOD_WRITE_USERINFO:
                if (parseUserInfo(arg)) {
                    // The raw JSON is saved only after it parses, so onCreate can rebuild the same
                    // model from preferences.
                    AppPrefs.putString("KEY_USERINFO", arg);
                }
                break;
            case METHOD_READ_USERINFO:
                break;
            default:
                break;
        }

        final String BUNDLE_USERINFO = "BUNDLE_USERINFO";
        if (extras == null) {
            extras = new Bundle();
        }
        // The model is returned whatever the method name, so even an unknown method acts as a
        // read.
        extras.putParcelable(BUNDLE_USERINFO, userModel);
        return extras;
    }
}
