/*
 * Holds an optional size, position, stacking order and background colour, each null unless given.
 */
package com.fenrario.dortano.player.data

data class PlayoutRect(
    val height: Int? = null,
    val width: Int? = null,
    val x: Int? = null,
    val y: Int? = null,
    val zIndex: Int? = null,
    val backgroundColor: String? = null,
)
