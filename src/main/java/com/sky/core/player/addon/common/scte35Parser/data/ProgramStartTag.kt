/*
 * Program start tag, carrying the program id and elapsed presentation time in milliseconds.
 */
package com.sky.core.player.addon.common.scte35Parser.data

data class ProgramStartTag(
    override val programId: String,
    override val elapsedPresentationTimeMs: Long
) : ProgramTag {}
