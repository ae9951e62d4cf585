/*
 * Describes one advert extension: a type string and its parameter entries.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

data class AdExtension(
    val type: String,
    val parameters: List<AdExtensionParam>
)
