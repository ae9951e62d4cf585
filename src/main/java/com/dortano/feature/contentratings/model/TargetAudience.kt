/*
 * Immutable target audience entry: only the id is required, while the pictogram and both
 * rating-system fields may be null.
 */
package com.dortano.feature.contentratings.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
public data class TargetAudience(
    val id: String,
    val pictogram: String?,
    val ratingSystemLogo: String?,
    val ratingSystemDescription: String?,
) : Parcelable, java.io.Serializable
