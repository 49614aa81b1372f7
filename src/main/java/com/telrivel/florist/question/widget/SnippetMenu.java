/*
 * A two-entry menu dialog with no title bar. The caller attaches an action to each entry through
 * the setters after construction.
 */
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.telrivel.florist.R;

/** The answer editor's snippet menu: open the snippets, save the text as a snippet. */
public class SnippetMenu extends Dialog {

    public SnippetMenu(Activity activity) {
        super(activity);
        // Called before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_snippet_menu);
    }

    public void setOnSnippetListClick(View.OnClickListener listener) {
        findViewById(R.id.snippet_menu_list).setOnClickListener(listener);
    }

    public void setOnSaveClick(View.OnClickListener listener) {
        findViewById(R.id.snippet_menu_save).setOnClickListener(listener);
    }
}
