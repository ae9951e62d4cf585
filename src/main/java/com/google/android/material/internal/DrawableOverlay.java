/*
 * Contract for adding and removing drawables on an overlay; ViewOverlayWrapper backs it with a
 * View's ViewOverlay.
 */
package com.google.android.material.internal;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public interface DrawableOverlay {
    void add(@NonNull Drawable drawable);

    void remove(@NonNull Drawable drawable);
}
