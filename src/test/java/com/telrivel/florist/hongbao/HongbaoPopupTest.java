/*
 * Robolectric tests of the popups hosted over a bare BaseActivity. HongbaoPopup opens a packet
 * through the server. EventPopup opens a web page. The three Yoloo popups scan, open a link, or
 * dial after a confirm, chosen by the status field of YolooModel. Each test builds its model from
 * literal JSON, calls showPopup, taps the popup's views and checks the texts shown, the request
 * posted and the next started activity.
 */
package com.telrivel.florist.hongbao;

import static com.telrivel.florist.Screens.launch;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.hongbao.model.HongbaoModel;
import com.telrivel.florist.hongbao.model.YolooModel;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.web.NongysWebViewActivity;
import com.zxing.CaptureActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The popups of the question feed and the event screen, hosted in a plain screen. */
@RunWith(RobolectricTestRunner.class)
public class HongbaoPopupTest {

    @Rule
    public Server server = new Server();

    /**
     * Kept so a test can drive the host through pause and resume while a popup is shown; each
     * host() call replaces it with a new screen.
     */
    private ActivityController<BaseActivity> controller;

    private BaseActivity host() {
        controller = launch(new Intent(), BaseActivity.class);
        return controller.get();
    }

    /**
     * Parses the given JSON into a new HongbaoModel, so each test controls which fields the popup
     * sees; the invalid case leaves out ticket.
     */
    private static HongbaoModel hongbao(String json) throws Exception {
        HongbaoModel model = new HongbaoModel();
        model.parseJson(new JSONObject(json));
        return model;
    }

    /**
     * Every Yoloo model gets the same csp, which the phone case dials, and only status varies. As
     * the tests use it, 0 is scan, 1 is link, 2 is phone and -1 is expired.
     */
    private static YolooModel yoloo(int status) throws Exception {
        YolooModel model = new YolooModel();
        model.parseJson(new JSONObject().put("status", status).put("csp", "4008001234"));
        return model;
    }

    @Test
    public void redPacketShowsSenderOpensAndShowsTheWonAmount() throws Exception {
        server.answer("t.app.example/event/hongbao/open", "{\"code\":0,\"data\":{\"id\":\"7\",\"money\":\"1.50\"}}");
        BaseActivity activity = host();
        new HongbaoPopup(activity, hongbao("{\"username\":\"Ann\",\"content\":\"Happy spring\",\"ticket\":\"t1\"}")).showPopup();
        assertEquals("Ann", text(activity, R.id.hongbao_cover_username));
        assertEquals("Happy spring", text(activity, R.id.hongbao_cover_content));

        // Tapping the cover view posts the ticket t1 to the open path. The answer's money 1.50 is
        // then shown as the inner count, and its id 7 is used by the later get request.
        tap(activity, R.id.hongbao_jinbi);
        assertEquals("t1", server.await("/event/hongbao/open").form.get("ticket"));
        assertEquals("1.50", text(activity, R.id.hongbao_inner_count));
        assertEquals("马上去微信领取", text(activity, R.id.hongbao_inner_link));

        // WeChat pays the packet out; its stand-in answers that the claim was not made.
        tap(activity, R.id.hongbao_inner_link);
        // The get request must carry the id from the open answer, 7, not the ticket.
        assertEquals("7", server.await("/event/hongbao/get").form.get("id"));
        // The result of the claim is only checked after the host resumes, so pause then resume
        // stands in for coming back to the screen.
        controller.pause().resume();
        assertEquals("红包领取失败", text(activity, R.id.hongbao_inner_username));
        assertEquals("WeChat is not available here", text(activity, R.id.hongbao_inner_content));
    }

    @Test
    public void lostPacketShowsTheWishAndAnInvalidOneIsNotOpened() throws Exception {
        // An open answer with a wish but no money is a lost packet: the inner content shows the
        // wish and the inner count shows the no-win text.
        server.answer("t.app.example/event/hongbao/open", "{\"code\":0,\"data\":{\"wish\":\"Next time\"}}");
        BaseActivity activity = host();
        new HongbaoPopup(activity, hongbao("{\"username\":\"Ann\",\"ticket\":\"t1\"}")).showPopup();
        tap(activity, R.id.hongbao_jinbi);
        server.await("/event/hongbao/open");
        assertEquals("Next time", text(activity, R.id.hongbao_inner_content));
        assertEquals("未中奖", text(activity, R.id.hongbao_inner_count));

        BaseActivity other = host();
        // Without a ticket the cover shows an empty username. A tap on the cover then only toasts
        // and closes the popup.
        HongbaoPopup invalid = new HongbaoPopup(other, hongbao("{\"username\":\"Bob\"}"));
        invalid.showPopup();
        assertEquals("", text(other, R.id.hongbao_cover_username));
        tap(other, R.id.hongbao_jinbi);
        assertEquals("领取红包失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(invalid.isShowing());
        // Only the open request from the first popup is on the stub, which shows the invalid
        // packet never reached the server.
        assertEquals(1, server.stub.requests().size());
    }

    @Test
    public void eventPopupShowsTheEventAndOpensItsPage() throws Exception {
        BaseActivity activity = host();
        // EventModel is built straight from JSON; its url is what the web view screen must receive
        // as BUNDLE_COMMON_WEBVIEW_URL.
        EventModel event = new EventModel(new JSONObject("{\"id\":3,\"title\":\"Spring fair\",\"content\":\"Free seeds\",\"url\":\"http://h5.app.example/fair\"}"));
        EventPopup popup = new EventPopup(activity, event);
        popup.showPopup();
        assertEquals("Spring fair", text(activity, R.id.event_card_title));
        assertEquals("Free seeds", text(activity, R.id.event_card_content));

        // The link tap both starts NongysWebViewActivity and dismisses the popup.
        tap(activity, R.id.event_card_link);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(NongysWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.app.example/fair", page.getStringExtra("BUNDLE_COMMON_WEBVIEW_URL"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void yolooPopupsScanOpenTheLinkAndAskBeforeTheyDial() throws Exception {
        BaseActivity activity = host();
        // Status 0 shows the scan popup, whose scan view starts CaptureActivity.
        new YolooScanPopup(activity, yoloo(0)).showPopup();
        tap(activity, R.id.scan);
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new host each time, so getNextStartedActivity sees only what this popup started.
        activity = host();
        new YolooLinkPopup(activity, yoloo(1)).showPopup();
        tap(activity, R.id.link);
        // The model JSON holds only status and csp, so this link URL comes from the popup rather
        // than the model.
        assertEquals("http://t.example/shop/reward", shadowOf(activity).getNextStartedActivity().getStringExtra("BUNDLE_COMMON_WEBVIEW_URL"));

        activity = host();
        new YolooPhonePopup(activity, yoloo(2)).showPopup();
        // The phone popup does not dial at once. Nothing starts until the confirm dialog's ok is
        // tapped, which then starts a tel: intent built from csp.
        tap(activity, R.id.link);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("是否拨打电话咨询审核", text(activity, R.id.phone_confirm_message));
        tap(activity, R.id.phone_confirm_ok);
        assertEquals("tel:4008001234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void expiredYolooCodeOnlyToastsButCloses() throws Exception {
        BaseActivity activity = host();
        // Status -1 counts as expired: the scan view only toasts and starts nothing.
        new YolooScanPopup(activity, yoloo(-1)).showPopup();
        tap(activity, R.id.scan);
        assertEquals("消息已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = host();
        YolooLinkPopup link = new YolooLinkPopup(activity, yoloo(-1));
        link.showPopup();
        // The close view still dismisses a popup built from an expired model.
        tap(activity, R.id.hongbao_close);
        assertFalse(link.isShowing());
    }
}
