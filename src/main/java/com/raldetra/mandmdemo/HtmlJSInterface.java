/*
 * Holds the latest HTML string and pushes each new value to registered java.util.Observer
 * instances through Observable.
 */
package com.raldetra.mandmdemo;

import android.webkit.JavascriptInterface;

import java.util.Observable;

public class HtmlJSInterface extends Observable {
    /**
     * Contains the HTML String With updated values
     */
    private String html;

    /**
     * It returns the HTml String present in data member.
     */
    public String getHtml() {
        return html;
    }

    /**
     * Helper method to store the Html String in data member
     * and notify the observers.
     */
    @JavascriptInterface
    public void setHtml(String html) {
        this.html = html;
        // Without setChanged, notifyObservers would do nothing.
        setChanged();
        notifyObservers(html);
    }

}
