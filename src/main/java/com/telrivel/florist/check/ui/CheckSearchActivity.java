/*
 * Searches by keyword. The title follows CheckSearchConfig.searchType. A PageLoader over the list
 * builds each page's request from the type, the current word, a count of 15 and the page number
 * pn. Each JSON item becomes a KeyValuePair of its name and text, shown in a StoreCardView.
 * search() stores the typed word in a field that createRequest reads, then starts again from the
 * first page.
 */
package com.telrivel.florist.check.ui;

import android.content.Context;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.request.PlainUrlRequest;
import com.telrivel.florist.question.ui.PageLoader;
import com.telrivel.florist.store.expert.holder.KeyValuePair;
import com.telrivel.florist.store.expert.widget.StoreCardView;
import com.telrivel.florist.utils.ClickUtils;

import org.json.JSONObject;

/**
 * Searches the check database of the kind CheckSearchConfig.searchType names (1: pesticides) for
 * the typed word, and lists what it finds 15 a page, each with its name and text.
 */
public class CheckSearchActivity extends BaseSlideActivity {

    private EditText input;
    /**
     * This field is shared by search() and createRequest. Later pages therefore carry the word of
     * the last search, not whatever is in the box now.
     */
    private String word = "";
    private PageLoader<KeyValuePair> loader;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_check_search);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle(CheckSearchConfig.searchType == 1 ? "查农药" : "农查查");
        baseTitleBar.hideSubmitButton();
        input = (EditText) findViewById(R.id.check_search_input);
        findViewById(R.id.check_search).setOnClickListener(v -> search());
        // Binding happens in the card's own setInfo, so bindCardView adds nothing.
        CardAdapter<KeyValuePair> adapter = new CardAdapter<KeyValuePair>(this) {
            @Override
            protected BaseCardView createCardView(Context context, int viewType) {
                return new StoreCardView(context);
            }

            @Override
            protected void bindCardView(int position, BaseCardView cardView, Object item) {
            }
        };
        loader = new PageLoader<KeyValuePair>(this, findViewById(R.id.listview), adapter) {
            @Override
            protected BaseRequest createRequest(int pn) {
                BaseRequest request = new PlainUrlRequest("http://t.farmshop.example/nongzi/search");
                // searchType is read on every request, so it must already be set when a page is
                // asked for.
                request.addParam("type", CheckSearchConfig.searchType + "");
                request.addParam("word", word);
                request.addParam("rn", "15");
                request.addParam("pn", pn + "");
                return request;
            }

            @Override
            protected KeyValuePair parse(JSONObject item) {
                return new KeyValuePair(item.optString("name"), item.optString("text"));
            }
        };
    }

    private void search() {
        // A tap that follows the last one too quickly is dropped, so one press starts one search.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The text is trimmed, so a box of only spaces counts as empty and leaves the list
        // untouched.
        word = input.getText().toString().trim();
        if (word.isEmpty()) {
            ToastHelper.getInstance().setText("请输入关键词").show();
            return;
        }
        hideInputMethod();
        // The word is stored before this call, so the first page's request already carries it.
        loader.onRefresh();
    }
}
