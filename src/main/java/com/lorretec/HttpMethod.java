/*
 * Registers the HTTP method names in one shared registry when the class loads, with codes 1 to 9
 * in the order shown. Only the buffer returned for GET is kept as a field.
 */
package com.lorretec;

public class HttpMethod {
    public static final MimeTypeRegistry METHOD_REGISTRY = new MimeTypeRegistry();
    public static final IoBuffer GET = METHOD_REGISTRY.register("GET", 1);

    static {
        METHOD_REGISTRY.register("POST", 2);
        METHOD_REGISTRY.register("HEAD", 3);
        METHOD_REGISTRY.register("PUT", 4);
        METHOD_REGISTRY.register("OPTIONS", 5);
        METHOD_REGISTRY.register("DELETE", 6);
        METHOD_REGISTRY.register("TRACE", 7);
        METHOD_REGISTRY.register("CONNECT", 8);
        METHOD_REGISTRY.register("MOVE", 9);
    }
}
