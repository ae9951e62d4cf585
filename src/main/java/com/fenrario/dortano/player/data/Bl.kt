package com.fenrario.dortano.player.data

/**
 * The "bl" ad slot of the video-ads configuration: slot id, size and the slot's targeting values,
 * as VacResponseKt copies them into the addon's slot parameters (w and h are written as text).
 */
data class Bl(
    val slid: String,
    val w: Int?,
    val h: Int?,
    val ptgt: String,
    val slau: String,
    val flag: String,
    val prct: String,
)
