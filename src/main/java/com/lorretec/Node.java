package com.lorretec;

/**
 * A node that a DescriptorList belongs to.
 */
public class Node {
}
