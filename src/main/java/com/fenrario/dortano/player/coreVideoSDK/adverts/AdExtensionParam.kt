/*
 * One named, typed extension parameter tied to a creative id; value may be null.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

data class AdExtensionParam(
    val creativeId: String,
    val name: String,
    val type: String,
    val value: String?
)
