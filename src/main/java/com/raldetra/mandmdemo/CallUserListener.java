/*
 * Declares an interface with no methods, so implementing it only adds a type.
 */
package com.raldetra.mandmdemo;

public interface CallUserListener {
}
