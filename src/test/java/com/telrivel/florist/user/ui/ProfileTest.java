/*
 * Drives the profile editors under Robolectric: the name, intro, signature and sex editors,
 * followed crops, the located address, the invite and event codes, and the expert application and
 * info screens. Each editor is opened from a profile row or built directly, its fields are typed
 * and its submit tapped. The test then checks the form the Server rule received, whether the
 * editor finished, and what the saved user and the profile show afterwards. Refused answers are
 * checked to leave the editor open and the stored user unchanged.
 */
package com.telrivel.florist.user.ui;

import static com.telrivel.florist.Screens.open;
import static com.telrivel.florist.Screens.send;
import static com.telrivel.florist.Screens.signIn;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.baidumap.PDLocationListener;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.user.UserHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The profile jobs: the editors, crops, address, invite and event codes, expert screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public Server server = new Server();

    /** Types text into the editor's field, saves, and returns the form the server got. */
    private Map<String, String> save(Activity editor, int field, String text) {
        type(editor, field, text);
        return send(server, editor, R.id.title_bar_submit, "/user/submit/updateinfo");
    }

    @Test
    public void editorsSaveTheirFieldAndTheProfileShowsIt() throws Exception {
        signIn("{\"uid\":1,\"name\":\"Ann\"}");
        ActivityController<EditUserInfoActivity> controller = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        EditUserInfoActivity profile = controller.get();
        assertEquals("Ann", text(profile, R.id.edit_user_name_text));
        // Parallel arrays: edits[i] holds the form key and the new value. views[i] holds the
        // profile row that opens the editor, the editor's input field and the profile text that
        // shows the value.
        String[][] edits = {
                {"name", "Rose"}, {"intro", "I grow roses"}, {"express", "Green fingers"}};
        int[][] views = {
                {R.id.edit_user_name, R.id.username, R.id.edit_user_name_text},
                {R.id.edit_user_intro, R.id.userinfo_intro, R.id.edit_user_intro_text},
                {R.id.edit_user_signature, R.id.userinfo_qianming, R.id.edit_user_signature_text}};
        for (int i = 0; i < edits.length; i++) {
            // Each answer echoes only the edited field for uid 1, and the profile is expected to
            // show that value after a resume.
            server.answer("t.service.example/user/submit/updateinfo",
                    "{\"code\":0,\"userinfo\":{\"uid\":1,\"" + edits[i][0] + "\":\"" + edits[i][1] + "\"}}");
            Activity editor = open(profile, views[i][0]);
            Map<String, String> form = save(editor, views[i][1], edits[i][1]);
            // modifies names the one field the save changes, and the value goes under that same
            // key.
            assertEquals(edits[i][0], form.get("modifies"));
            assertEquals(edits[i][1], form.get(edits[i][0]));
            assertTrue(editor.isFinishing());
            // The profile shows the saved value only after the pause and resume.
            controller.pause().resume();
            assertEquals(edits[i][1], text(profile, views[i][2]));
        }
        server.answer("t.service.example/user/submit/updateinfo", "{\"code\":0,\"userinfo\":{\"uid\":1,\"sex\":2}}");
        Activity sex = open(profile, R.id.edit_user_sex);
        // Tapping the female option saves at once, with no submit, sending sex 2, which the
        // profile shows as "女".
        assertEquals("2", send(server, sex, R.id.sex_female, "/user/submit/updateinfo").get("sex"));
        assertTrue(sex.isFinishing());
        controller.pause().resume();
        assertEquals("女", text(profile, R.id.edit_user_sex_text));
    }

    @Test
    public void refusedEditKeepsTheEditorTheTextAndTheSavedUser() throws Exception {
        signIn("{\"uid\":1,\"intro\":\"old\"}");
        // Code 3 refuses the save: the editor stays open with the typed text, and the stored intro
        // remains "old".
        server.answer("t.service.example/user/submit/updateinfo", "{\"code\":3,\"msg\":\"too long\"}");
        Activity editor = Robolectric.buildActivity(SubmitIntroActivity.class).setup().get();
        assertEquals("old", text(editor, R.id.userinfo_intro));
        save(editor, R.id.userinfo_intro, "new");
        assertFalse(editor.isFinishing());
        assertEquals("new", text(editor, R.id.userinfo_intro));
        assertEquals("old", UserHelper.getInstance().getUserInfo().intro);
    }

    @Test
    public void followedCropsAreChosenFromTheGroupsAndSaved() throws Exception {
        // The signed-in user follows the crop with key 1.
        signIn("{\"uid\":1,\"plants\":[{\"key\":\"1\",\"name\":\"月季\"}]}");
        server.answer("t.service.example/user/submit/updateinfo", "{\"code\":0,\"userinfo\":{\"uid\":1,"
                + "\"plants\":[{\"key\":\"2\",\"name\":\"兰花\"},{\"key\":\"21\",\"name\":\"柑橘\"}]}}");
        Activity crops = open(Robolectric.buildActivity(UserAskReplyActivity.class).setup().get(), R.id.my_gz_crop);
        LinearLayout groups = crops.findViewById(R.id.crop_groups);
        // Children 0 and 7 are group headers, and the boxes between them belong to the first
        // group.
        assertEquals(13, groups.getChildCount());
        assertEquals("花卉", ((TextView) groups.getChildAt(0)).getText().toString());
        assertEquals("果树", ((TextView) groups.getChildAt(7)).getText().toString());
        // Child 1 is checked because it is the followed crop with key 1.
        assertTrue(((CheckBox) groups.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) groups.getChildAt(2)).isChecked());
        ((CheckBox) groups.getChildAt(1)).setChecked(false);
        ((CheckBox) groups.getChildAt(2)).setChecked(true);
        ((CheckBox) groups.getChildAt(8)).setChecked(true);
        Map<String, String> form = send(server, crops, R.id.title_bar_submit, "/user/submit/updateinfo");
        assertEquals("plants", form.get("modifies"));
        // Going by this form, child 2 is key 2 and child 8 is key 21. Unchecking child 1 and
        // checking those two leaves the keys 2 and 21, sent comma-separated in layout order.
        assertEquals("2,21", form.get("plants"));
        assertTrue(crops.isFinishing());
        // The stored crops come from the answer, so index 1 is key 21.
        assertEquals("21", UserHelper.getInstance().getUserInfo().crops.get(1).key);
    }

    @Test
    public void addressIsTheLocatedPlace() throws Exception {
        signIn("{\"uid\":1}");
        List<BDLocation> fixes = new ArrayList<>();
        // The property is read while the client starts and is cleared right after; its three
        // values come back in the form below as lat, lon and district.
        System.setProperty("baidu.location", "39.95,116.3,海淀区");
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        // The listener holds the list through a WeakReference; the local fixes keeps it reachable,
        // so ref.get() is not null while the test runs.
        client.registerLocationListener(new PDLocationListener<List<BDLocation>>(fixes) {
            @Override
            public void onLocationReceived(WeakReference<List<BDLocation>> ref, BDLocation location) {
                ref.get().add(location);
            }
        });
        client.start();
        System.clearProperty("baidu.location");
        // One fix must arrive before the address screen is opened, as that screen sends the
        // located place.
        Server.waitFor(() -> fixes.size() == 1);

        server.answer("t.service.example/user/location/update", "{\"code\":0,\"userinfo\":{\"uid\":1,\"address\":\"北京海淀区\"}}");
        ActivityController<EditUserInfoActivity> controller = Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        Activity address = open(controller.get(), R.id.edit_user_address);
        Map<String, String> form = send(server, address, R.id.address_location, "/user/location/update");
        assertEquals("海淀区", form.get("district"));
        assertEquals("39.95", form.get("lat"));
        assertEquals("116.3", form.get("lon"));
        assertTrue(address.isFinishing());
        controller.pause().resume();
        // The profile shows the address from the answer, not the district of the fix.
        assertEquals("北京海淀区", text(controller.get(), R.id.edit_user_address_text));
    }

    @Test
    public void inviteCodeIsSetFromTheProfile() throws Exception {
        signIn("{\"uid\":1}");
        // With no invite code yet, the invite row opens the code screen.
        Activity vcode = open(Robolectric.buildActivity(EditUserInfoActivity.class).setup().get(), R.id.edit_user_invite);
        type(vcode, R.id.register_input, "AB12");
        tap(vcode, R.id.title_bar_submit);
        assertEquals("AB12", server.await("/user/submit/vcode").form.get("code"));
        Server.waitFor(vcode::isFinishing);
    }

    @Test
    public void eventInviteCodeShowsTheInviterThenIsSent() throws Exception {
        signIn("{\"uid\":1}");
        // getbycode answers with the inviter's info for the typed code.
        server.answer("t.service.example/user/getbycode", "{\"code\":0,\"info\":{\"uid\":5,\"name\":\"Bob\"}}");
        Activity huodong = startForInvite();
        type(huodong, R.id.code_input, "EV9");
        tap(huodong, R.id.submit);
        // Polls because the dialog appears only after the getbycode answer arrives.
        Server.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.invite_dialog_title) != null);
        assertEquals("EV9", server.last("/user/getbycode").form.get("code"));
        Dialog invite = ShadowDialog.getLatestDialog();
        // The title is the inviter's name, a newline, then the code.
        assertEquals("Bob\n邀请码:EV9", ((TextView) invite.findViewById(R.id.invite_dialog_title)).getText().toString());
        // Confirming sends the code to /user/submit/vcode, finishes the screen and dismisses the
        // dialog.
        invite.findViewById(R.id.invite_dialog_ok).performClick();
        Server.waitFor(huodong::isFinishing);
        assertEquals("EV9", server.last("/user/submit/vcode").form.get("code"));
        assertFalse(invite.isShowing());
    }

    @Test
    public void refusedCodesKeepTheirScreensAndASetCodeCannotChange() throws Exception {
        signIn("{\"uid\":1}");
        // Code 2 refuses the code; its msg is shown as a toast while the typed text stays.
        server.answer("t.service.example/user/submit/vcode", "{\"code\":2,\"msg\":\"无效的邀请码\"}");
        Activity vcode = Robolectric.buildActivity(SubmitVCodeActivity.class).setup().get();
        type(vcode, R.id.register_input, "BAD");
        tap(vcode, R.id.title_bar_submit);
        Server.waitFor(() -> "无效的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(vcode.isFinishing());
        assertEquals("BAD", text(vcode, R.id.register_input));

        server.answer("t.service.example/user/getbycode", "{\"code\":4,\"msg\":\"没有这个邀请码\"}");
        Activity huodong = startForInvite();
        // send here waits only for the getbycode request; code 4 stops the flow with its msg as a
        // toast.
        send(server, huodong, R.id.submit, "/user/getbycode");
        assertEquals("没有这个邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(huodong.isFinishing());

        // Signing in again replaces the stored user with one that already has an invite code.
        signIn("{\"uid\":1,\"invitecode\":\"AB12\"}");
        Activity profile = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("AB12", text(profile, R.id.edit_user_invite_text));
        tap(profile, R.id.edit_user_invite);
        // With a code shown, the invite row starts nothing.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void expertAppliesThenSeesTheInfo() throws Exception {
        signIn("{\"uid\":1}");
        Activity apply = Robolectric.buildActivity(SubmitExpertInfoActivity.class).setup().get();
        type(apply, R.id.expert_identity, "农艺师");
        type(apply, R.id.expert_intro, "种了二十年花");
        // No answer is registered for applyexpert here; the screen still finishes after the
        // request.
        Map<String, String> form = send(server, apply, R.id.title_bar_submit, "/user/submit/applyexpert");
        assertEquals("农艺师", form.get("identity"));
        assertEquals("种了二十年花", form.get("intro"));
        assertTrue(apply.isFinishing());

        server.answer("t.service.example/user/expertinfo", "{\"code\":0,\"info\":{\"identity\":\"农艺师\",\"intro\":\"种了二十年花\"}}");
        Activity info = Robolectric.buildActivity(ExpertInfoActivity.class).setup().get();
        // The info screen fills its fields after the /user/expertinfo answer arrives, hence the
        // poll.
        Server.waitFor(() -> "农艺师".equals(text(info, R.id.expert_identity)));
        assertEquals("种了二十年花", text(info, R.id.expert_intro));
    }

    /** As the mine tab opens it. */
    private static Activity startForInvite() {
        BaseActivity mine = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SubmitHuoDongActivity.startForInvite(mine);
        // The screen is built from the intent startForInvite queued, so whatever extras it puts on
        // that intent reach the activity.
        return Robolectric.buildActivity(SubmitHuoDongActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }
}
