package com.telrivel.florist.base.widget.refreshlayout;

/** Hears each move of a refresh layout's header. */
public interface IRefreshLayoutHeaderListener {

    /**
     * @param pullDistance how far the header is out, in px; 0 at rest
     * @param offset the header's top inside the layout, in px
     */
    void onPull(float pullDistance, int offset);
}
