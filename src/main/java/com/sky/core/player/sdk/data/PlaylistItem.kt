/*
 * Holds one playlist entry as nine non-null strings, including identifiers, environment, country,
 * proposition and an image URL.
 */
package com.sky.core.player.sdk.data

import androidx.annotation.Keep

@Keep
data class PlaylistItem(
    val name: String,
    val description: String,
    val playlistId: String,
    val contentId: String,
    val providerVariantId: String,
    val environment: String,
    val country: String,
    val proposition: String,
    val imageUrl: String
)
