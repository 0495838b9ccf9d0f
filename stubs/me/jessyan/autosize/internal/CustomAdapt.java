package me.jessyan.autosize.internal;

/** Stand-in for AutoSize's CustomAdapt: an activity that gives its own design size. */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
