package com.fenrario.dortano.player.data

/**
 * The CDN of a native load request: the stream url (the playout's content id and asset url) and
 * the CDN's name.
 */
data class Cdn(
    val url: String,
    val name: String,
)
