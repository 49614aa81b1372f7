package com.telrivel.florist.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text cut to a number of lines, with a toggle under it ("全文" / "收起") when it is longer.
 * The toggles are reported to the ExpandListener; a tap on the text goes to the view given with it.
 */
public class ExpandTextView extends LinearLayout {

    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }

    private final TextView textView;
    private final TextView toggleView;
    private ExpandListener listener;
    private int collapsedLines;
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView);
        toggleView = new TextView(context);
        toggleView.setTextColor(Color.rgb(0x2E, 0x7D, 0x32));
        addView(toggleView);
        toggleView.setOnClickListener(v -> {
            expanded = !expanded;
            showLines();
            if (listener != null) {
                listener.onExpandChanged(expanded);
            }
        });
    }

    public void setiExpandTextViewInterface(ExpandListener listener) {
        this.listener = listener;
    }

    /** Shows text, expanded or cut to collapsedLines; a tap on it clicks clickTarget. */
    public void setContent(String text, int collapsedLines, boolean expanded, final View clickTarget) {
        this.collapsedLines = collapsedLines;
        this.expanded = expanded;
        textView.setText(text);
        textView.setOnClickListener(v -> clickTarget.performClick());
        textView.setMaxLines(Integer.MAX_VALUE);
        toggleView.setVisibility(GONE);
        // The lines are counted once the text is laid out in full.
        textView.post(() -> {
            if (textView.getLineCount() > this.collapsedLines) {
                toggleView.setVisibility(VISIBLE);
                showLines();
            }
        });
    }

    private void showLines() {
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        toggleView.setText(expanded ? "收起" : "全文");
    }
}
