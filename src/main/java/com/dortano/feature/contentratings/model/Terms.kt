/*
 * Immutable pair of an abbreviation and its description, both required and non-null.
 */
package com.dortano.feature.contentratings.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
public data class Terms(
    val abbreviation: String,
    val description: String,
) : Parcelable, java.io.Serializable
