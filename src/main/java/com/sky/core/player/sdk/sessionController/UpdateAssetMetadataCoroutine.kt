/*
 * Passes the possibly null asset metadata to the controller's addon manager inside a coroutine;
 * the object only holds the controller and metadata until invoke runs.
 */
package com.sky.core.player.sdk.sessionController

import app.metadata.model.VideoMetadata as AssetMetadata
import kotlinx.coroutines.CoroutineScope

@Suppress("UNUSED_PARAMETER")
internal class UpdateAssetMetadataCoroutine(
    private val controller: SessionControllerImpl,
    private val metadata: AssetMetadata?
) {
    // Updates the asset metadata held by the addons
    suspend fun CoroutineScope.invoke() {
        controller.getAddonManager().updateAssetMetadata(metadata)
    }
}
