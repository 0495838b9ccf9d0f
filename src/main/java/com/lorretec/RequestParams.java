/*
 * Mutable holder for a request's body type, target route, parameter list and values.
 */
package com.lorretec;

import java.util.List;

public class RequestParams implements RequestSpec {
    public ParamType body;
    public Route target;
    public List<Parameter> parameters;

    public Object[] values;
}
