/*
 * Takes PicModelSelectGridView through one picture. A tap on the first cell starts a GET_CONTENT
 * picker, the picked file is uploaded to the res endpoint, and the id in the answer becomes the
 * grid's only item. The listener records which callbacks fire, and in what order.
 */
package com.telrivel.florist.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telrivel.florist.Server;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.ui.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicModelSelectGridViewTest {

    @Rule
    public Server server = new Server();

    private final List<String> calls = new ArrayList<>();

    @Test
    public void pickedPictureIsUploadedAndSentByTheIdTheServerGives() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PicModelSelectGridView grid = new PicModelSelectGridView(activity, null);
        // With a maximum of one, the first added picture already reaches the limit, which is why
        // "limit" follows "added" at once.
        grid.setMaxSize(1);
        grid.setImageSelectInterface(new PicModelSelectGridView.ImageSelectInterface() {
            @Override
            public void onPicAdded(PicModel model) {
                calls.add("added " + model.id);
            }

            @Override
            public void onPicsLimitReached() {
                calls.add("limit");
            }

            @Override
            public void onPicsCleared() {
            }

            @Override
            public void onPicsChanged() {
                calls.add("changed");
            }

            @Override
            public void onPicReplaced(int position, PicModel model) {
            }
        });

        // Clicking cell 0 of the empty grid starts the picker for a result, and its request code
        // is passed back below.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File picture = File.createTempFile("leaf", ".png");
        // A real 40 by 30 PNG is written so that the upload has a non-empty file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.answer("api.plantdoctor.example/res", "{\"code\":0,\"id\":\"7\"}");
        // handleActivityResult is called directly with the picker's request code and a RESULT_OK
        // Intent that holds the file URI.
        grid.handleActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertFalse(server.await("/res").form.get("file").isEmpty());
        Server.waitFor(() -> grid.getData().size() == 1);
        // The id "7" from the server's answer is what the grid keeps and writes out as a JSON
        // array.
        assertEquals("[\"7\"]", grid.getArrayString());
        assertEquals("[added 7, limit, changed]", calls.toString());
        // With the picture in place and the limit reached, the adapter has exactly one cell.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
