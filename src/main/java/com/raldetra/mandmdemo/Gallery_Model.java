/*
 * Declares a class with no fields or methods.
 */
package com.raldetra.mandmdemo;

public class Gallery_Model {
}
