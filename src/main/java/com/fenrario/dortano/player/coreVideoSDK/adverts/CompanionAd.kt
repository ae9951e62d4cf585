/*
 * Companion ad: a provider and a URL, plus optional attributes and tracking entries.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

data class CompanionAd(val provider: String, val url: String, val attributes: Any? = null, val tracking: List<Tracking> = emptyList())
