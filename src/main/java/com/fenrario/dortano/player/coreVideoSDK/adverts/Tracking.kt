/*
 * A tracking entry pairing a type string with a URL.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

data class Tracking(val type: String, val url: String)
