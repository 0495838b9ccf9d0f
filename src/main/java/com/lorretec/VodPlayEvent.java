package com.lorretec;

import com.github.tvbox.osc.bean.VodInfo;

/** Posted when an episode is to be played: vodInfo's playFlag and playIndex say which. */
public class VodPlayEvent {
    public VodInfo vodInfo;
}
