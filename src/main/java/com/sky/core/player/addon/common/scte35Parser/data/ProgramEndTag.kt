/*
 * Program end tag, carrying the program id and elapsed presentation time in milliseconds.
 */
package com.sky.core.player.addon.common.scte35Parser.data

data class ProgramEndTag(
    override val programId: String,
    override val elapsedPresentationTimeMs: Long
) : ProgramTag {}
