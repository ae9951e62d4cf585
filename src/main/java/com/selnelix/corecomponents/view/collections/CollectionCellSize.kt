/*
 * Makes a cell's optional width and height Parcelable by writing each value as a presence flag
 * followed by the value only when it is present. Creator reads the values back in the same order.
 */
package com.selnelix.corecomponents.view.collections

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * This data class represents the size dimension of a cell.
 */
@Instrumented
data class CollectionCellSize (val cellWidth: Int?, val cellHeight: Int?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (cellWidth == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(cellWidth)
        }
        if (cellHeight == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(cellHeight)
        }
    }

    override fun describeContents() = 0

    internal class Creator : Parcelable.Creator<CollectionCellSize> {

        override fun createFromParcel(parcel: Parcel): CollectionCellSize {
            // Example: width 120 and a null height are written as 1, 120, 0, and reading them
            // gives CollectionCellSize(120, null).
            val cellWidth = if (parcel.readInt() == 0) null else parcel.readInt()
            val cellHeight = if (parcel.readInt() == 0) null else parcel.readInt()
            return CollectionCellSize(cellWidth, cellHeight)
        }

        override fun newArray(size: Int): Array<CollectionCellSize?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<CollectionCellSize> by Creator()
}
