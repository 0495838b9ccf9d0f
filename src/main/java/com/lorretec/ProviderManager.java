package com.lorretec;

/** The providers of a MultiItemProviderAdapter, kept by view type in its itemProviders. */
public class ProviderManager {
}
