package com.dortano.ui.core.components

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines the parameters for a radial gradient
 *
 * @param centerHorizontalPercentage The horizontal offset position of the center of the gradient relative to the parent view
 * @param centerVerticalPercentage The vertical offset position of the center of the gradient relative to the parent view
 */
data class GradientPosition(
    val centerHorizontalPercentage: Float,
    val centerVerticalPercentage: Float,
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: horizontal first, then
     * vertical.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(centerHorizontalPercentage)
        dest.writeFloat(centerVerticalPercentage)
    }

    companion object CREATOR : Parcelable.Creator<GradientPosition> {
        /**
         * Reads the floats in the same order writeToParcel wrote them; swapping the order would
         * swap the axes.
         */
        override fun createFromParcel(parcel: Parcel): GradientPosition {
            return GradientPosition(
                centerHorizontalPercentage = parcel.readFloat(),
                centerVerticalPercentage = parcel.readFloat(),
            )
        }

        override fun newArray(size: Int): Array<GradientPosition?> = arrayOfNulls(size)
    }
}
