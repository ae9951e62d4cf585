/*
 * ImageButton that keeps apart the visibility its users ask for and visibility applied on their
 * behalf. setVisibility records the value as the user's choice. applyVisibility with
 * isUserVisibility false changes what is shown but keeps the recorded choice, which
 * getUserSetVisibility returns.
 */
package com.google.android.material.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class UserVisibilityImageButton extends ImageButton {
    private int userVisibility;

    public UserVisibilityImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVisibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Seeds the recorded value from the visibility the view was inflated with, so an XML
        // setting counts as the user's choice.
        userVisibility = getVisibility();
    }

    public final void applyVisibility(int visibility, boolean isUserVisibility) {
        // The view is always updated; only the recorded user value depends on the flag.
        super.setVisibility(visibility);
        if (isUserVisibility) {
            userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        applyVisibility(visibility, true);
    }
}
