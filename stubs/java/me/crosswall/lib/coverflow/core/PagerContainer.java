/*
 * Stand-in for PagerContainer of the coverflow library (me.crosswall.lib:coverflow), which no
 * registry here serves. The app only declares a field of this type, so the type is all there is.
 */
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {

    public PagerContainer(Context context) {
        super(context);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
