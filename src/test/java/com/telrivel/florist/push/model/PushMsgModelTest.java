/*
 * Checks that the static count updaters of PushMsgModel write through to the model cached under
 * KEY_PUSH_MSG. Setting the reply and notice counts to 0 is persisted, and quanCount keeps its 5.
 * After the reload, hasMsg reports false even though quanCount is still 5. The reload uses the
 * asynchronous load callback and is polled until it answers.
 */
package com.telrivel.florist.push.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrivel.florist.Server;
import com.telrivel.florist.base.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushMsgModelTest {

    @Test
    public void clearedCountIsStoredAndOthersStay() {
        PushMsgModel stored = new PushMsgModel();
        stored.replyCount = 3;
        stored.noticeCount = 2;
        stored.quanCount = 5;
        AppPrefs.saveCache("KEY_PUSH_MSG", stored);
        // Here hasMsg runs on the in-memory object, which holds counts 3, 2 and 5.
        assertTrue(stored.hasMsg());

        PushMsgModel.updateReplyCount(0);
        PushMsgModel.updateNoticeCount(0);
        final AtomicReference<PushMsgModel> loaded = new AtomicReference<>();
        AppPrefs.load("KEY_PUSH_MSG", new PushMsgModel(), null, new AppPrefs.CacheCallback<PushMsgModel>() {
            @Override
            public void onLoaded(PushMsgModel value) {
                loaded.set(value);
            }
        });
        Server.waitFor(() -> loaded.get() != null);

        assertEquals(0, loaded.get().replyCount);
        assertEquals(0, loaded.get().noticeCount);
        assertEquals(5, loaded.get().quanCount);
        assertFalse(loaded.get().hasMsg());
    }
}
