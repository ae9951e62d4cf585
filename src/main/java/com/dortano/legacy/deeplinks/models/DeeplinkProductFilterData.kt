/*
 * Holds a deeplink's product filter, serializable for parsing and parcelable for passing between
 * Android components; every field may be null.
 */
package com.dortano.legacy.deeplinks.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class DeeplinkProductFilterData(
    val kind: Kind?,
    val requiredAccountSegments: List<String>?,
    val requiredContentSegments: List<String>?,
) : Parcelable {

    @Serializable
    @Parcelize
    enum class Kind : Parcelable {
        AddOn,
        Plan,
    }
}
