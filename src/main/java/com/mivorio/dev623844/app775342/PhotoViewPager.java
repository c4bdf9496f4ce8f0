/*
 * A ViewPager with both the code and the XML constructors, so layouts can inflate it by class
 * name.
 */
package com.mivorio.dev623844.app775342;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the full-screen photos.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Cleared when a page is selected.
     */
    Object d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
