/*
 * A list screen whose pages come from a PageLoader. That loader builds each request from the
 * search field's current text: the plain snippet list when the text is blank, a word search
 * otherwise. A search key press, the first setup and every return to the screen all call
 * loader.reload, so the list starts over at offset 0. Deletions arrive as SnippetDeletedEvent on
 * the EventBus and remove the card in place, without a request. The screen is registered with the
 * bus from onCreate to onDestroy.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.event.SnippetDeletedEvent;
import com.telrivel.florist.question.model.SnippetModel;
import com.telrivel.florist.question.request.SnippetListRequest;
import com.telrivel.florist.question.request.SnippetSearchRequest;
import com.telrivel.florist.question.widget.SnippetCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The user's answer snippets, or those the search field's word finds. The cards' use button
 * shows when BUNDLE_SHOW_USERBUTTON is set (from the answer screen). The list reloads when the
 * screen comes back, after a snippet was added or edited.
 */
public class MySnippetListActivity extends BaseSlideActivity {

    private CardAdapter<SnippetModel> adapter;
    /**
     * Set after the search listener below is attached; that listener reads this field only when
     * the key is pressed, by which time initViews has finished.
     */
    private PageLoader<SnippetModel> loader;
    private EditText searchEdit;
    /**
     * From the intent, false by default, and applied to every card on bind.
     */
    private boolean showUseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus only delivers to a screen that is
        // still alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void parseIntent() {
        showUseButton = getIntent().getBooleanExtra("BUNDLE_SHOW_USERBUTTON", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_snippet_list);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.my_chufang));
        titleBar.setSubmitButtonText("添加");
        // BUNDLE_KEY_MODEL 1 opens SnippetEditActivity in add mode, since it edits only when the
        // value is 0.
        titleBar.setSubmitOnClick(v -> startActivity(new Intent(this, SnippetEditActivity.class).putExtra("BUNDLE_KEY_MODEL", 1)));
        searchEdit = findViewById(R.id.snippet_search);
        // Returning true consumes the key action. The reload starts again from offset 0 with the
        // word now in the field.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            hideInputMethod();
            loader.reload();
            return true;
        });
        adapter = new CardAdapter<SnippetModel>(this) {
            @Override
            protected BaseCardView createCardView(Context context, int viewType) {
                return new SnippetCardView(context);
            }

            @Override
            protected void bindCardView(int position, BaseCardView cardView, Object item) {
                ((SnippetCardView) cardView).setShowUseButton(showUseButton);
            }
        };
        loader = new PageLoader<SnippetModel>(this, findViewById(R.id.listview), adapter) {
            @Override
            protected BaseRequest createRequest(int pn) {
                // The text is read when the request is built, so a load-more keeps using whatever
                // word is in the field at that moment. Text of only spaces counts as empty.
                String word = searchEdit.getText().toString().trim();
                if (word.isEmpty()) {
                    return new SnippetListRequest(15, pn);
                }
                BaseRequest request = new SnippetSearchRequest();
                request.addParam("word", word);
                request.addParam("rn", "15");
                // pn is the offset PageLoader passes: with 30 snippets shown, a load-more sends
                // "30".
                request.addParam("pn", pn + "");
                return request;
            }

            @Override
            protected SnippetModel parse(JSONObject item) {
                return new SnippetModel(item);
            }
        };
        loader.reload();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from SnippetEditActivity, this reload shows the snippet that was just added
        // or edited.
        loader.reload();
    }

    @Subscribe
    public void onSnippetDeleted(SnippetDeletedEvent event) {
        // Only the matching card goes; the other cards and the paging offset come from the adapter
        // as it now stands.
        adapter.removeItem(event.snippet);
    }
}
