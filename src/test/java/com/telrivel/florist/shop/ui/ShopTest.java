/*
 * Exercises the shop screens against a stubbed server: opening a shop, editing its goods and
 * promotions, and finding nearby shops. Opening a shop first sends the typed address to the
 * geocoder and puts the returned lat and lon into the create request; a refused address stops it
 * there. The edit screens load the shop whose id is saved for the user, along with its status.
 * Each add or delete they send is followed by another shop load, which the tests count. The nearby
 * screen sends the current location and labels each shop with its distance from it.
 */
package com.telrivel.florist.shop.ui;

import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.base.baidumap.BaiduLocation;
import com.telrivel.florist.store.agricultural.ui.AgriculturalMainActivity;
import com.telrivel.florist.user.UserHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Rule
    public Server server = new Server();

    /** The text and the action of the rows of a list. */
    private static String rows(Activity activity, int list) {
        StringBuilder text = new StringBuilder();
        LinearLayout rows = (LinearLayout) activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) rows.getChildAt(i).findViewById(R.id.row_text)).getText()).append(" | ")
                    .append(((TextView) rows.getChildAt(i).findViewById(R.id.row_action)).getText()).append("\n");
        }
        return text.toString();
    }

    /**
     * Taps the action view of the row at the given index, for example the add or delete button.
     */
    private static void tapRow(Activity activity, int list, int index) {
        tap(((LinearLayout) activity.findViewById(list)).getChildAt(index).findViewById(R.id.row_action));
    }

    /**
     * Fills every field of the create form and taps submit; which requests follow depends on the
     * geocoder answer each test sets.
     */
    private ShopInfoCreateActivity fill() {
        ShopInfoCreateActivity activity = start(new Intent(), ShopInfoCreateActivity.class);
        type(activity, R.id.shop_name, "绿丰农资");
        type(activity, R.id.shop_contact, "王先生");
        type(activity, R.id.shop_phone, "13800000000");
        type(activity, R.id.shop_address, "武汉市洪山区1号");
        type(activity, R.id.shop_intro, "种子化肥");
        tap(activity, R.id.title_bar_submit);
        return activity;
    }

    @Test
    public void openingAShopLocatesTheAddressThenSendsWhatWasTyped() throws Exception {
        server.answer("t.farmshop.example/place/geocoder", "{\"code\":0,\"lat\":30.5,\"lon\":114.3}");
        ShopInfoCreateActivity activity = fill();
        assertEquals("武汉市洪山区1号", server.await("/place/geocoder").form.get("address"));
        Map<String, String> form = server.await("/shop/submit/create").form;
        assertEquals("绿丰农资", form.get("name"));
        assertEquals("王先生", form.get("contact"));
        assertEquals("13800000000", form.get("phone"));
        assertEquals("武汉市洪山区1号", form.get("address"));
        assertEquals("种子化肥", form.get("intro"));
        // The coordinates in the create request are the geocoder's 30.5 and 114.3, turned into
        // strings.
        assertEquals("30.5", form.get("lat"));
        assertEquals("114.3", form.get("lon"));
        Server.waitFor(activity::isFinishing);
    }

    @Test
    public void anAddressTheGeocoderRefusesCreatesNoShop() throws Exception {
        server.answer("t.farmshop.example/place/geocoder", "{\"code\":2,\"msg\":\"地址无效\"}");
        ShopInfoCreateActivity activity = fill();
        server.await("/place/geocoder");
        // The pause gives background work time to send a create request before the test checks
        // that none was made.
        Thread.sleep(200);
        assertNull(server.last("/shop/submit/create"));
        assertFalse(activity.isFinishing());
    }

    /**
     * Saves shop id 9 for the user, then opens any ShopDetailEditActivity subtype. It checks that
     * the shop and its status are loaded for sid 9 and that one good and one promotion are listed,
     * each with a delete action.
     */
    private <T extends ShopDetailEditActivity> T edit(Class<T> type) throws Exception {
        UserHelper.getInstance().saveShopId(9);
        server.answer("t.farmshop.example/shop/info", "{\"code\":0,\"shop\":{\"name\":\"绿丰农资\","
                + "\"goods\":[{\"id\":11,\"name\":\"敌敌畏\",\"regno\":\"PD1\"}],"
                + "\"promotions\":[{\"id\":21,\"title\":\"满百减十\",\"description\":\"本周\"}]}}");
        server.answer("t.farmshop.example/shop/status", "{\"code\":0,\"status\":\"营业中\"}");
        T activity = start(new Intent(), type);
        assertEquals("9", server.await("/shop/info").form.get("sid"));
        Server.waitFor(() -> rows(activity, R.id.shop_goods).equals("敌敌畏 PD1 | 删除\n"));
        assertEquals("满百减十\n本周 | 删除\n", rows(activity, R.id.shop_promotions));
        assertEquals("9", server.await("/shop/status").form.get("sid"));
        // The status text is shown after the "状态：" label.
        assertEquals("状态：营业中", text(activity, R.id.shop_status));
        return activity;
    }

    @Test
    public void farmSupplyMainShowsTheUsersShop() throws Exception {
        // The farm supply main screen, as a subtype, must load the same shop under its own title.
        assertEquals("我的农资店", text(edit(AgriculturalMainActivity.class), R.id.title_bar_title));
    }

    @Test
    public void anEmptyFieldOrNoLocationFixSendsNothing() throws Exception {
        ShopInfoCreateActivity create = start(new Intent(), ShopInfoCreateActivity.class);
        type(create, R.id.shop_name, "绿丰农资");
        tap(create, R.id.title_bar_submit);
        // With only the name filled in, the form refuses to send and shows this toast.
        assertEquals("请填写店名、电话和地址", ShadowToast.getTextOfLatestToast());
        // A latitude of 0 counts as no location fix, so the nearby screen shows a toast and sends
        // no request.
        BaiduLocation.getInstance().lat = 0;
        start(new Intent(), ShopNearByLbsActivity.class);
        assertEquals("获取定位失败", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertNull(server.last("/place/geocoder"));
        assertNull(server.last("/shop/nearby"));
    }

    /**
     * Counts every shop load in the stub's request log. Each add or delete raises it by one, which
     * is how the tests tell the shop was reloaded.
     */
    private long shopLoads() {
        return server.stub.requests().stream().filter(r -> r.url.endsWith("/shop/info")).count();
    }

    @Test
    public void aProductIsAddedFromTheSuggestionsAndDeleted() throws Exception {
        server.answer("t.farmshop.example/nongzi/sug", "{\"errNo\":0,\"list\":[{\"wid\":31,\"wtype\":2,\"name\":\"草甘膦\",\"regno\":\"PD2\"}]}");
        ShopDetailEditActivity activity = edit(ShopDetailEditActivity.class);
        type(activity, R.id.shop_goods_input, "草");
        tap(activity, R.id.shop_goods_search);
        // The typed word is sent to the suggestion service, whose answer uses errNo rather than
        // code.
        assertEquals("草", server.await("/nongzi/sug").form.get("word"));
        Server.waitFor(() -> rows(activity, R.id.shop_suggest).equals("草甘膦 PD2 | 添加\n"));
        tapRow(activity, R.id.shop_suggest, 0);
        Map<String, String> add = server.await("/shop/submit/addgoods").form;
        assertEquals("9", add.get("sid"));
        // Adding a suggestion sends its wid and wtype along with the shop id.
        assertEquals("31", add.get("wid"));
        assertEquals("2", add.get("wtype"));
        // After the add, the shop loads a second time and the suggestion list is emptied.
        Server.waitFor(() -> shopLoads() == 2 && rows(activity, R.id.shop_suggest).isEmpty());

        tapRow(activity, R.id.shop_goods, 0);
        Map<String, String> delete = server.await("/shop/submit/deletegoods").form;
        assertEquals("9", delete.get("sid"));
        // The delete sends the listed good's own id, 11, not a wid.
        assertEquals("11", delete.get("id"));
        Server.waitFor(() -> shopLoads() == 3);
    }

    @Test
    public void aPromotionIsAddedAndDeleted() throws Exception {
        ShopDetailEditActivity activity = edit(ShopDetailEditActivity.class);
        type(activity, R.id.shop_promotion_title, "买二送一");
        type(activity, R.id.shop_promotion_desc, "限化肥");
        tap(activity, R.id.shop_promotion_add);
        Map<String, String> add = server.await("/shop/submit/addpromotion").form;
        assertEquals("9", add.get("sid"));
        assertEquals("买二送一", add.get("title"));
        assertEquals("限化肥", add.get("description"));
        Server.waitFor(() -> shopLoads() == 2);

        tapRow(activity, R.id.shop_promotions, 0);
        Map<String, String> delete = server.await("/shop/submit/deletepromotion").form;
        assertEquals("9", delete.get("sid"));
        assertEquals("21", delete.get("id"));
    }

    @Test
    public void nearbyShopsShowTheirDistanceFromTheLocation() throws Exception {
        // These coordinates are where distances are measured from, and they are also sent as the
        // request's lat and lon.
        BaiduLocation.getInstance().lat = 39.9;
        BaiduLocation.getInstance().lon = 116.4;
        String shops = "{\"code\":0,\"list\":[{\"name\":\"甲店\",\"address\":\"北街\",\"lat\":39.91,\"lon\":116.4},"
                + "{\"name\":\"乙店\",\"address\":\"南街\",\"lat\":39.9,\"lon\":116.4},{\"name\":\"丙店\",\"address\":\"西街\"}]}";
        server.answer("t.farmshop.example/shop/nearby", shops);
        ShopNearByLbsActivity activity = start(new Intent(), ShopNearByLbsActivity.class);
        Map<String, String> form = server.await("/shop/nearby").form;
        assertEquals("39.9", form.get("lat"));
        assertEquals("116.4", form.get("lon"));
        // 甲店 lies 0.01° of latitude away, which at about 111 km per degree gives the expected 1.11
        // km. 乙店 sits on the location itself. 丙店 has no coordinates, so its action text is empty.
        Server.waitFor(() -> rows(activity, R.id.nearby_list).equals("甲店\n北街 | 距离1.11千米 \n乙店\n南街 | 就在你身边\n丙店\n西街 | \n"));

        // 丁店 is 0.1° of longitude east at latitude 39.9: 11.12 km × cos 39.9° ≈ 8.53 km, the value
        // in the expected row.
        server.answer("t.farmshop.example/shop/nearby4goods", "{\"code\":0,\"list\":[{\"name\":\"丁店\",\"address\":\"东街\",\"lat\":39.9,\"lon\":116.5}]}");
        type(activity, R.id.nearby_goods_input, "尿素");
        tap(activity, R.id.nearby_search);
        form = server.await("/shop/nearby4goods").form;
        assertEquals("尿素", form.get("word"));
        assertEquals("39.9", form.get("lat"));
        Server.waitFor(() -> rows(activity, R.id.nearby_list).equals("丁店\n东街 | 距离8.53千米 \n"));
    }
}
