package com.telrivel.florist.question.callback;

public interface PageIndexListener {

    /**
     * 当页索引改变
     *
     * @param index 索引位置
     */
    void onIndexChanged(int index);
}
