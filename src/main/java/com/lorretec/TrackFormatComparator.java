package com.lorretec;

import androidx.media3.ui.TrackSelectionView;

import java.util.Comparator;

public final class TrackFormatComparator implements Comparator {
    public final Comparator comparator;

    public TrackFormatComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Comparator comparator = this.comparator;
        int i = TrackSelectionView.OooO0oo;
        // Orders TrackInfo elements by their formats. Any other element type throws
        // ClassCastException.
        return comparator.compare(((TrackSelectionView.TrackInfo) obj).getFormat(), ((TrackSelectionView.TrackInfo) obj2).getFormat());
    }
}
