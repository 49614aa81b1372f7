/*
 * Tests the market and order screens against a stubbed server. The market main screen lists goods,
 * searches them, and uses tabs for the cart, where lines change amount, and the wallet, where a
 * withdrawal must pass a password check first. The product, order, farm supply order, returned
 * order and product edit screens are each started with an id extra; the tests check that the id is
 * sent, that the answer is shown as visible text, and which action buttons appear. Many changes
 * are followed by a reload, which count detects.
 */
package com.telrivel.florist.store.expert.ui;

import static com.telrivel.florist.Screens.shown;
import static com.telrivel.florist.Screens.send;
import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.store.agricultural.ui.AgriculturalDetailActivity;
import com.telrivel.florist.store.agricultural.ui.EditProductActivity;
import com.telrivel.florist.web.NongysWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Rule
    public Server server = new Server();

    /**
     * Number of requests in the stub's log whose URL ends with the path, used to see that a screen
     * loaded again.
     */
    private long count(String path) {
        return server.stub.requests().stream().filter(r -> r.url.endsWith(path)).count();
    }

    /**
     * One product with id 41 and price "25.00", used in the list, detail and cart answers.
     */
    private static final String MANURE = "{\"id\":41,\"name\":\"有机肥\",\"price\":\"25.00\"}";

    @Test
    public void marketListsTheGoodsOfItsPageAndOpensOne() throws Exception {
        server.answer("api.server.example/market/main2", "{\"code\":0,\"list\":[" + MANURE + "]}");
        StoreMainActivity activity = start(new Intent(), StoreMainActivity.class);
        Server.waitFor(() -> shown(activity).contains("有机肥\n¥25.00\n"));
        // The click is handled by the card view two levels above its title, not by the title
        // itself.
        tap((View) activity.findViewById(R.id.store_card_title).getParent().getParent());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(41, detail.getIntExtra("BUNDLE_PID", 0));
    }

    @Test
    public void searchSendsTheWordAndListsWhatItFinds() throws Exception {
        server.answer("api.server.example/market/search", "{\"code\":0,\"list\":[{\"name\":\"尿素\",\"price\":\"90\"}]}");
        StoreMainActivity activity = start(new Intent(), StoreMainActivity.class);
        server.await("/market/main2");
        type(activity, R.id.store_search_input, "肥");
        tap(activity, R.id.store_search);
        assertEquals("肥", server.await("/market/search").form.get("word"));
        Server.waitFor(() -> shown(activity).contains("尿素\n¥90\n"));
    }

    @Test
    public void productDetailAddsItToTheCart() throws Exception {
        server.answer("api.server.example/market/goods/info", "{\"code\":0,\"goods\":" + MANURE + "}");
        ProductDetailActivity activity = start(new Intent().putExtra("BUNDLE_PID", 41), ProductDetailActivity.class);
        assertEquals("41", server.await("/market/goods/info").form.get("id"));
        Server.waitFor(() -> shown(activity).contains("有机肥\n¥25.00\n"));
        tap(activity, R.id.product_cart_add);
        Map<String, String> form = server.await("/market/cart/submit/add").form;
        assertEquals("41", form.get("id"));
        // The cart add button on the detail screen adds one item.
        assertEquals("1", form.get("amount"));
        Server.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartLinesChangeTheirAmountOrAreDeleted() throws Exception {
        server.answer("api.server.example/market/cart/list", "{\"code\":0,\"list\":[{\"id\":8,\"amount\":2,\"price\":\"25.00\",\"money\":\"50.00\",\"goods\":" + MANURE + "}]}");
        StoreMainActivity activity = start(new Intent(), StoreMainActivity.class);
        tap(activity, R.id.store_tab_cart);
        // A cart line is shown as price × amount = money, all taken from the answer rather than
        // computed.
        Server.waitFor(() -> shown(activity).contains("有机肥\n¥25.00 × 2 = ¥50.00\n"));
        // The search bar is hidden while the cart tab is shown.
        assertFalse(activity.findViewById(R.id.store_search_bar).isShown());
        tap(activity, R.id.store_cart_add);
        Map<String, String> form = server.await("/market/cart/submit/modify").form;
        assertEquals("8", form.get("id"));
        // The line holds 2, so the plus button asks for an amount of 3; the cart list then loads a
        // second time.
        assertEquals("3", form.get("amount"));
        Server.waitFor(() -> count("/market/cart/list") == 2);
        tap(activity, R.id.store_cart_delete);
        assertEquals("8", server.await("/market/cart/submit/delete").form.get("id"));
    }

    @Test
    public void walletShowsTheBalanceAndSendsAWithdrawal() throws Exception {
        server.answer("api.server.example/fortune/money", "{\"code\":0,\"money\":\"128.50\",\"list\":[{\"intro\":\"返利\",\"money\":\"+3.00\"}]}");
        StoreMainActivity activity = start(new Intent(), StoreMainActivity.class);
        tap(activity, R.id.store_tab_wallet);
        Server.waitFor(() -> shown(activity).contains("可提现金额\n¥128.50\n返利\n+3.00"));
        type(activity, R.id.store_withdraw_money, "100");
        type(activity, R.id.store_withdraw_pwd, "123456");
        tap(activity, R.id.store_withdraw);
        // The password is checked before the withdrawal is sent, and both requests must go out for
        // a single tap.
        assertEquals("123456", server.await("/fortune/submit/checkpwd").form.get("pwd"));
        assertEquals("100", server.await("/fortune/submit/withdraw2").form.get("money"));
        // A successful withdrawal shows the toast and loads the balance a second time.
        Server.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()) && count("/fortune/money") == 2);
    }

    @Test
    public void aWrongPasswordSendsNoWithdrawal() throws Exception {
        server.answer("api.server.example/fortune/submit/checkpwd", "{\"code\":3,\"msg\":\"密码错误\"}");
        StoreMainActivity activity = start(new Intent(), StoreMainActivity.class);
        tap(activity, R.id.store_tab_wallet);
        tap(activity, R.id.store_withdraw);
        server.await("/fortune/submit/checkpwd");
        Thread.sleep(200);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The failed password check must stop the flow before any request ending in /withdraw2.
        assertNull(server.last("/withdraw2"));
    }

    /**
     * Order 5 in state 2, with one line of 2 items at 25.00, a fee of 5.0 and a total of 55.0,
     * plus a delivery address.
     */
    private static final String ORDER = "{\"code\":0,\"order\":{\"id\":5,\"state\":2,\"code\":\"A100\",\"money\":55.0,\"fee\":5.0,"
            + "\"lines\":[{\"id\":1,\"amount\":2,\"price\":\"25.00\",\"money\":\"50.00\",\"goods\":{\"name\":\"有机肥\"}}],"
            + "\"addr\":{\"contact\":\"张三\",\"tel\":\"13800000000\",\"fullAddr\":\"湖北武汉\"}}}";

    @Test
    public void orderDetailShowsItsItemsAddressAndDeliveryAndSendsItsActions() throws Exception {
        server.answer("api.server.example/customer/order/detail", ORDER);
        OrderDetailActivity activity = start(new Intent().putExtra("id", 5), OrderDetailActivity.class);
        assertEquals("5", server.await("/customer/order/detail").form.get("id"));
        Server.waitFor(() -> shown(activity).contains("订单号 A100\n合计¥55.0\n"));
        String text = shown(activity);
        // The state is shown as the raw number 2, and the item count, 2, matches the line's
        // amount.
        assertTrue(text, text.contains("有机肥\n¥25.00 × 2 = ¥50.00\n张三 13800000000\n湖北武汉\n配送\n共2件 运费¥5.0\n订单状态\n2\n"));

        tap(activity, R.id.order_cancel);
        assertEquals("5", server.await("/customer/order/submit/cancel").form.get("id"));
        // Both cancel and the payment sign request are followed by a reload of the detail,
        // bringing the counts to 2 and then 3.
        Server.waitFor(() -> count("/customer/order/detail") == 2);
        tap(activity, R.id.order_alipay);
        assertEquals("5", server.await("/pay/submit/getalisign").form.get("id"));
        Server.waitFor(() -> count("/customer/order/detail") == 3);
    }

    @Test
    public void aPayPageOpensInTheWebView() throws Exception {
        server.answer("api.server.example/customer/order/payurl", "{\"code\":0,\"url\":\"http://pay.example/p/5\"}");
        OrderDetailActivity activity = start(new Intent().putExtra("id", 5), OrderDetailActivity.class);
        tap(activity, R.id.order_pay);
        assertEquals("5", server.await("/customer/order/payurl").form.get("id"));
        // Peeking leaves the started Intent in place, so the get call below can still read it once
        // the answer has arrived.
        Server.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(NongysWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://pay.example/p/5", web.getStringExtra("BUNDLE_COMMON_WEBVIEW_URL"));
    }

    @Test
    public void farmSupplyOrderIsLoadedByItsIdAndShownAsAnOrder() throws Exception {
        server.answer("api.server.example/shop/order/detail", ORDER);
        AgriculturalDetailActivity activity = start(new Intent().putExtra("id", 5), AgriculturalDetailActivity.class);
        assertEquals("5", server.await("/shop/order/detail").form.get("id"));
        Server.waitFor(() -> shown(activity).contains("订单号 A100\n合计¥55.0\n有机肥\n"));
        // The farm supply order screen shows the same order without a cancel button.
        assertFalse(activity.findViewById(R.id.order_cancel).isShown());
    }

    @Test
    public void productEditRefusesAnEmptyFieldThenSavesAndShowsTheSavedValues() throws Exception {
        server.answer("api.server.example/market/goods/info", "{\"code\":0,\"goods\":{\"name\":\"有机肥\",\"price\":\"25.00\",\"description\":\"十公斤\"}}");
        EditProductActivity activity = start(new Intent().putExtra("BUNDLE_ID", 41), EditProductActivity.class);
        assertEquals("41", server.await("/market/goods/info").form.get("id"));
        Server.waitFor(() -> shown(activity).contains("有机肥 ¥25.00\n十公斤\n有机肥\n25.00\n十公斤\n"));
        // A name made only of a space counts as empty, so the save is refused with a toast.
        type(activity, R.id.product_name_input, " ");
        tap(activity, R.id.title_bar_submit);
        assertEquals("请填写名称、价格和描述", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.product_name_input, "羊粪肥");
        // The send helper taps submit and hands back the form of the request to the given path.
        Map<String, String> form = send(server, activity, R.id.title_bar_submit, "/market/goods/submit/modify");
        assertEquals("41", form.get("id"));
        assertEquals("羊粪肥", form.get("name"));
        assertEquals("25.00", form.get("price"));
        assertEquals("十公斤", form.get("description"));
        // A count of exactly 1 shows that the refused tap sent nothing.
        assertEquals(1, server.count("/market/goods/submit/modify"));
        // After saving, the header shows the new name in place of the loaded one.
        assertTrue(shown(activity).contains("羊粪肥 ¥25.00\n十公斤\n"));
    }

    @Test
    public void returnedOrderIsLoadedFromTheGivenAddressWithoutActions() throws Exception {
        server.answer("t.shop.example/shop/order/returndetail", ORDER);
        // The request goes to the address given in pathurl, port included, while the stub is keyed
        // by host and path only.
        CancelDetailActivity activity = start(new Intent()
                .putExtra("pathurl", "http://t.shop.example:8088/shop/order/returndetail").putExtra("id", 6), CancelDetailActivity.class);
        assertEquals("6", server.await("/shop/order/returndetail").form.get("id"));
        Server.waitFor(() -> shown(activity).contains("湖北武汉"));
        assertFalse(activity.findViewById(R.id.order_cancel).isShown());
    }
}
