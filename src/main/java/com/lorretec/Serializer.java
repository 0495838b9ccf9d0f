/*
 * Single-method contract taking an AuthRequest and an HttpResponseApi, and it may throw
 * JsonSerializeException or IOException.
 */
package com.lorretec;

import java.io.IOException;

public interface Serializer {
    void serialize(AuthRequest authRequest, HttpResponseApi httpResponseApi) throws JsonSerializeException, IOException;
}
