/*
 * Returns the core SDK's supported audio codec list to the web interface, resolving the SDK
 * through the provider lambda on every execute call.
 */
package com.sky.core.player.sdk.bridge.api.js.operations

import com.sky.core.player.sdk.bridge.internal.GenericWebInterfaceOperation
import com.sky.core.player.sdk.core.CoreSDK

class GetSupportedAudioCodecsOperation(
    private val coreSdkProvider: () -> CoreSDK
) : GenericWebInterfaceOperation<List<String>> {

    override fun execute(): List<String> {
        return coreSdkProvider().playerCapabilities.supportedAudioCodecs
    }
}
