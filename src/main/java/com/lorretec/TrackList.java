package com.lorretec;

import java.util.ArrayList;
import java.util.List;

/** The audio and the subtitle tracks of the playing media, each in the player's order. */
public class TrackList {
    private final List<IndexedItem> audio = new ArrayList<>();
    private final List<IndexedItem> subtitle = new ArrayList<>();

    public void addAudio(IndexedItem item) {
        audio.add(item);
    }

    public void addSubtitle(IndexedItem item) {
        subtitle.add(item);
    }

    public List<IndexedItem> getAudio() {
        return audio;
    }

    public List<IndexedItem> getSubtitle() {
        return subtitle;
    }

    /**
     * The chosen audio track's position in the list, or its index in its group when trackIndex;
     * -1 when none is chosen.
     */
    public int getAudioSelected(boolean trackIndex) {
        for (int i = 0; i < audio.size(); i++) {
            if (audio.get(i).selected) {
                return trackIndex ? audio.get(i).index : i;
            }
        }
        return -1;
    }
}
