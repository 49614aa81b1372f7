/*
 * Robolectric tests of the community screens. They cover the latest-post list with topics shown
 * above it, liking, publishing, a post's detail with its comments and admin deletes, one user's
 * paged posts, and the picture ids of QuanModel. post builds one post with fixed counts (zcount 2,
 * rcount 1) by the author 老王 with uid 5, and list wraps items into a code-0 answer. Screens are
 * checked through the text that shown returns, where each piece of text ends with a newline.
 */
package com.telrivel.florist.quan.ui;

import static com.telrivel.florist.Screens.shown;
import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.quan.model.QuanModel;
import com.telrivel.florist.user.UserHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class QuanTest {

    @Rule
    public Server server = new Server();

    /**
     * The fixed zcount and rcount appear on screen as "赞 2" and "评论 1" for every post built here.
     */
    private static String post(int id, String content) {
        return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"zcount\":2,\"rcount\":1,"
                + "\"authorInfo\":{\"uid\":5,\"name\":\"老王\"}}";
    }

    private static String list(String... items) {
        return "{\"code\":0,\"list\":[" + String.join(",", items) + "]}";
    }

    @Test
    public void latestPostsFollowTheTopicsAndOpenTheirComments() throws Exception {
        server.answer("t.server.example/quan/topic", list(post(1, "春播话题")));
        server.answer("t.server.example/quan/latest", list(post(2, "番茄开花了")));
        QuanListActivity activity = start(new Intent(), QuanListActivity.class);
        BackendStub.Received latest = server.await("/quan/latest");
        assertEquals("GET", latest.method);
        // The first page of latest posts is a GET with rn=15. Comments and user posts use the same
        // page size.
        assertTrue(latest.url, latest.url.endsWith("/quan/latest?rn=15"));
        Server.waitFor(() -> shown(activity).contains("番茄开花了"));
        String text = shown(activity);
        // Topics are shown before the latest posts.
        assertTrue(text, text.indexOf("春播话题") < text.indexOf("番茄开花了"));
        assertTrue(text, text.contains("老王\n") && text.contains("赞 2\n评论 1\n"));

        // findViewById returns the first quan_content, which belongs to the topic post. Tapping
        // its parent opens the detail with BUNDLE_ID 1.
        tap((ViewGroup) activity.findViewById(R.id.quan_content).getParent());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("BUNDLE_ID", 0));
        server.answer("t.server.example/quan/comments", list("{\"id\":3,\"content\":\"浇水\"}", "{\"id\":4,\"content\":\"施肥\"}"));
        QuanDetailActivity post = Robolectric.buildActivity(QuanDetailActivity.class, detail).setup().get();
        // (?s) lets .* span lines. The pattern expects the post header first, then the comments in
        // answer order.
        Server.waitFor(() -> shown(post).matches("(?s).*春播话题\n赞 2\n评论 1\n.*浇水\n.*施肥\n.*"));
    }

    @Test
    public void likeIsSentOnceAndCounted() throws Exception {
        server.answer("t.server.example/quan/latest", list(post(2, "番茄开花了")));
        QuanListActivity activity = start(new Intent(), QuanListActivity.class);
        Server.waitFor(() -> shown(activity).contains("赞 2"));
        // The first tap sends the like for post 2 and turns the label into "已赞 3".
        tap(activity, R.id.quan_zan);
        assertEquals("2", server.await("/quan/submit/zan").form.get("qid"));
        Server.waitFor(() -> shown(activity).contains("已赞 3"));
        tap(activity, R.id.quan_zan);
        // The second tap must not send anything. The sleep gives a second request time to arrive
        // before the count is taken.
        Thread.sleep(200);
        assertEquals(1, server.count("/quan/submit/zan"));
    }

    @Test
    public void publishSendsTheTextAndReloadsButNotWhenEmpty() {
        QuanListActivity activity = start(new Intent(), QuanListActivity.class);
        server.await("/quan/latest");
        tap(activity, R.id.quan_send);
        // With an empty input, a toast asks for content and no publish is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.quan_input, "今天下雨");
        tap(activity, R.id.quan_send);
        assertEquals("今天下雨", server.await("/quan/submit/publish").form.get("content"));
        assertEquals(1, server.count("/quan/submit"));
        // After the publish, the latest list is requested a second time and the input is emptied.
        Server.waitFor(() -> server.count("/quan/latest") == 2);
        assertEquals("", ((EditText) activity.findViewById(R.id.quan_input)).getText().toString());
    }

    @Test
    public void postDetailListsCommentsAndSendsANewOne() throws Exception {
        server.answer("t.server.example/quan/comments", list("{\"id\":3,\"content\":\"浇水太多\",\"authorInfo\":{\"name\":\"小李\"}}"));
        QuanDetailActivity activity = start(new Intent().putExtra("BUNDLE_ID", 7), QuanDetailActivity.class);
        BackendStub.Received comments = server.await("/quan/comments");
        assertEquals("7", comments.form.get("qid"));
        // Comments are requested with the post id as qid in the form, and with pn starting at 0.
        assertTrue(comments.url, comments.url.endsWith("?rn=15&pn=0"));
        Server.waitFor(() -> shown(activity).contains("小李\n"));
        assertTrue(shown(activity).contains("浇水太多"));
        // A user who is not an admin sees no delete button and an empty title-bar action.
        assertFalse(activity.findViewById(R.id.quan_delete).isShown());
        assertEquals("", text(activity, R.id.title_bar_submit));

        type(activity, R.id.quan_input, "谢谢");
        tap(activity, R.id.quan_send);
        Map<String, String> form = server.await("/quan/submit/comment").form;
        assertEquals("7", form.get("qid"));
        assertEquals("谢谢", form.get("content"));
    }

    @Test
    public void administratorDeletesACommentAndThePost() throws Exception {
        // Signing in as an admin shows the delete buttons; the user info is written back to empty
        // at the end.
        UserHelper.getInstance().writeUserInfo("{\"userinfo\":{\"uid\":1,\"isadmin\":true}}");
        server.answer("t.server.example/quan/comments", list("{\"id\":3,\"content\":\"广告\"}"));
        QuanDetailActivity activity = start(new Intent().putExtra("BUNDLE_ID", 7), QuanDetailActivity.class);
        Server.waitFor(() -> shown(activity).contains("广告"));
        tap(activity, R.id.quan_delete);
        // The comment delete sends the comment's id 3 and removes that comment from the screen.
        // The title-bar delete then sends the post's id 7 and finishes the activity.
        assertEquals("3", server.await("/user/admin/delquanc").form.get("id"));
        Server.waitFor(() -> !shown(activity).contains("广告"));
        tap(activity, R.id.title_bar_submit);
        assertEquals("7", server.await("/user/admin/delquan").form.get("id"));
        Server.waitFor(activity::isFinishing);
        UserHelper.getInstance().writeUserInfo("");
    }

    @Test
    public void oneUsersPostsComePageByPage() throws Exception {
        // Fifteen posts fill one page of rn=15. Scrolling to the last one, at position 14, makes
        // the list ask for pn=1.
        String[] posts = new String[15];
        for (int i = 0; i < posts.length; i++) {
            posts[i] = post(100 + i, "帖子" + i);
        }
        server.answer("t.server.example/quan/usertopic", list(posts));
        QuanUserListActivity activity = start(new Intent().putExtra("BUNDLE_UID", 5), QuanUserListActivity.class);
        assertTrue(server.await("/quan/usertopic").url.endsWith("/quan/usertopic?uid=5&rn=15"));
        Server.waitFor(() -> shown(activity).contains("帖子0"));
        // The single-user list hides the input bar.
        assertFalse(activity.findViewById(R.id.quan_input_bar).isShown());

        activity.refreshLayout.scrollToPosition(14);
        Server.waitFor(() -> server.last("pn=1") != null);
        assertTrue(server.last("pn=1").url.endsWith("/quan/usertopic?rn=15&uid=5&pn=1"));
        // The next page keeps uid=5 on /quan/usertopic and never falls back to the latest list.
        assertNull(server.last("/quan/latest"));
    }

    @Test
    public void postPicturesKeepTheirIds() throws Exception {
        // pics, picUrls and picThumbs are matched by index into one PicModel, filling id, srcLink
        // and thumbLink.
        QuanModel quan = new QuanModel(new JSONObject("{\"id\":2,\"pics\":[\"p1\"],\"picUrls\":[\"u1\"],\"picThumbs\":[\"t1\"]}"));
        PicModel pic = quan.getPicModels().get(0);
        assertEquals("p1", pic.id);
        assertEquals("u1", pic.srcLink);
        assertEquals("t1", pic.thumbLink);
    }
}
