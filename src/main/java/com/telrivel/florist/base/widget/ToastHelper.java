/*
 * Keeps one shared instance whose setters change state that the next show() uses. show builds the
 * toast on the application context, then resets duration to long and clears the warning style, so
 * those settings last for a single show while the text stays until replaced.
 */
package com.telrivel.florist.base.widget;

import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivel.florist.base.PDApplication;

/** Shows one toast at a time: set the text, optionally the style and length, then show(). */
public class ToastHelper {

    /**
     * Created lazily in the synchronized getInstance.
     */
    private static ToastHelper instance;

    private CharSequence text;
    private int duration = Toast.LENGTH_LONG;
    private boolean warning;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public ToastHelper setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToastHelper setShortDuration() {
        duration = Toast.LENGTH_SHORT;
        return this;
    }

    /** Shows the text white on red. */
    public ToastHelper asWarning() {
        warning = true;
        return this;
    }

    public void show() {
        // The application context means no activity is needed to show a toast.
        Toast toast = Toast.makeText(PDApplication.getInstance(), text, duration);
        if (warning) {
            TextView view = new TextView(PDApplication.getInstance());
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
            view.setPadding(24, 16, 24, 16);
            // The custom view replaces the toast's default look.
            toast.setView(view);
        }
        toast.show();
        // Reset here, so each call chain must set the short duration or warning style again.
        duration = Toast.LENGTH_LONG;
        warning = false;
    }
}
