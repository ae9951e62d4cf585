package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

/** Builds the message for a precursor error response. */
class GetPrecursorErrorMessage(private val response: PrecursorSessionResponse) :
    () -> String {
    /**
     * Valid only for an Error response; any other subtype throws ClassCastException here.
     */
    override fun invoke(): String = "PrecursorSessionResponse.Error ${(response as PrecursorSessionResponse.Error).error}"
}
