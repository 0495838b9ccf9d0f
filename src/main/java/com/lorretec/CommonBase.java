/*
 * Declares an empty subclass of BaseModel that adds no fields or methods.
 */
package com.lorretec;

public class CommonBase extends BaseModel {

}
