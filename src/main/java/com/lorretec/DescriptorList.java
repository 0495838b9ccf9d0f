package com.lorretec;

import java.util.ArrayList;
import java.util.List;

public final class DescriptorList {
    public final Node owner;
    
    public final List<PathEntry> entries;
    
    /**
     * Constructor 
     * @param owner - the node that owns this list
     */
    public DescriptorList(Node owner) {
        this.owner = owner;
        entries = new ArrayList<PathEntry>();
        // The list starts with one entry for the owner rather than empty.
        entries.add(new PathEntry(owner, new int[]{1}));
    }
}
