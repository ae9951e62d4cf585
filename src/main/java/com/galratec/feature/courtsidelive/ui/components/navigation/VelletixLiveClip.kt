/*
 * One playlist clip: its title, optional stream identifiers and length in milliseconds.
 */
package com.galratec.feature.courtsidelive.ui.components.navigation

data class VelletixLiveClip(
    val id: String,
    val title: String,
    val providerVariantId: String?,
    val contentId: String?,
    val durationMs: Long
)
