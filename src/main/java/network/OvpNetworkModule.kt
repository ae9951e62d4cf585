package network

import app.streams.api.HeartbeatService
import app.streams.api.HeartbeatService2
import app.streams.api.HeartbeatV1Service
import player.ovpapi.BinaryUploadApi
import player.ovpapi.BookmarkApi
import player.ovpapi.DownloadTransactionApi
import player.ovpapi.PlayoutApi
import player.ovpapi.PreauthStreamApi
import player.ovpapi.TrailerPreviewApi
import retrofit2.Retrofit

/**
 * The OVP services the OVP client talks to, all created from one [Retrofit] (so they share its
 * client, interceptors and base url).
 */
class OvpNetworkModule(retrofit: Retrofit) {
    val tokenService: PlayoutApi = retrofit.create(PlayoutApi::class.java)
    val downloadService: DownloadTransactionApi = retrofit.create(DownloadTransactionApi::class.java)
    val bookmarkService: BookmarkApi = retrofit.create(BookmarkApi::class.java)
    val previewService: TrailerPreviewApi = retrofit.create(TrailerPreviewApi::class.java)
    val licenseService: BinaryUploadApi = retrofit.create(BinaryUploadApi::class.java)
    val concurrencyManagerService: PreauthStreamApi = retrofit.create(PreauthStreamApi::class.java)
    val drmAuthHeartbeatService: HeartbeatService = retrofit.create(HeartbeatService::class.java)
    val nonDrmAuthHeartbeatService: HeartbeatV1Service = retrofit.create(HeartbeatV1Service::class.java)
    val userExperienceHeartbeatService: HeartbeatService2 = retrofit.create(HeartbeatService2::class.java)
}
