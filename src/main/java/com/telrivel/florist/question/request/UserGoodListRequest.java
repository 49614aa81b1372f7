/*
 * Builds a GET for the usergood list, with pn, gt, uid and rn query values from the constructor.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

/**
 * 类：查看用户被赞列表
 */
public class UserGoodListRequest extends BaseRequest {
    /**
     * type is sent as gt, useId as uid and rowCount as rn, and pn is a long.
     */
    public UserGoodListRequest(int rowCount, long pn, int type, int useId) {
        super("http://api.plantdoctor.example/question/usergood" + new ParamBuilder()
                .add("pn", pn)
                .add("gt", type)
                .add("uid", useId)
                .add("rn", rowCount)
                .build());
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
