/*
 * Binds BaseRequest to the fixed addfavo submit endpoint and sends it as POST; the constructor
 * adds no query parameters.
 */
package com.telrivel.florist.question.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class AddFavoriteRequest extends BaseRequest {

    public AddFavoriteRequest() {
        super("http://api.plantdoctor.example/question/submit/addfavo");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
