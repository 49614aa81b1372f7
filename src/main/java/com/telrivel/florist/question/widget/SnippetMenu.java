// SKELETON issue 6
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.view.View;

/** The answer editor's snippet menu: open the snippets, save as snippet. */
public class SnippetMenu {

    public SnippetMenu(Activity activity) {
    }

    public void show() {
    }

    public void dismiss() {
    }

    public void setOnSnippetListClick(View.OnClickListener listener) {
    }

    public void setOnSaveClick(View.OnClickListener listener) {
    }
}
