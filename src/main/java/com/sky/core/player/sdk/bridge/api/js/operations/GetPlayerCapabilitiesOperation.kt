/*
 * Answers the web interface's capabilities request by handing the core SDK's player capabilities
 * and the shared Gson to a capabilities provider, which builds the result.
 */
package com.sky.core.player.sdk.bridge.api.js.operations

import com.google.gson.Gson
import com.sky.core.player.sdk.bridge.api.js.data.CapabilitiesResult
import com.sky.core.player.sdk.bridge.internal.GenericWebInterfaceOperation
import com.sky.core.player.sdk.bridge.internal.capabilities.CapabilitiesProvider
import com.sky.core.player.sdk.core.CoreSDK

class GetPlayerCapabilitiesOperation(
    private val gson: Gson,
    private val coreSdkProvider: () -> CoreSDK
) : GenericWebInterfaceOperation<CapabilitiesResult?> {

    override fun execute(): CapabilitiesResult? {
        // The SDK provider is called on every execute, so the SDK is resolved only when the
        // operation runs, and a new provider is built for each call.
        return CapabilitiesProvider(gson, coreSdkProvider().playerCapabilities)
            .buildCapabilitiesResult()
    }
}
