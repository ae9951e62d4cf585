/*
 * Decorates a MediaDrmCallback in two ways, each by returning an anonymous callback that forwards
 * every key and provisioning request to the receiver. withLogging writes key requests and
 * responses to the debug log as Base64 and passes provisioning through unchanged.
 * withEventReporting brackets each request with a load-started event, then a load-completed or
 * load-error event, on the given EventSubscriptionManager. Both take and return MediaDrmCallback,
 * so they can be chained around one callback.
 */
package app.media.dash

import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.LoadCompletedEvent
import com.comcast.helio.subscription.LoadErrorEvent
import com.comcast.helio.subscription.LoadStartedEvent
import java.io.IOException
import java.util.UUID
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import logging.LogTag
import logging.Logger

/**
 * Wraps a [MediaDrmCallback] to enable logging of the license server interactions.
 */
@OptIn(ExperimentalEncodingApi::class)
fun MediaDrmCallback.withLogging(): MediaDrmCallback = object : MediaDrmCallback {
    private val tag = LogTag.of(this, "MediaDrmCallback")

    @Throws(MediaDrmCallbackException::class)
    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        // Request types 0, 1, 2 and 4 get a label; any other value, 3 included, is logged as
        // unknown with its number.
        val type = when (request.requestType) {
            0 -> "initial"
            1 -> "renewal"
            2 -> "release"
            4 -> "update"
            else -> "unknown (${request.requestType})"
        }
        Logger.d(tag) { "Key request ($type): ${Base64.encode(request.data)}" }
        // If the wrapped callback throws, the exception propagates and no response line is logged.
        val response = this@withLogging.executeKeyRequest(uuid, request)
        Logger.d(tag) { "Key response ($type): ${Base64.encode(response)}" }
        return response
    }

    @Throws(MediaDrmCallbackException::class)
    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        // Provisioning requests and responses are forwarded without being logged.
        val response = this@withLogging.executeProvisionRequest(uuid, request)
        return response
    }

}

/**
 * Wraps a [MediaDrmCallback] to report any HTTP requests to the supplied [EventSubscriptionManager].
 */
fun MediaDrmCallback.withEventReporting(
    eventSubscriptionManager: EventSubscriptionManager,
): MediaDrmCallback = object : MediaDrmCallback {

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray =
        reportLoad(request.licenseServerUrl, 2) {
            this@withEventReporting.executeKeyRequest(uuid, request)
        }

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray =
        reportLoad(request.defaultUrl, 1) {
            this@withEventReporting.executeProvisionRequest(uuid, request)
        }

    private fun reportLoad(
        requestUri: String,
        requestType: Int,
        block: () -> ByteArray,
    ): ByteArray {
        // One id is shared by the started, completed and error events of this request, so
        // subscribers can pair them.
        val loadTaskId = System.nanoTime()
        val dataSpec = DataSpec.Builder().setUri(requestUri).setHttpMethod(requestType).build()
        val loadEventInfo = LoadEventInfo(loadTaskId, dataSpec, C.TIME_UNSET)
        val mediaLoadData = MediaLoadData(C.DATA_TYPE_DRM)

        try {
            val loadingStartedAt = System.currentTimeMillis()
            eventSubscriptionManager.publish(
                LoadStartedEvent(null, loadEventInfo, mediaLoadData),
            )

            val response = block()

            // Shadows the outer loadEventInfo to add the elapsed time, measured from just before
            // the started event, and the response size; the catch block still reports the outer
            // one without them.
            val loadEventInfo = LoadEventInfo(
                loadTaskId,
                dataSpec,
                dataSpec.uri,
                emptyMap(),
                C.TIME_UNSET,
                System.currentTimeMillis() - loadingStartedAt,
                response.size.toLong(),
            )

            eventSubscriptionManager.publish(
                LoadCompletedEvent(null, loadEventInfo, mediaLoadData),
            )

            return response
        } catch (e: Exception) {
            // The error event carries the failure wrapped in an IOException, while the caller gets
            // the original exception rethrown below.
            val loadException = IOException(e)

            eventSubscriptionManager.publish(
                LoadErrorEvent(
                    null,
                    loadEventInfo,
                    mediaLoadData,
                    loadException,
                    /* wasCanceled */ false,
                ),
            )
            throw e
        }
    }

}
