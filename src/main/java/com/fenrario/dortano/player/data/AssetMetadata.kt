/*
 * Catalogue details for a playable asset; every field is nullable and defaults to null, so any
 * subset can be supplied.
 */
package com.fenrario.dortano.player.data

/**
 * Duration is a Float, episode and season numbers are Int, and availableAt is a plain String.
 */
data class AssetMetadata(
    val id: String? = null,
    val availableAt: String? = null,
    val contentType: String? = null,
    val duration: Float? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val seasonNumber: Int? = null,
    val seriesTitle: String? = null,
    val subType: String? = null,
    val synopsis: String? = null,
    val title: String? = null
)
