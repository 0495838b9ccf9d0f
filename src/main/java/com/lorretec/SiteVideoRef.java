package com.lorretec;

import com.github.tvbox.osc.bean.Movie;

/** A video that a switch moves to, with the kind of the switch (SITE_TYPE: another site). */
public final class SiteVideoRef {
    public static final int SITE_TYPE = 1;

    public final int type;
    public final Movie.Video video;

    public SiteVideoRef(int type, Movie.Video video) {
        this.type = type;
        this.video = video;
    }
}
