/*
 * Holds a channel's light and dark logo URLs, either possibly empty.
 */
package com.dortano.legacy.collectionadapter.adapter

data class ChannelLogo(
    val lightUrl: String,
    val darkUrl: String,
)
