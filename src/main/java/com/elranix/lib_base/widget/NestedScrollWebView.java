/*
 * A WebView that turns nested scrolling on in its two-argument constructor, which the one-argument
 * constructor also runs through, so both ways of creating it get it.
 */
package com.elranix.lib_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web shell's WebView; nested scrolling is enabled so it scrolls inside scrolling parents.
 */
public class NestedScrollWebView extends WebView {
    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
