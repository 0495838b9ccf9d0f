/*
 * Turns an OkHttp response into its whole body as a string, or null when there is no body, closing
 * the response after reading.
 */
package com.lorretec;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringResponseConverter extends BaseConverter<String> {


    public ResponseHelper helper = new ResponseHelper();

    @Override
    public String parseResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        String s = body == null ? null : body.string();
        response.close();
        return s;
    }
}
