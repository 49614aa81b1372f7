/*
 * One pull-to-refresh list and its adapter are shared by three tabs. The field tab decides which
 * request is sent and how each "list" entry is parsed. showTab clears the list and reloads it.
 * Pull-to-refresh and load-more call back into onRefresh and onLoadMore, and both send their
 * request through load(). load records the tab at send time, so answers that belong to a tab no
 * longer shown are ignored. Cart changes and withdrawals end with reload, so the list reflects the
 * server after each change.
 */
package com.telrivel.florist.store.expert.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.store.expert.holder.ReadyMoneyHolder;
import com.telrivel.florist.store.expert.model.MoneyDetailModel;
import com.telrivel.florist.store.expert.model.OrdelDetailsModel;
import com.telrivel.florist.store.expert.model.ProductModel;
import com.telrivel.florist.store.expert.model.ReadyMoneyModel;
import com.telrivel.florist.store.expert.request.CartDeleteRequest;
import com.telrivel.florist.store.expert.request.CartListRequest;
import com.telrivel.florist.store.expert.request.CartModifyRequest;
import com.telrivel.florist.store.expert.request.CheckPasswordRequest;
import com.telrivel.florist.store.expert.request.GoodsListRequest;
import com.telrivel.florist.store.expert.request.MarketMainRequest;
import com.telrivel.florist.store.expert.request.MarketMoreRequest;
import com.telrivel.florist.store.expert.request.MoneyRequest;
import com.telrivel.florist.store.expert.request.SearchRequest;
import com.telrivel.florist.store.expert.request.WithdrawRequest;
import com.telrivel.florist.store.expert.widget.StoreCardView;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城 of the contracted experts, in three tabs. The market lists the goods of the market page,
 * or those a search word finds, page after page; a product opens its detail. The cart lists its
 * lines, whose amounts can be changed or which can be deleted. The wallet shows the cash that can
 * be withdrawn above the money entries; a withdrawal checks the password, then sends the amount.
 */
public class StoreMainActivity extends BaseSlideActivity implements IVerticalRefreshListener, View.OnClickListener {

    /**
     * PAGE_SIZE is both the expected size of a full market page and the divisor that turns the
     * loaded item count into the next page number.
     */
    private static final int PAGE_SIZE = 15;
    private static final int TAB_MARKET = 0;
    private static final int TAB_CART = 1;
    private static final int TAB_WALLET = 2;

    /**
     * tab is the tab currently shown. It is set only by showTab and read by onRefresh, load and
     * the callbacks' staleness checks.
     */
    private int tab;
    /**
     * word is the search word. It is empty for the plain market and is set only by the market tab
     * and search clicks.
     */
    private String word = "";
    private PullRefreshLayout refreshLayout;
    private CardAdapter<Object> adapter;
    private EditText searchInput;
    private EditText moneyInput;
    private EditText passwordInput;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_store_main);
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle("商城");
        searchInput = (EditText) findViewById(R.id.store_search_input);
        moneyInput = (EditText) findViewById(R.id.store_withdraw_money);
        passwordInput = (EditText) findViewById(R.id.store_withdraw_pwd);
        // All five buttons share one onClick; both the market tab and the search button fall into
        // its default branch.
        for (int id : new int[]{R.id.store_tab_market, R.id.store_tab_cart, R.id.store_tab_wallet, R.id.store_search, R.id.store_withdraw}) {
            findViewById(id).setOnClickListener(this);
        }
        refreshLayout = (PullRefreshLayout) findViewById(R.id.store_list);
        adapter = new CardAdapter<Object>(this) {
            @Override
            protected BaseCardView createCardView(Context context, int viewType) {
                // Every view type gets a StoreCardView.
                return new StoreCardView(context);
            }

            @Override
            protected void bindCardView(int position, BaseCardView cardView, Object item) {
            }
        };
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(this);
        showTab(TAB_MARKET);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.store_tab_cart:
                showTab(TAB_CART);
                break;
            case R.id.store_tab_wallet:
                showTab(TAB_WALLET);
                break;
            case R.id.store_withdraw:
                withdraw();
                break;
            // The market tab and the search button both read the search box, so opening the market
            // tab with an empty box shows the main market again.
            default:
                word = searchInput.getText().toString().trim();
                hideInputMethod();
                showTab(TAB_MARKET);
        }
    }

    private void showTab(int tab) {
        this.tab = tab;
        // The search bar is visible only on the market tab, and the withdraw bar only on the
        // wallet tab.
        findViewById(R.id.store_search_bar).setVisibility(tab == TAB_MARKET ? View.VISIBLE : View.GONE);
        findViewById(R.id.store_withdraw_bar).setVisibility(tab == TAB_WALLET ? View.VISIBLE : View.GONE);
        // The previous tab's cards are cleared before its replacement is requested.
        adapter.clearItems();
        reload();
    }

    private void reload() {
        // Turning on the spinner before calling onRefresh makes a programmatic reload look the
        // same as a pull.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The cart tab uses CartListRequest and the wallet uses MoneyRequest. The market uses
        // MarketMainRequest when word is empty and SearchRequest otherwise.
        load(tab == TAB_CART ? new CartListRequest() : tab == TAB_WALLET ? new MoneyRequest()
                : word.isEmpty() ? new MarketMainRequest() : new SearchRequest(), true);
    }

    /** Only the market has further pages: of the market page, or of the goods the word finds. */
    @Override
    public void onLoadMore() {
        load(word.isEmpty() ? new MarketMoreRequest() : new GoodsListRequest(), false);
    }

    /** Shows the "list" of the tab's answer; one that comes after the tab changed is dropped. */
    private void load(BaseRequest request, final boolean refresh) {
        // shown fixes the tab at send time; the callbacks compare it with tab to detect a change.
        final int shown = tab;
        if (shown == TAB_MARKET) {
            if (!word.isEmpty()) {
                request.addParam("word", word);
            }
            if (!refresh) {
                // pn comes from integer division of the loaded item count; with 30 items it is 30
                // / 15 = 2. A refresh sends no pn.
                request.addParam("pn", adapter.getItemCount() / PAGE_SIZE + "");
            }
        }
        requestManager.send(request, new ResponseCallback() {
            final ArrayList<Object> page = new ArrayList<>();

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                // The wallet's cash header goes in first, and only when errorCode is 0, so it sits
                // above the money entries.
                if (shown == TAB_WALLET && errorCode == 0) {
                    page.add(new ReadyMoneyHolder(new ReadyMoneyModel(data)));
                }
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // Each entry's model type follows the tab: products for the market, cart lines
                    // for the cart, money entries for the wallet.
                    page.add(shown == TAB_MARKET ? new ProductModel(item)
                            : shown == TAB_CART ? new OrdelDetailsModel(item) : new MoneyDetailModel(item));
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (shown == tab) {
                    // The second flag is true for the cart and wallet on every answer, and for a
                    // market page shorter than 15 items; a full page of 15 leaves it false.
                    adapter.setItems(refresh, shown != TAB_MARKET || page.size() < PAGE_SIZE, refreshLayout, page, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (shown == tab) {
                    // A failure on the tab still shown also goes through setItems, with both flags
                    // false and whatever page holds, which is often empty.
                    adapter.setItems(false, false, refreshLayout, page, false);
                }
            }
        });
    }

    /** Sets a cart line's amount; an amount of 0 deletes the line. */
    public void changeCart(OrdelDetailsModel line, int amount) {
        // A positive amount sends a modify request with the amount; zero or less sends a delete
        // request that carries only the line id.
        BaseRequest request = amount > 0 ? new CartModifyRequest() : new CartDeleteRequest();
        request.addParam("id", line.id + "");
        if (amount > 0) {
            request.addParam("amount", amount + "");
        }
        requestManager.send(request, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                // After either request succeeds, the current tab is reloaded, so the cart shows
                // the server's lines.
                reload();
            }
        });
    }

    private void withdraw() {
        // The password is checked first, and the withdrawal is sent only from this check's success
        // callback.
        CheckPasswordRequest check = new CheckPasswordRequest();
        check.addParam("pwd", passwordInput.getText().toString());
        requestManager.send(check, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                WithdrawRequest request = new WithdrawRequest();
                request.addParam("money", moneyInput.getText().toString().trim());
                // StoreMainActivity.this is passed explicitly because plain this inside the
                // callback would refer to the callback itself.
                requestManager.send(request, new LoadingCallback(StoreMainActivity.this) {
                    @Override
                    protected void onSuccess() {
                        ToastHelper.getInstance().setText("提现申请已提交").show();
                        // Both inputs are cleared only after a successful withdrawal; after a
                        // failure they keep their values.
                        moneyInput.setText("");
                        passwordInput.setText("");
                        // The reload fetches the cash and entries again after the withdrawal.
                        reload();
                    }
                });
            }
        });
    }
}
