package com.lorretec;

/**
 * Registry of named element descriptors.
 */
public interface Registry {
    
    /**
     * Creates a copy of this object.
     * @return the copy
     */
    Registry copy();
    
    /**
     * Registers a name with no Descriptor.
     * 
     * @param name - name
     */
    boolean register(String name);
    
    /**
     * Adds an element Descriptor.
     * @param d - The element Descriptor
     */
    void add(Element d);
    
    /**
     * Indicates whether the registry contains the provided Descriptor name.
     * @param name - The Descriptor name
     */
    boolean contains(String name);
    
    /**
     * Removes an element Descriptor.
     * @param d - the element Descriptor
     * @throws ParseFailure if the Descriptor cannot be removed.
     */
    void remove(Element d) throws ParseFailure;
    
    /**
     * Updates an element Descriptor.
     * @param d - The element Descriptor
     */
    void update(Element d);
    
    /**
     * Returns a description of the registry.
     */
    String describe();
    
    /**
     * Resets the registry.
     */
    public void reset();
    
    /**
     * Every class already has toString from Object, so redeclaring it here does not force
     * implementations to override it.
     */
    @Override
    public String toString();
}
