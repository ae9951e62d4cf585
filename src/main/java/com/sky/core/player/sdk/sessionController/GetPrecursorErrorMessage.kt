package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorUpdate

/** Builds the message for a precursor error response. */
class GetPrecursorErrorMessage(private val response: PrecursorUpdate) :
    () -> String {
    /**
     * Valid only for an Error response; any other subtype throws ClassCastException here.
     */
    override fun invoke(): String = "PrecursorSessionResponse.Error ${(response as PrecursorUpdate.Error).error}"
}
