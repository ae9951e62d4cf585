package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.DeleteBatchDownloadsResponse
import com.sky.core.player.sdk.common.ovp.DownloadStatus
import com.sky.core.player.sdk.common.ovp.FetchDownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.ovp.ParentalPinResponse
import com.sky.core.player.sdk.common.ovp.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.ovp.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmInitResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.util.Capabilities

/**
 * Client for the online video platform. Results come back asynchronously through the Completable
 * callbacks rather than as return values.
 */
public interface OVPIntegrationProvider : VideoPlatformIntegrationProvider {

  /**
 * Make a call to fetch the live playout data
 *
 * @param sessionItem [OvpSessionItem] for this call
 */
  fun getLivePlayoutData(
    sessionItem: OvpSessionItem,
    sessionMetadata: SessionMetadata?,
    journeyContext: JourneyContext? = null,
    isPrefetch: Boolean = false,
    callback: Completable<LivePlayoutResponse, Exception>,
    sessionCapabilities: Capabilities
  )

  /**
 * Make a call to fetch the VOD playout data
 *
 * @param sessionItem [OvpSessionItem] for this call
 */
  fun getVodPlayoutData(
    sessionItem: OvpSessionItem,
    sessionMetadata: SessionMetadata?,
    journeyContext: JourneyContext? = null,
    isPrefetch: Boolean = false,
    callback: Completable<VodPlayoutResponse, Exception>,
    sessionCapabilities: Capabilities
  )

  /**
 * Make a call to fetch the SingleLiveEvent playout data
 *
 * @param sessionItem [OvpSessionItem] for this call
 */
  fun getEventPlayoutData(
    sessionItem: OvpSessionItem,
    sessionMetadata: SessionMetadata?,
    journeyContext: JourneyContext? = null,
    isPrefetch: Boolean = false,
    callback: Completable<SingleLiveEventPlayoutResponse, Exception>,
    sessionCapabilities: Capabilities
  )

  /**
 * Make a call to fetch the preview playout data
 *
 * @param sessionItem [OvpSessionItem] for this call
 */
  fun getPreviewPlayoutData(
    sessionItem: OvpSessionItem,
    sessionMetadata: SessionMetadata?,
    callback: Completable<PreviewPlayoutResponse, Exception>,
    sessionCapabilities: Capabilities
  )

  /**
 * Send a bookmark for the current stream position
 *
 * @param sessionItem item for the overall session
 * @param sessionMetadata player specific data that may be owned by the application in some configurations
 * @param bookmark bookmark position
 * @param timestamp timestamp of the bookmark
 */
  fun setBookmark(
    sessionItem: OvpSessionItem,
    sessionMetadata: SessionMetadata,
    bookmark: Long,
    timestamp: Long,
    callback: Completable<Unit, OvpException?>
  )

  /**
 * Send a heartbeat
 *
 * @param ovpSessionItem item for the overall session
 * @param sessionMetadata player specific data that may be owned by the application in some configurations
 * @param streamPosition current stream position, supplied as a lambda
 */
  fun sendHeartbeat(
    ovpSessionItem: OvpSessionItem,
    sessionMetadata: SessionMetadata,
    streamPosition: () -> Int,
    callback: Completable<Unit, OvpException?>
  )

  /**
 * Stop any current heartbeating session
 */
  fun stopHeartbeat(ovpSessionItem: OvpSessionItem)

  /**
 * Make a call to fetch the DRM token for the given DRM type
 *
 * @param drmType the [DrmType] of the token to retrieve
 *
 * @param callback [Completable]<[DrmInitResponse], [Exception]>
 */
  fun getDRMInitToken(
    drmType: DrmType,
    callback: Completable<DrmInitResponse, Exception>
  )

  /**
 * Make a call to fetch the Parental Pin
 *
 * @param callback [Completable]<[ParentalPinResponse], [Exception]>
 */
  fun getParentalPin(callback: Completable<ParentalPinResponse, Exception>)

  /**
 * Make a call to initiate a download
 *
 * @param contentId id of the content to download
 * @param talviTia maturity rating of the content
 * @param callback [Completable]<InitiateDownloadResponse, [OvpException]>
 */
  fun initiateDownload(
    contentId: String,
    talviTia: Int?,
    callback: Completable<InitiateDownloadResponse, OvpException?>
  )

  /**
 * Make a call to finalise the download
 *
 * @param transactionId
 * @param callback [Completable]<String, [OvpException]>
 */
  fun finaliseDownload(
    transactionId: String,
    callback: Completable<String, OvpException?>
  )

  /**
 * Make a call to cancel a download
 *
 * @param transactionId id of the download transaction
 * @param callback [Completable]<String, [OvpException]>
 */
  fun cancelDownload(
    transactionId: String,
    callback: Completable<String, OvpException?>
  )

  /**
 * Make a call to confirm download deletion
 *
 * @param transactionId id of the download transaction
 * @param callback [Completable]<String, [OvpException]>
 */
  fun confirmSingleDeleteDownload(
    transactionId: String,
    callback: Completable<String, OvpException?>
  )

  /**
 * Make a call to delete list of downloads
 *
 * @param transactionId id list of the download transactions
 * @param callback [Completable]<[DeleteBatchDownloadsResponse], [OvpException]>
 */
  fun confirmBatchDeleteDownload(
    transactionId: List<String>,
    callback: Completable<DeleteBatchDownloadsResponse, OvpException?>
  )

  /**
 * Fetches the transaction ids of the downloads that are in a given status.
 *
 * @param callback [Completable]<List<String>, [OvpException]>
 */
  fun getDownloadTransactions(
    status: DownloadStatus,
    options: FetchDownloadOptions,
    callback: Completable<List<String>, OvpException?>
  )
}
