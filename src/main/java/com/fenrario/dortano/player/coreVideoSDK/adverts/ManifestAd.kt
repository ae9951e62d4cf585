/*
 * One manifest period's event: its start and duration in seconds, plus its data strings.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

data class ManifestAd(
    val periodId: String,
    val periodStartTimeInSeconds: Double,
    val eventDurationInSeconds: Double,
    val eventData: String?,
    val rawEventData: String
)
