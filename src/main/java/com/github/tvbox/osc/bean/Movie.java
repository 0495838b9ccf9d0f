package com.github.tvbox.osc.bean;

/** A site's list of videos; Video is one of them. */
public class Movie {

    public static class Video {
        /** The key of the site the video is on. */
        public String sourceKey;
        /** The video's id on that site. */
        public String id;
    }
}
