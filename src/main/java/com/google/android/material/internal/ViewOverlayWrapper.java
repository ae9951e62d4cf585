/*
 * Adapts a View's platform ViewOverlay to DrawableOverlay, fetching the overlay once at
 * construction and forwarding add and remove to it.
 */
package com.google.android.material.internal;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

import androidx.annotation.NonNull;

class ViewOverlayWrapper implements DrawableOverlay {
    private final ViewOverlay overlay;

    ViewOverlayWrapper(@NonNull View view) {
        overlay = view.getOverlay();
    }

    @Override
    public void add(@NonNull Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void remove(@NonNull Drawable drawable) {
        overlay.remove(drawable);
    }
}
