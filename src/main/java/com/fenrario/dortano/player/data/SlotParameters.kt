/*
 * Wraps one Bl value, which getSlotParams in VacResponseKt reads as bl.
 */
package com.fenrario.dortano.player.data

data class SlotParameters(
    val bl: Bl,
)
