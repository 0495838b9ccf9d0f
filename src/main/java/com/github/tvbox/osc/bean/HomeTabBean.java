package com.github.tvbox.osc.bean;

/** One button of the home screen's tab row; tabIndex is its place in the row. */
public class HomeTabBean {
    public String tabName;
    public String tabId;
    public int tabIndex;
    public Integer drawableId;
    public boolean visible;
}
