/*
 * Builds a POST to the snippet list endpoint, carrying its paging values rn and pn as query
 * values.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class SnippetListRequest extends BaseRequest {

    /**
     * Both arguments keep their names in the query, with rn added before pn.
     */
    public SnippetListRequest(int rn, int pn) {
        super("http://api.plantdoctor.example/snippet/list" +
                new ParamBuilder()
                        .add("rn", rn)
                        .add("pn", pn)
                        .build()
        );
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
