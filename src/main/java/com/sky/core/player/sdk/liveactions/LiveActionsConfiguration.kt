/*
 * Models the Live Actions setting as a sealed Parcelable hierarchy: None turns delivery off,
 * Production and Development are the other choices, and calling the companion with no arguments
 * returns one shared Development instance. Each subtype has its own CREATOR, and its reads must
 * mirror its writes in order. The two objects write one int marker and always return their
 * singleton, while Development writes and reads its single string.
 */
package com.sky.core.player.sdk.liveactions

import android.os.Parcel
import android.os.Parcelable

sealed class LiveActionsConfiguration : Parcelable {
    companion object {

        /**
         * Default [Development] configuration.
         */
        private val onDefaultConfiguration = Development("live-actions-dev.cdn.example")

        /** `LiveActionsConfiguration()` gives the default configuration. */
        operator fun invoke(): LiveActionsConfiguration = onDefaultConfiguration
    }

    /**
     * Because this extension is declared inside the class, a call needs a LiveActionsConfiguration
     * in scope as its dispatch receiver, such as inside a subtype; it is true for Production and
     * Development.
     */
    internal fun LiveActionsConfiguration.isNotNone() = this !is None

    /**
     * [None] means simply that Live Actions data delivery will be disabled
     */
    data object None : LiveActionsConfiguration() {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<None> =
            object : Parcelable.Creator<None> {
                // The int is read only to consume the marker from writeToParcel, so the parcel
                // position stays aligned; its value is ignored.
                override fun createFromParcel(parcel: Parcel): None { parcel.readInt(); return None }
                override fun newArray(size: Int): Array<None?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
    }

    data object Production : LiveActionsConfiguration() {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Production> =
            object : Parcelable.Creator<Production> {
                override fun createFromParcel(parcel: Parcel): Production {
                    parcel.readInt(); return Production
                }
                override fun newArray(size: Int): Array<Production?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }
    }

    data class Development(private val metadataPlaylistCdn: String) : LiveActionsConfiguration() {

        @Suppress("unused")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Development> =
                object : Parcelable.Creator<Development> {
                    // The !! throws if the string read back is null; writeToParcel writes the
                    // non-null field, so a matching write avoids this.
                    override fun createFromParcel(parcel: Parcel): Development = Development(parcel.readString()!!)
                    override fun newArray(size: Int): Array<Development?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(metadataPlaylistCdn) }
    }
}
