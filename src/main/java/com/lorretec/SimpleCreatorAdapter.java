package com.lorretec;

public final class SimpleCreatorAdapter extends BaseItemAdapter {

    /**
     * One shared Creator serves every instance; its constructor ignores the marker.
     */
    public final static Creator CREATOR = new Creator(null);

    public SimpleCreatorAdapter() {
        super(CREATOR);
    }

    public static final class Creator implements AdapterCreator.Creator<SimpleCreatorAdapter> {
        public Creator(ConstructorMarker marker) {
        }
    }
}
