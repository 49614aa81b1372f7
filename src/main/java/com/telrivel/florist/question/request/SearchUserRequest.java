/*
 * Builds a POST to the searchuser endpoint, carrying pn, rn and word as query values from the
 * constructor.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * Class: 搜索用户
 */
public class SearchUserRequest extends BaseRequest {

    /**
     * index is sent as pn and keyword as word, and rn keeps its own name.
     */
    public SearchUserRequest(int index, int rn, String keyword) {
        super("http://api.plantdoctor.example/question/searchuser" + new ParamBuilder()
                .add("pn", index)
                .add("rn", rn)
                .add("word", keyword)
                .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
