/*
 * Each call returns a new, unconfigured Android builder, so no builder state is shared between
 * callers.
 */
package com.dortano.feature.pictureinpicture;

import android.app.PictureInPictureParams;

/**
 * Instantiates the picture-in-picture parameter builder
 */
public final class PictureInPictureParamsFactory {
    public static PictureInPictureParams.Builder createBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
