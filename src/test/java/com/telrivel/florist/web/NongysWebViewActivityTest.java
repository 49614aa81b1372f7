/*
 * Robolectric test that starts NongysWebViewActivity with intent extras carrying a URL, a
 * show-title flag and a title. It checks that the WebView was asked to load that URL and that the
 * title bar shows the title.
 */
package com.telrivel.florist.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrivel.florist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NongysWebViewActivityTest {

    @Test
    public void opensItsUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NongysWebViewActivity.class)
                .putExtra("BUNDLE_COMMON_WEBVIEW_URL", "http://t.example/h5/event")
                .putExtra("BUNDLE_COMMON_WEBVIEW_SHOWTITLE", true)
                .putExtra("BUNDLE_COMMON_WEBVIEW_TITLE", "Spring event");
        // setup() drives the activity through create, start and resume, so the load request and
        // title are already in place when asserted.
        NongysWebViewActivity activity = Robolectric.buildActivity(NongysWebViewActivity.class, intent).setup().get();
        // The shadow records the last URL passed to the WebView; no page is actually fetched.
        assertEquals("http://t.example/h5/event", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Spring event", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
    }
}
