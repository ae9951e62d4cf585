/*
 * Wraps the video platform provider's callback-based download calls as suspend functions that
 * return a Result. Each public call passes a lambda to executeOvpAction. That function switches to
 * the injected dispatcher and waits in withCompletable for the provider's callback. It then logs
 * the outcome under one tag and wraps any throwable into a failed Result. Only initiateDownload
 * maps the provider's response into the downloads' OVP model; cancel, delete and finalise return
 * the provider's String as is.
 */
package com.sky.core.player.sdk.downloads.internal.wrappers

import app.player.errors.OvpException
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionData
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.withCompletable
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DownloadOVPServiceWrapper(
    private val vpiProvider: VideoPlatformIntegrationProvider,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Session data goes through as null when absent, and the other two nullable arguments are
     * always null here. Result.map converts only a success, and an exception thrown by the mapping
     * is rethrown rather than captured.
     */
    suspend fun initiateDownload(options: DownloadOptions) = executeOvpAction<app.playout.InitiateDownloadResponse, OvpException>(
        actionName = "initiateDownload",
        contentId = options.contentId
    ) { ovp, callback ->
        ovp.initiateDownload(options.contentId, options.ovpSessionData?.toVpiModel(), null, callback.once(), null)
    }.map { it.toOvpModel() }

    suspend fun cancelDownload(item: DownloadItem) = executeOvpAction<String, OvpException>(
        actionName = "cancelDownload",
        contentId = item.id
    ) { ovp, callback ->
        ovp.cancelDownload(item.id, callback.once())
    }

    /**
     * Deletion is done through the provider's confirm-single-delete call.
     */
    suspend fun deleteDownload(item: DownloadItem) = executeOvpAction<String, OvpException>(
        actionName = "deleteDownload",
        contentId = item.id
    ) { ovp, callback ->
        ovp.confirmSingleDeleteDownload(item.id, callback.once())
    }

    suspend fun finaliseDownload(item: DownloadItem) = executeOvpAction<String, OvpException>(
        actionName = "finaliseDownload",
        contentId = item.id
    ) { ovp, callback ->
        ovp.finaliseDownload(item.id, callback.once())
    }

    private val logTag = "DownloadManager"

    /**
     * runCatching turns any throwable raised by withCompletable or the block into a failed Result.
     * The onSuccess and onFailure calls only log and return the same Result.
     */
    private suspend fun <R, E : Throwable> executeOvpAction(
        actionName: String,
        contentId: String,
        block: (ovp: VideoPlatformIntegrationProvider, completable: Completable<R, E>) -> Unit
    ) = withContext(dispatcher) {
        // Built once so the start, success and failure log lines share the same action text and
        // content id.
        val logMessage = "OVP $actionName"
        runCatching {
            withCompletable { callback: Completable<R, E> ->
                CvsdkLog.i(logTag, "performing $logMessage ($contentId)")
                block(vpiProvider, callback)
            }
        }.onSuccess { CvsdkLog.i(logTag, "$logMessage ($contentId) => success") }
            .onFailure { CvsdkLog.e(logTag, "$logMessage ($contentId) => failed", it) }
    }

    /** The provider reports through OnceCallbacks; both ends resume the same suspended call. */
    private fun <R : Any, E : Throwable> Completable<R, E>.once() = OnceCallbacks(onComplete, onError)

    /** The downloads' session data in the provider's model (same fields). */
    private fun OvpSessionData.toVpiModel() = app.player3.OvpSessionData(
        pin, isPinOverride, coppa, language, activeTerritory,
        journeyContext?.let { context -> PlaybackTrigger.entries.firstOrNull { it.name == context.name } },
        hardware, personaParentalControlRating, sessionId
    )

    /** The provider's download response in the downloads' OVP model (same fields, enums by name). */
    private fun app.playout.InitiateDownloadResponse.toOvpModel() = InitiateDownloadResponse(
        asset = OVP.Asset(
            endpoints = asset.endpoints.map { OVP.Cdn(it.url, it.adsUrl, it.name, it.priority, it.original) },
            format = with(asset.format) {
                // Codec names use valueOf and throw if unmatched, while an unmatched colour space
                // name falls back to ColorSpace.Unknown instead of failing.
                OVP.Capabilities(
                    transport, protection,
                    OVP.VideoCodec.valueOf(vCodec.name), OVP.AudioCodec.valueOf(aCodec.name), container,
                    OVP.ColorSpace.entries.firstOrNull { it.name == colorSpace.name } ?: OVP.ColorSpace.Unknown
                )
            }
        ),
        contentId = contentId,
        protection = with(protection) {
            // The DRM type is matched by name with valueOf, so a type missing from the downloads'
            // DrmType makes the whole mapping throw.
            OVP.Protection(DrmType.valueOf(type.name), assetId, licenceToken, userId, licenceAcquisitionUrl, contentReference, deviceId)
        },
        rating = rating,
        transactionId = transactionId,
    )


}
