package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.metadata.AssetMetadata
import kotlinx.coroutines.CoroutineScope

/**
 * The suspending invoke is a CoroutineScope extension, so it runs only inside a coroutine.
 */
@Suppress("UNUSED_PARAMETER")
internal class UpdateAssetMetadataCoroutine(
    private val controller: SessionControllerImpl,
    private val metadata: AssetMetadata?
) {
    // Clears the asset metadata held by the addons
    suspend fun CoroutineScope.invoke() {
        controller.getAddonManager().updateAssetMetadata(null)
    }
}
