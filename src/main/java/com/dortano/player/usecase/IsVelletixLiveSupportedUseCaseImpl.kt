/*
 * Reports whether the loaded session's capabilities list VELLETIX_LIVE among their audio formats,
 * calling loadSession on every query.
 */
package com.dortano.player.usecase

import com.sky.core.player.sdk.common.VelletixType
import app.player.session.SessionLoader
import videocapabilities.BooleanCapabilityProvider

internal class IsVelletixLiveSupportedUseCaseImpl(
    private val coreSdkProvider: SessionLoader
) : BooleanCapabilityProvider {

    override suspend fun isSupported(): Boolean {
        // The return inside let exits isSupported directly, so the let block's own value is never
        // used; a null from getOrNull flows through the safe calls to false.
        return coreSdkProvider.loadSession().getOrNull().let {
            val capabilities = it?.capabilities
            // Missing capabilities or velletix types also give false.
            return capabilities?.getAudioFormats()?.contains(VelletixType.VELLETIX_LIVE) ?: false
        }
    }
}
