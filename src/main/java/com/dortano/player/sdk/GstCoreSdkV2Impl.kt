/*
 * Wraps the player SDK's dependency object behind the session manager interface. register builds
 * the SDK from the configuration provider and the VPI provider's result, then keeps the returned
 * dependencies in a lateinit field. Every session-manager member reads that field, so register
 * must succeed before any of them is used; otherwise they throw
 * UninitializedPropertyAccessException. Creation failures reach callers in two ways: register
 * returns null, while controller and user experience creation throw.
 */
package com.dortano.player.sdk

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.dortano.player.sdk.configuration.CoreVideoConfigurationProvider
import com.dortano.player.sdk.provider.VpiProvider
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.core.PlayerDependencies
import com.sky.core.player.sdk.core.PlayerSdk
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.userExperience.UserExperienceListener
import com.sky.core.player.sdk.userExperience.UserExperienceMetadata
import com.sky.core.player.sdk.userExperience.UxSessionReleasable
import com.sky.core.player.sdk.util.Capabilities
import app.player3.PrefetchingOptions
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import logging.Log2
import app.player.session.PlayerSessionManager

internal class GstCoreSdkV2Impl(
    private val context: Context,
    private val coreVideoConfigurationProvider: CoreVideoConfigurationProvider,
    private val getVPIProvider: VpiProvider
) : PlayerSessionManager, CoreSdk {

    private fun successMessage(): String = "Successfully registered CVSDKV2"

    private fun failureMessage(e: Throwable): String = "Cannot register CVSDKV2 - $e"

    /**
     * Assigned only in the success branch of register, so a failed or skipped registration leaves
     * it unset.
     */
    private lateinit var coreSdk: PlayerDependencies

    /**
     * The configuration is fetched, which can suspend, before initialize runs. A failure is logged
     * and turned into null by getOrNull, and coreSdk stays unset.
     */
    override suspend fun register(): PlayerDependencies? =
        PlayerSdk.initialize(context, coreVideoConfigurationProvider.getConfiguration(), getVPIProvider())
            .onSuccess { dependencies ->
                Log2.debug { successMessage() }
                coreSdk = dependencies
            }.onFailure { e ->
                Log2.error { failureMessage(e) }
            }.getOrNull()

    override fun createPlayerController(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle?,
        playerExperience: PlaybackMode
    ): PlayerController =
        coreSdk.createPlayerController(videoPlayerView, activity, lifecycle, playerExperience).getOrThrow()
    override val capabilities: Capabilities
        get() = coreSdk.capabilities

    override val downloadManager: DownloadManager
        get() = coreSdk.downloadManager

    override suspend fun prefetchSession(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata,
        prefetchEventListener: PrefetchListener,
        prefetchingOptions: PrefetchingOptions
    ) {
        // The SDK takes its arguments in a different order from this method's parameters: the
        // prefetching options go second, and null fills the fifth position.
        coreSdk.startPrefetch(sessionItem, prefetchingOptions, sessionOptions, sessionMetadata, null, prefetchEventListener)
    }
    override fun cancelPrefetch(
        sessionItem: SessionItemBase,
        userExperienceController: UxSessionReleasable?
    ) {
        coreSdk.bindUserExperience(sessionItem, userExperienceController)
    }
    override fun createUserExperience(
        userExperienceType: String,
        userExperienceListener: UserExperienceListener,
        userExperienceMetadata: UserExperienceMetadata
    ): UxSessionReleasable =
        (coreSdk.createUserExperience(userExperienceType, userExperienceListener, userExperienceMetadata) as Result<*>).getOrThrow() as UxSessionReleasable
}
