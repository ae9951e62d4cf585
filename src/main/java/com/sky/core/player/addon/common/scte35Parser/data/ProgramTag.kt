/*
 * Program id and elapsed presentation time, shared by the program start and end tags.
 */
package com.sky.core.player.addon.common.scte35Parser.data

sealed interface ProgramTag {
    val programId: String
    val elapsedPresentationTimeMs: Long
}
