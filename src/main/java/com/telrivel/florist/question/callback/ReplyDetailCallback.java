package com.telrivel.florist.question.callback;

import com.telrivel.florist.question.model.ReplyModel;
import com.telrivel.florist.question.widget.ReplyDetailExtraCardView;

/**
 * 回复详细页的回调接口
 *
 */
public interface ReplyDetailCallback {

    /**
     * Model变化时通知列表数据进行更新
     */
    void onReplyChanged(ReplyModel reply);

    /**
     * 侧边栏展开
     */
    void onExtraCardShown(ReplyDetailExtraCardView cardView);

    /**
     * 侧边栏隐藏
     */
    void onExtraCardHidden(ReplyDetailExtraCardView cardView);

    /**
     * 侧边栏是否在显示
     */
    boolean isExtraCardVisible();
}
