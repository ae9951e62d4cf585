// Stand-in for Google's FlexboxLayout (com.google.android.flexbox), which Maven Central does not
// serve: a row of children that the tile cells' content line holds, with the one member they set
// (the most lines it may wrap to). It lays its children out in one row, as a horizontal LinearLayout.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FlexboxLayout extends LinearLayout {
    /** No limit on the lines, as in the library. */
    public static final int NOT_SET = -1;

    private int maxLine = NOT_SET;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        if (this.maxLine != maxLine) {
            this.maxLine = maxLine;
            requestLayout();
        }
    }
}
