/*
 * Reads the engine's position in milliseconds after switching to the context of the supplied
 * scope, and yields 0 when no player is given.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.csaiadprovider

import com.comcast.helio.api.HelioVideoEngine
import com.comcast.helio.api.HelioVideoEngineInternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class LiveCSAIPlayerPositionProviderImpl(@JvmField val mainThreadCoroutineScope: CoroutineScope) : LiveCSAIPlayerPositionProvider {
    override suspend fun obtainPlayerPosition(player: HelioVideoEngine?): Long? = withContext(mainThreadCoroutineScope.coroutineContext) {
        // Every non-null engine passed in must also implement HelioVideoEngineInternal, or the
        // cast throws ClassCastException.
        if (player == null) 0L else (player as HelioVideoEngineInternal).playbackPositionMs()
    }
}
