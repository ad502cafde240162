/*
 * One-method callback that Messages implements to reload its list.
 */
package com.raldetra.mandmdemo;

public interface OnServiceFinishListener {
    void onServiceFinish();
}
