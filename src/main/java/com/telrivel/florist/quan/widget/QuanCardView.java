/*
 * Binds one farm circle item to the cardview_quan layout and turns taps into screens or requests.
 * setInfo stores the item in info and switches the views by its kind, and onClick then reads info
 * to decide what a tap does. Delete and like both go through send, whose success callback changes
 * the owning QuanListAdapter. The list therefore changes only after the server has answered with
 * error code 0.
 */
package com.telrivel.florist.quan.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.widget.PicModelGridView;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.quan.model.QuanCmtModel;
import com.telrivel.florist.quan.model.QuanModel;
import com.telrivel.florist.quan.request.ZanSubmitRequest;
import com.telrivel.florist.quan.ui.QuanDetailActivity;
import com.telrivel.florist.quan.ui.QuanListAdapter;
import com.telrivel.florist.quan.ui.QuanUserListActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.request.DeleteQuancRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * A card of the farm circle. A post shows its author, time, text, pictures, likes and comment
 * count: a tap opens it with its comments, unless they are shown, and the like button likes it
 * once. A comment shows its author, time and text, and an administrator may delete it. The
 * author's name opens their posts.
 */
public class QuanCardView extends BaseCardView implements View.OnClickListener {

    /**
     * The adapter that created this card; a delete or a like changes its items through it.
     */
    private final QuanListAdapter adapter;
    private TextView authorView;
    private TextView timeView;
    private TextView contentView;
    private PicModelGridView picsView;
    private TextView zanView;
    private TextView replyView;
    private TextView deleteView;
    /**
     * The bound item, a QuanModel or a QuanCmtModel; onClick casts it by that kind.
     */
    private Object info;

    public QuanCardView(Context context, QuanListAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_quan;
    }

    @Override
    protected void initViews() {
        authorView = findView(R.id.quan_author);
        timeView = findView(R.id.quan_time);
        contentView = findView(R.id.quan_content);
        picsView = findView(R.id.quan_pics);
        zanView = findView(R.id.quan_zan);
        replyView = findView(R.id.quan_reply);
        deleteView = findView(R.id.quan_delete);
        // Taps on the whole card, the author, the like label and the delete label all reach
        // onClick, which tells them apart by comparing the view.
        innerView.setOnClickListener(this);
        authorView.setOnClickListener(this);
        zanView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        this.info = info;
        // Each call sets the visibility of every post-only view, so binding a comment after a post
        // leaves none of the post's views showing.
        boolean post = info instanceof QuanModel;
        picsView.setVisibility(post ? VISIBLE : GONE);
        zanView.setVisibility(post ? VISIBLE : GONE);
        replyView.setVisibility(post ? VISIBLE : GONE);
        // Delete appears only on comments and only for an administrator account, which is why
        // onClick can cast info to QuanCmtModel for it.
        deleteView.setVisibility(!post && UserHelper.getInstance().getUserInfo().isAdmin ? VISIBLE : GONE);
        if (post) {
            QuanModel quan = (QuanModel) info;
            authorView.setText(quan.author.nickname);
            timeView.setText(quan.formatCreateTime());
            contentView.setText(quan.content);
            picsView.setPicModels(quan.getPicModels());
            // For example, an unliked post with 3 likes reads "赞 3", and after a like it reads "已赞
            // 4".
            zanView.setText((quan.zaned ? "已赞 " : "赞 ") + quan.zanCount);
            replyView.setText("评论 " + quan.replyCount);
        } else {
            QuanCmtModel comment = (QuanCmtModel) info;
            authorView.setText(comment.author.nickname);
            timeView.setText(comment.formatCreateTime());
            contentView.setText(comment.content);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the last one is dropped, so a double tap does not act
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == authorView) {
            // Both kinds of item carry an author, so the author's posts open from a post or a
            // comment alike.
            UserModel author = info instanceof QuanModel ? ((QuanModel) info).author : ((QuanCmtModel) info).author;
            getContext().startActivity(new Intent(getContext(), QuanUserListActivity.class).putExtra("BUNDLE_UID", author.uid));
        } else if (v == deleteView) {
            DeleteQuancRequest request = new DeleteQuancRequest();
            request.addParam("id", ((QuanCmtModel) info).id + "");
            // The comment leaves the list only once the server accepts the delete.
            send(request, () -> adapter.removeItem(info));
        } else if (info instanceof QuanModel) {
            final QuanModel quan = (QuanModel) info;
            if (v == innerView) {
                // Inside the detail screen the post is already open, so a tap on the card does
                // nothing there.
                if (!(getContext() instanceof QuanDetailActivity)) {
                    getContext().startActivity(new Intent(getContext(), QuanDetailActivity.class)
                            .putExtra("BUNDLE_ID", quan.id).putExtra("BUNDLE_QUAN", quan));
                }
            } else if (!quan.zaned) {
                // Only an unliked post sends a like; once it is liked, taps on the label do
                // nothing.
                ZanSubmitRequest request = new ZanSubmitRequest();
                request.addParam("qid", quan.id + "");
                // The model is changed in place rather than reloaded, and updateItem redraws its
                // card: 4 likes become 5, and the label switches to the liked form.
                send(request, () -> {
                    quan.zaned = true;
                    quan.zanCount++;
                    adapter.updateItem(quan);
                });
            }
        }
    }

    /** Sends request; onSuccess runs when the server accepted it. */
    private void send(BaseRequest request, final Runnable onSuccess) {
        // errorCode is read after the base callback has handled the response, so any other code
        // leaves the item unchanged.
        getBaseActivity().requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    onSuccess.run();
                }
            }
        });
    }
}
