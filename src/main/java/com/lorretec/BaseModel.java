package com.lorretec;

/**
 * Base of the app's plain model classes; it holds nothing itself.
 */
public class BaseModel {
}
