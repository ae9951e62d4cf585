/*
 * Sorts playback types by whether DRM authorization can apply, then derives the DRM auth status
 * through the DI container; every branch of that derivation yields DrmAuthDisabled.
 */
@file:JvmName("DrmAuthStatusKt")

package com.sky.core.player.sdk.playerEngine.drm

import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.ovpService.OVPService
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The when has no else branch, so adding a PlaybackType member breaks compilation until it is
 * sorted here.
 */
internal val PlaybackType.supportsDrmAuth: Boolean
    get() = when (this) {
        PlaybackType.Linear,
        PlaybackType.VOD,
        PlaybackType.SingleLiveEvent,
        PlaybackType.FullEventReplay,
        PlaybackType.Clip,
        PlaybackType.Preview,
        -> true

        PlaybackType.VerticalClip -> false

        PlaybackType.Download -> false
    }

internal fun DI.getDrmAuthStatus(playbackType: PlaybackType): DrmAuthStatus {
    return when {
        playbackType.supportsDrmAuth -> {
            // The OVP service is resolved, but DRM auth still stays disabled.
            direct.instance<OVPService>()
            DrmAuthStatus.DrmAuthDisabled
        }
        else -> DrmAuthStatus.DrmAuthDisabled
    }
}
