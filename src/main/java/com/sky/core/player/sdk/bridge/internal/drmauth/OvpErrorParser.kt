/*
 * Maps an OVP error response body to a data class, with one nullable field per JSON key.
 */
package com.sky.core.player.sdk.bridge.internal.drmauth

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.logging.resolveTag

@Instrumented
class OvpErrorParser(
    private val gson: Gson,
) {

    private val logTag: String = this.resolveTag()

    /**
     * Gson leaves a field null when its key is missing from the JSON.
     */
    data class OvpErrorResponsePayload(
        @SerializedName("errorCode")
        val errorCode: String?,
        @SerializedName("description")
        val description: String?,
    )

}
