/*
 * Stand-in for the camera scanner (com.zxing.CaptureActivity), which needs a camera that can't be
 * had here. A plain screen that says so, with a button to go back; it returns no result.
 */
package com.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Says that the camera scanner is not available and goes back on a tap. */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView text = new TextView(this);
        text.setText("The camera scanner is not available here.");
        root.addView(text);

        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> finish());
        root.addView(back);

        setContentView(root);
    }
}
