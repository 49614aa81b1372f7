/*
 * Walks the shop screens against the Server rule. openShop answers the goods list with four
 * products and waits for them, openProduct taps one, and popupWindow reads whichever popup was
 * shown last. The tests follow a product from the cart popup through preorder and the checkout
 * form to the order submit, and check stock limits and counts that start fresh. They also run
 * single and ten draws, show order details on two screens started by id, and cover daily sign-in
 * with and without makeup cards.
 */
package com.telrivel.florist.eshop;

import static com.telrivel.florist.Screens.send;
import static com.telrivel.florist.Screens.start;
import static com.telrivel.florist.Screens.tap;
import static com.telrivel.florist.Screens.text;
import static com.telrivel.florist.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.Server;
import com.telrivel.florist.eshop.ui.EntityBuyActivity;
import com.telrivel.florist.eshop.ui.LogisticsActivity;
import com.telrivel.florist.eshop.ui.LuckDrawActivity;
import com.telrivel.florist.eshop.ui.MineShopActivity;
import com.telrivel.florist.eshop.ui.NewShopActivity;
import com.telrivel.florist.eshop.ui.ShopLoginDayActivity;
import com.telrivel.florist.eshop.ui.ShopRefuseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Rule
    public Server server = new Server();

    private static View popupWindow() {
        // The application shadow returns the popup most recently shown by any screen, so callers
        // read it again after each tap that shows a new popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the shop home as a screen of type, with its goods and points. */
    private NewShopActivity openShop(Class<? extends NewShopActivity> type) throws Exception {
        // The four goods by position: 0 is Seeds, kind 1, stock 5, paying money plus coins; 1 and
        // 2 are draws of kinds 4 and 5; 3 is Pots, kind 1, stock 1, paying money only.
        // openProduct's position argument picks among them.
        server.answer("t.app.example/shop/goods/list", "{\"code\":0,\"scores\":120,\"list\":["
                + "{\"id\":3,\"name\":\"Seeds\",\"kind\":1,\"stock\":5,\"paytype\":3,\"price\":\"1.25\",\"coins\":30},"
                + "{\"id\":8,\"name\":\"Lucky one\",\"kind\":4},{\"id\":9,\"name\":\"Lucky ten\",\"kind\":5},"
                + "{\"id\":4,\"name\":\"Pots\",\"kind\":1,\"stock\":1,\"paytype\":2,\"price\":\"9.90\"}]}");
        NewShopActivity shop = start(new Intent(), type);
        ListView list = shop.findViewById(R.id.shop_list);
        // The list fills once the answer is parsed, and a count of 4 matches the four entries.
        Server.waitFor(() -> list.getCount() == 4);
        // The answer's scores value of 120 shows in the header text.
        assertEquals("我的积分：120", text(shop, R.id.shop_text));
        return shop;
    }

    /** Opens the shop and taps the product at position. */
    private NewShopActivity openProduct(int position) throws Exception {
        NewShopActivity shop = openShop(NewShopActivity.class);
        ((ListView) shop.findViewById(R.id.shop_list)).performItemClick(null, position, 0);
        return shop;
    }

    @Test
    public void productIsOrderedAndCheckedOut() throws Exception {
        server.answer("t.app.example/shop/submit/preorder", "{\"code\":0,\"preorder\":{\"id\":41,"
                + "\"goods\":{\"name\":\"Seeds\",\"paytype\":3,\"price\":\"1.25\",\"coins\":30},\"count\":2}}");
        NewShopActivity shop = openProduct(0);
        View cart = popupWindow();
        // paytype 3 shows the price and the coins together.
        assertEquals("1.25元+30金币", text(cart, R.id.price));
        // Two taps on add, starting from an empty count, give 2, the amount sent below.
        tap(cart, R.id.add);
        tap(cart, R.id.add);
        tap(cart, R.id.shop_info_bottom_layout);
        Map<String, String> form = server.await("/shop/submit/preorder").form;
        assertEquals("3", form.get("goods_id"));
        assertEquals("2", form.get("amount"));

        // The preorder answer starts the checkout screen, and its Intent is started here by hand.
        Intent order = shadowOf(shop).getNextStartedActivity();
        EntityBuyActivity buy = start(order, EntityBuyActivity.class);
        // The total multiplies by the count of 2: 1.25 × 2 = 2.50 yuan and 30 × 2 = 60 coins.
        assertEquals("Seeds*2\n合计：2.50元+60金币", text(buy, R.id.shop_text));
        type(buy, R.id.buy_name, "Ann");
        type(buy, R.id.buy_phone, "13800000000");
        tap(buy, R.id.title_bar_submit);
        // With the address still empty, the form is refused on the device and no order request is
        // sent.
        assertEquals("请填写收货人、手机号和地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/shop/submit/order"));

        type(buy, R.id.buy_address, "1 Garden Rd");
        server.answer("t.app.example/shop/submit/order", "{\"code\":1,\"msg\":\"Sold out\"}");
        // send waits for the loading dialog to close, so the toast and the finishing state are
        // settled before the asserts.
        send(server, buy, R.id.title_bar_submit, "/shop/submit/order");
        assertEquals("Sold out", ShadowToast.getTextOfLatestToast());
        // A nonzero code shows the server's msg and leaves checkout open for another try.
        assertFalse(buy.isFinishing());
        server.answer("t.app.example/shop/submit/order", "{\"code\":0}");
        form = send(server, buy, R.id.title_bar_submit, "/shop/submit/order");
        // The form carries preorder id 41 from the preorder answer, followed by the three fields
        // typed in.
        assertEquals("{preorder_id=41, name=Ann, phone=13800000000, address=1 Garden Rd}", form.toString());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void eachProductOpensWithAFreshCount() throws Exception {
        NewShopActivity shop = openProduct(0);
        tap(popupWindow(), R.id.add);
        tap(popupWindow(), R.id.add);
        tap(popupWindow(), R.id.close);
        ((ListView) shop.findViewById(R.id.shop_list)).performItemClick(null, 3, 0);
        // Pots pays money only, so only the price shows.
        assertEquals("9.90元", text(popupWindow(), R.id.price));
        // The count entered for Seeds does not carry over, and the new product's popup starts
        // empty.
        assertEquals("", text(popupWindow(), R.id.num));
    }

    @Test
    public void shopNotificationOpensTheShopHome() throws Exception {
        // MineShopActivity is started in place of NewShopActivity and has to load the same goods
        // and points.
        openShop(MineShopActivity.class);
    }

    @Test
    public void orderNotificationsShowTheDeliveryAndTheRefusal() throws Exception {
        server.answer("t.app.example/shop/order/detail", "{\"code\":0,\"order\":{\"company\":\"SF\",\"number\":\"SF1\","
                + "\"steps\":[{\"time\":\"05-02\",\"content\":\"Shipped\"},{\"time\":\"05-03\",\"content\":\"Delivered\"}],"
                + "\"reason\":\"Sold out\"}}");
        // The int extra id is sent as the form field id.
        LogisticsActivity logistics = start(new Intent().putExtra("id", 7), LogisticsActivity.class);
        assertEquals("7", server.await("/shop/order/detail").form.get("id"));
        // The text gives the order number, the company and the tracking number, then one line per
        // step as time, space and content.
        assertEquals("订单号：7\n快递公司：SF\n快递单号：SF1\n05-02 Shipped\n05-03 Delivered", text(logistics, R.id.shop_text));
        ShopRefuseActivity refuse = start(new Intent().putExtra("id", 8), ShopRefuseActivity.class);
        assertEquals("8", server.await("/shop/order/detail").form.get("id"));
        assertEquals("订单号：8\n拒绝原因：Sold out", text(refuse, R.id.shop_text));
    }

    @Test
    public void quantityPastTheStockIsRefused() throws Exception {
        openProduct(0);
        View cart = popupWindow();
        ((TextView) cart.findViewById(R.id.num)).setText("6");
        tap(cart, R.id.shop_info_bottom_layout);
        assertEquals("请填写合理数量", ShadowToast.getTextOfLatestToast());
        // add clamps the count to the stock: from 6 it lands on 5, not 7.
        tap(cart, R.id.add);
        assertEquals("5", text(cart, R.id.num));
        // The refused quantity sent nothing: the goods list is still the only request.
        assertEquals(1, server.stub.requests().size());
    }

    @Test
    public void tenDrawShowsThePrizesAndTheNewScore() throws Exception {
        server.answer("t.app.example/shop/submit/luckdraw", "{\"code\":0,\"scores\":80,\"lucktitle\":\"Lucky!\",\"list\":"
                + "[{\"title\":\"First\",\"orders\":[{\"goods\":{\"name\":\"Tractor\",\"kind\":3},\"count\":1},"
                + "{\"goods\":{\"name\":\"Seeds\"},\"count\":2}]}]}");
        // Position 2 is the ten draw, sent as good_id 9 and lucktype 5, its id and kind.
        NewShopActivity shop = openProduct(2);
        View screen = shop.getWindow().getDecorView();
        tap(screen, R.id.hongbao_jinbi);
        Map<String, String> form = server.await("/shop/submit/luckdraw").form;
        assertEquals("9", form.get("good_id"));
        assertEquals("5", form.get("lucktype"));
        assertEquals("我的积分：80", text(screen, R.id.shop_text));
        // Prizes are shown as name*count and joined by two tabs.
        assertEquals("Tractor*1\t\tSeeds*2", text(screen, R.id.hongbao_inner_content));

        // Three seconds of main-looper time pass before the link is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(screen, R.id.hongbao_inner_link);
        Intent results = shadowOf(shop).getNextStartedActivity();
        // The results Intent carries BUNDLE_TYPE true.
        assertTrue(results.getBooleanExtra("BUNDLE_TYPE", false));
        LuckDrawActivity draw = start(results, LuckDrawActivity.class);
        // Each prize line is its group title, then name*count; the goods of kind 3 gets an extra
        // suffix and Seeds, with no kind, gets none.
        assertEquals("恭喜您抽中大奖！\nFirst：Tractor*1（大奖）\nFirst：Seeds*2\n", text(draw, R.id.shop_text));
    }

    @Test
    public void singleDrawWithoutPrizeSaysSo() throws Exception {
        server.answer("t.app.example/shop/submit/luckdraw", "{\"code\":0,\"scores\":70,\"list\":[]}");
        // Position 1 is the single draw, sent as good_id 8 and lucktype 4.
        View screen = openProduct(1).getWindow().getDecorView();
        tap(screen, R.id.hongbao_jinbi);
        Map<String, String> form = server.await("/shop/submit/luckdraw").form;
        assertEquals("8", form.get("good_id"));
        assertEquals("4", form.get("lucktype"));
        // An empty list puts the no-prize message in the popup's user-name field.
        assertEquals("很遗憾,没中奖!", text(screen, R.id.hongbao_inner_username));
        assertEquals("我的积分：70", text(screen, R.id.shop_text));
    }

    private View signIn(int makeUpCards) throws Exception {
        // makeUpCards becomes missedcount, the number of makeup cards the popup has to work with.
        server.answer("t.app.example/shop/submit/signin", "{\"code\":0,\"days\":3,\"date\":\"05-01\",\"continuousdays\":6,\"missedcount\":" + makeUpCards + "}");
        View screen = start(new Intent(), ShopLoginDayActivity.class).getWindow().getDecorView();
        // The sign-in sent as soon as the screen opens has an empty date.
        assertEquals("", server.await("/shop/submit/signin").form.get("date"));
        assertEquals("已连续登录3天", text(screen, R.id.shop_text));
        tap(screen, R.id.login_day_makeup);
        return popupWindow();
    }

    @Test
    public void dailySignInShowsTheDaysAndMakesUpTheMissedDay() throws Exception {
        View popup = signIn(1);
        // The alert is built from the answer's date and continuousdays fields.
        assertEquals("您最近漏签的日期：05-01\n补签后，连续登录的天数为6天", text(popup, R.id.alert));
        tap(popup, R.id.ok);
        // Tapping OK sends a second sign-in, and this one carries the missed date.
        Server.waitFor(() -> server.stub.requests().size() == 2);
        assertEquals("05-01", server.await("/shop/submit/signin").form.get("date"));
    }

    @Test
    public void withoutMakeUpCardTheSignInLeadsToTheShop() throws Exception {
        View popup = signIn(0);
        // With missedcount 0 the OK button carries a buy label instead.
        assertEquals("去购买", text(popup, R.id.ok));
        tap(popup, R.id.ok);
        // The popup's context is the sign-in activity, so that activity is the one that starts the
        // shop.
        Intent shop = shadowOf((Activity) popup.getContext()).getNextStartedActivity();
        assertEquals(NewShopActivity.class.getName(), shop.getComponent().getClassName());
    }
}
