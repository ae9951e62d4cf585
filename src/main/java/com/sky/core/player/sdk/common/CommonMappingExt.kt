/*
 * Maps each Parser state to the ParserState of the same name, one to one.
 */
package com.sky.core.player.sdk.common

import parser.Parser
import state.ParserState

internal fun Parser.toCommon(): ParserState {
    return when (this) {
        Parser.Idle -> ParserState.Idle
        Parser.Loading -> ParserState.Loading
        Parser.Reading -> ParserState.Reading
    }
}
