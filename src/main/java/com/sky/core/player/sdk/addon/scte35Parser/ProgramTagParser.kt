/*
 * Declares the contract for turning one SCTE-35 signal into program tags.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.scte35Parser.data.ProgramTag
import com.sky.core.player.sdk.scte35.ScteSignal

interface ProgramTagParser {

    fun parse(signal: ScteSignal): List<ProgramTag>

}
