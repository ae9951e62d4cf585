/*
 * Exposes the client API as a process-wide singleton that turns caller requests into payloads and
 * hands them, with the caller's callback, to a network wrapper. Construction through init only
 * captures injected dependencies, Android system services and device helpers. The network stack
 * (token state repository, request handler, network wrapper, heartbeat handler) is built later in
 * setClientParams, so setClientReady must follow init before any network, token or heartbeat
 * method is used. Token queries and PIN checks go straight to the client repository or the PIN
 * helper. A shared state flow carries OTT token results from the request handler to suspended
 * getOttToken callers, and one nullable timer slot keeps heartbeat schedules from overlapping.
 */
package com.sky.sps.client

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.telephony.TelephonyManager

import com.sky.sps.account.AccountManagerKeys
import com.sky.sps.account.ClientRepository
import com.sky.sps.account.ClientRepositoryImpl
import com.sky.sps.api.SpsNetworkWrapper
import com.sky.sps.api.SpsRequestHandler
import com.sky.sps.api.SpsRequestOrchestrator
import com.sky.sps.api.SpsTokenAvailabilityState
import com.sky.sps.api.SpsTokenStateRepository
import com.sky.sps.api.auth.SpsParentalControlResponsePayload
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload
import com.sky.sps.api.bookmarking.SpsBookmarkMetadata
import com.sky.sps.api.bookmarking.SpsCreateBookmarkRequestPayload
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload
import com.sky.sps.api.bookmarking.SpsGetSingleBookmarkResponsePayload
import com.sky.sps.api.common.AssetId
import com.sky.sps.api.common.NoPin
import com.sky.sps.api.common.OverridePin
import com.sky.sps.api.common.ProviderVariantId
import com.sky.sps.api.common.SpsCallType
import com.sky.sps.api.common.SpsCommonPlayoutParams
import com.sky.sps.api.common.SpsContentIdentification
import com.sky.sps.api.common.SpsPinMode
import com.sky.sps.api.common.UseProvidedPin
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload
import com.sky.sps.api.downloads.SpsDownloadStatus
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLRequestPayload
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload
import com.sky.sps.api.downloads.batch.SpsDLBatchItemStatus
import com.sky.sps.api.downloads.cancel.SpsCancelDLRequestPayload
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLRequestPayload
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload
import com.sky.sps.api.downloads.init.SpsInitDLRequestPayload
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload
import com.sky.sps.api.heartbeat.SpsHeartbeatExistsException
import com.sky.sps.api.heartbeat.SpsHeartbeatHandler
import com.sky.sps.api.heartbeat.SpsHeartbeatParams
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload
import com.sky.sps.api.heartbeat.SpsStreamPositionReader
import com.sky.sps.api.heartbeat.timer.SpsHeartbeatTimer
import com.sky.sps.api.play.event.SpsEventRequestPayload
import com.sky.sps.api.play.event.SpsEventResponsePayload
import com.sky.sps.api.play.live.SpsPlayLiveRequestPayload
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload
import com.sky.sps.api.play.payload.OvpProtectionType
import com.sky.sps.api.play.payload.SpsBasePlayEvents
import com.sky.sps.api.play.payload.SpsClientCapabilities
import com.sky.sps.api.play.payload.SpsDevice
import com.sky.sps.api.play.payload.SpsHeartbeatPayload
import com.sky.sps.api.play.payload.SpsInitHeartbeatParams
import com.sky.sps.api.play.payload.SpsPassDetails
import com.sky.sps.api.play.preview.SpsGetPreviewRequestPayload
import com.sky.sps.api.play.preview.SpsPreviewResponsePayload
import com.sky.sps.api.play.vod.SpsPlayVodRequestPayload
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload
import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload
import com.sky.sps.api.registerdevice.SpsRegisterDeviceRequestPayload
import com.sky.sps.api.registerdevice.SpsRegisterDeviceResponsePayload
import com.sky.sps.errors.SpsError
import com.sky.sps.errors.SpsInitException
import com.sky.sps.errors.SpsLibraryError
import com.sky.sps.hmac.HmacProvider
import com.sky.sps.location.CountryCodeResolver
import com.sky.sps.location.PostalCodeResolver
import com.sky.sps.network.callback.SpsLogoutCallback
import com.sky.sps.network.callback.SpsParentalControlCallback
import com.sky.sps.network.di.SpsNetworkModule
import com.sky.sps.network.header.SpsHeaderSignatureParams
import com.sky.sps.network.models.PreauthorizedConsolidatedStreamStartRequest
import com.sky.sps.network.models.PreauthorizedConsolidatedStreamStartResponse
import com.sky.sps.storage.SpsDataManager
import com.sky.sps.time.TimeDataSource
import com.sky.sps.utils.Base64Utils
import com.sky.sps.utils.ConnectivityManagerUtils
import com.sky.sps.utils.LocationManagerUtils
import com.sky.sps.utils.SpsContextUtils
import com.sky.sps.utils.SpsLogDelegate
import com.sky.sps.utils.SpsLogger
import com.sky.sps.utils.SpsPinUtils
import com.sky.sps.utils.TelephonyManagerUtils
import com.sky.sps.utils.UtcTimeFormatter
import com.sky.sps.vault.VaultLight

import java.io.File
import java.io.IOException

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Every constructor input comes from InitParams. The constructor is public, so an instance can
 * also be built directly without going through the companion's init and its shared instance.
 */
class SpsLibrary(params: InitParams) : SpsLibraryApi {

    /**
     * Flow that emits the latest OTT token result during async token retrieval operations.
     */
    private var ottTokenFlow: MutableStateFlow<OttTokenResult>

    /**
     * Backs the PIN helper, the parental-control callback and the default client repository, and
     * holds the server URLs written in online mode and read back in offline mode, keyed by
     * AccountManagerKeys names.
     */
    private val vault: VaultLight

    /**
     * Supplies the current universal time that createBookmark stamps on requests, and is also
     * passed to the UTC formatter and the network module.
     */
    private val timeDataSource: TimeDataSource
    /**
     * Gives the client name for the default repository and the client app id for the network
     * module, and is passed into the network module itself.
     */
    private val hmacProvider: HmacProvider

    /**
     * generically declare OPEN params (open api callers can see and possibly set them)
     */
    private val optionalParams: OptionalParams

    /**
     * Used to forward all AccountManager interactions and will be passed into all components that need AccountManager.
     * For tests - reuse the instance passed
     */
    private val clientRepository: ClientRepository

    /**
     * Class to hold overall data which are needed in various data components
     */
    private val dataManager: SpsDataManager

    private val utcTimeFormatter: UtcTimeFormatter
    private val telephonyManager: TelephonyManager
    private val locationManager: LocationManager
    private val geocoder: Geocoder
    /**
     * Its value goes into the request handler, and the provider itself goes to the network module.
     */
    private val provider: SpsProvider

    /**
     * Answers PIN set-up, validation and requirement questions without the network wrapper, so
     * these calls work before setClientParams.
     */
    private val pinUtils: SpsPinUtils
    /**
     * Builds the base device description for each call type. It shares the optionalParams instance
     * that getOptionalParams hands out to callers.
     */
    private val contextUtils: SpsContextUtils

    /**
     * Captured at construction and handed to the network module each time setClientParams runs.
     */
    private val cacheDir: File

    /**
     * do not make this a getter, it CAN be mocked out or decorated later
     */
    private lateinit var spsNetworkWrapper: SpsNetworkWrapper
    /**
     * Created in setClientParams. It performs the login that getOttToken triggers and can be
     * swapped by setTestParams.
     */
    private lateinit var spsRequestHandler: SpsRequestHandler

    // Heartbeat
    private lateinit var spsHeartbeatHandler: SpsHeartbeatHandler
    /**
     * Null means no heartbeat is scheduled. scheduleHeartbeatProcess fills it and refuses to run
     * while it is set; stopHeartbeatProcess stops the timer and clears the slot.
     */
    private var heartbeatTimer: SpsHeartbeatTimer? = null
    /**
     * Created in setClientParams over the client repository. Its syncAndGetState result decides
     * what getOttToken, resetOTTToken and updateOttToken do.
     */
    private lateinit var spsTokenStateRepository: SpsTokenStateRepository

    /**
     * The assignment order matters: vault and hmacProvider must be set before the default client
     * repository is built from them, and dataManager before pinUtils reads its device type and
     * platform.
     */
    init {
        SpsLogger.LOGGER.log("SpsLibrary initialised.")
        ottTokenFlow = MutableStateFlow(ottTokenIdle)

        vault = params.vaultApi
        timeDataSource = params.timeDataSource
        hmacProvider = params.hmacProvider
        optionalParams = OptionalParams()
        // A repository supplied in the params is reused as is. Otherwise a new one is built from
        // the vault and the HMAC provider's client name.
        clientRepository = params.clientRepository ?: ClientRepositoryImpl(vault, hmacProvider.getClientName())
        // load all canonical and convenience values
        dataManager = SpsDataManager(params)
        utcTimeFormatter = UtcTimeFormatter(timeDataSource)
        val context = params.context
        // The casts assume both system services exist. A null result would throw here and abort
        // construction.
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        geocoder = Geocoder(context)
        val resources = context.resources
        provider = params.spsProvider

        // Combines the vault with the device type and platform from the data manager, a log
        // delegate, a Base64 helper and the app resources.
        pinUtils = SpsPinUtils(
            vault,
            dataManager.deviceType,
            dataManager.devicePlatform,
            SpsLogDelegate(),
            Base64Utils(),
            resources
        )
        // Build.MODEL is the platform's device model string, passed in with the playback
        // capabilities and the shared optional params.
        contextUtils = SpsContextUtils(
            params.spsDevicePlaybackCapabilities,
            optionalParams,
            Build.MODEL
        )

        cacheDir = context.cacheDir
    }

    /**
     * Takes the refresh URL, frequency and allowed-missed count from the play events. When test
     * params carry heartbeat values, those replace the frequency and the allowed-missed count, but
     * the refresh URL from the events is kept.
     */
    private fun buildHeartbeatParams(playbackEvents: SpsBasePlayEvents): SpsHeartbeatParams {
        val expectedRefreshUrl = playbackEvents.heartBeatRefreshUrl
        val heartbeat = playbackEvents.heartbeat
        val expectedHeartBeatFrequency = heartbeat.frequency
        val expectedHeartBeatAllowedMissed = heartbeat.allowedMissed

        val heartbeatParams = SpsHeartbeatParams(
            expectedRefreshUrl,
            expectedHeartBeatFrequency,
            expectedHeartBeatAllowedMissed
        )

        // Only used when heartbeat needs mocking
        testParams?.heartbeatTestParams?.let {
            // Early return, so the heartbeatParams built from the events are discarded whenever
            // heartbeat test params are present.
            return SpsHeartbeatParams(expectedRefreshUrl, it.frequencyMs, it.allowMissed)
        }

        return heartbeatParams
    }

    /**
     * Starts from the base device for the call type, then overwrites the max video format (using
     * the enum constant's name), the HDCP flag and the colour spaces, and adds the preferred video
     * codec. getPreview repeats these same steps inline for PREVIEW.
     */
    private fun buildDevice(callType: SpsCallType, deviceParams: DeviceParams): SpsDevice {
        return contextUtils.getDevice(callType).apply {
            maxVideoFormat = deviceParams.maxVideoFormat.name
            hdcpEnabled = deviceParams.hdcpEnabled
            insertPreferredVideoCodecCapability(deviceParams.videoCodec)
            supportedColorSpaces = deviceParams.colorSpace
        }
    }

    /**
     * Yields the id only for an AssetId. For a ProviderVariantId it yields null, while
     * getProviderVariantIdOrNull yields the id, so the VOD and event payloads carry whichever form
     * the caller chose.
     */
    private fun getAssetIdOrNull(contentIdentification: SpsContentIdentification): String? =
        (contentIdentification as? AssetId)?.assetId

    private fun getProviderVariantIdOrNull(contentIdentification: SpsContentIdentification): String? =
        (contentIdentification as? ProviderVariantId)?.providerVariantId

    /**
     * The when is exhaustive over the three pin modes, and only UseProvidedPin sends a pin.
     * OverridePin sends no pin; the playout calls signal it through their separate boolean
     * argument instead.
     */
    private fun getPinOrNull(pin: SpsPinMode): String? =
        when (pin) {
            is UseProvidedPin -> pin.pin
            NoPin, OverridePin -> null
        }

    /**
     * The bookmark metadata exists only when a uuid is given, so a null uuid sends null metadata.
     * The event time is converted by the UTC formatter before the payload is built.
     */
    private fun createBookmarkInternal(
        contentId: String,
        streamPosition: Int,
        eventTimestamp: Long,
        uuid: String?,
        callback: SpsCallback<SpsCreateBookmarkResponsePayload>
    ) {
        val bookmarkMetadata = uuid?.let {
            SpsBookmarkMetadata(it)
        }
        val timeStamped = utcTimeFormatter.getUtcTimeInUnix(eventTimestamp)
        val requestPayload = SpsCreateBookmarkRequestPayload(
            streamPosition,
            bookmarkMetadata,
            timeStamped
        )
        spsNetworkWrapper.createBookmark(contentId, requestPayload, callback)
    }

    /** The list of privacyRestrictions can contain values other than COPPA. */
    private fun hasCoppaRestriction(privacyRestrictions: List<String>?) =
        privacyRestrictions?.contains("COPPA") == true

    /**
     * Holds the process-wide instance returned by getApi and configured by setClientReady.
     */
    companion object {
        /**
         * Stays null until init receives non-null params. Each such call points it at a brand-new
         * SpsLibrary.
         */
        private var instance: SpsLibrary? = null

        /**
         * Throws SpsInitException when init has never been called with non-null params.
         */
        @JvmStatic
        fun getApi(): SpsLibraryApi = instance ?: throw SpsInitException(
            "SPS Library was not initialized properly"
        )

        @JvmStatic
        fun init(params: InitParams?) {
            SpsLogger.LOGGER.log("init")

            // For null params the early return leaves instance as it was. Example: init(valid)
            // followed by init(null) keeps the first instance.
            instance = if (params != null) {
                SpsLibrary(params)
            } else {
                return
            }
        }

        @Throws(InterruptedException::class)
        @JvmStatic
        fun setClientReady(params: ClientParams) {
            SpsLogger.LOGGER.log("setClientReady")

            // Throws SpsInitException when no instance exists yet, so init must come first.
            instance?.setClientParams(params) ?: throw SpsInitException("Init must be called before")
        }
    }

    /**
     * Builds the whole network stack. It must run before any method that touches the lateinit
     * fields; otherwise those throw UninitializedPropertyAccessException. Calling it again
     * rebuilds every component and replaces all references, including any set earlier by
     * setTestParams or setNetworkWrapper.
     */
    @Throws(InterruptedException::class)
    override fun setClientParams(params: ClientParams) {
        SpsLogger.LOGGER.log("setClientParams")

        // Only set the deviceId when it was not set before.
        val deviceId = clientRepository.getDeviceId()
        // The repository keeps the first device id it stored. Example: with "abc" already stored
        // and params.drmDeviceId "xyz", the repository keeps "abc", while applyClientParams still
        // sets dataManager.deviceId to "xyz".
        if (deviceId.isNullOrEmpty()) {
            clientRepository.setDeviceId(params.drmDeviceId)
        }

        // Runs before the network module is built, so dataManager already holds the device ids and
        // the URLs chosen for online or offline mode when it is passed in.
        applyClientParams(params)

        // Network data controllers
        val telephonyManagerUtils = TelephonyManagerUtils(telephonyManager)
        val locationManagerUtils = LocationManagerUtils(dataManager.context, locationManager, geocoder)
        val connectivityManagerUtils = ConnectivityManagerUtils(dataManager.context)

        // Inject this to all components that need to resolve the countryCode, see {@link CountryCodeResolver}
        val countryCodeResolver = CountryCodeResolver(
            manualCountryCodeOverride = optionalParams.countryCode,
            allowAutoDetection = optionalParams.isAutomaticCountryCodeResolutionEnabled,
            allowAutoDetectionViaMobileCellTower = optionalParams.isAutomaticCountryCodeResolutionCellTowerFallbackEnabled,
            treatUserPermissionDeniedAsWarning = optionalParams.treatUserDeniedLocationErrorAsWarning,
            telephonyManagerUtils,
            locationManagerUtils,
            connectivityManagerUtils
        )

        // Inject this to all components that need to resolve the postal code
        val postalCodeResolver = PostalCodeResolver(
            manualPostalCodeOverride = optionalParams.postalCode,
            allowAutoDetection = optionalParams.isAutomaticPostalCodeResolutionEnabled,
            treatUserPermissionDeniedAsWarning = optionalParams.treatUserDeniedLocationErrorAsWarning,
            locationManagerUtils,
            connectivityManagerUtils
        )

        val clientAppId = hmacProvider.getClientAppId()

        val okHttpClient = params.okHttpClient
        // Gathers the resolvers, shared state, time source, provider, app id, cache directory,
        // HMAC provider and the caller's OkHttp client. The orchestrator and the handlers below
        // draw their error parser and HTTP utilities from it.
        val networkModule = SpsNetworkModule(
            countryCodeResolver,
            postalCodeResolver,
            dataManager,
            clientRepository,
            optionalParams,
            timeDataSource,
            provider,
            clientAppId,
            cacheDir,
            hmacProvider,
            okHttpClient
        )

        // Shares the client repository with the request handler, so both see the same stored token
        // state.
        spsTokenStateRepository = SpsTokenStateRepository(clientRepository)

        val spsRequestOrchestrator = SpsRequestOrchestrator(networkModule.spsErrorParser, networkModule.okHttpUtils)
        // The persona id is read from the repository at this point. The DRM device id is passed
        // only for VGC protection; any other protection type sends the literal "UNKNOWN". The
        // ottTokenFlow passed here is the flow getOttToken waits on.
        spsRequestHandler = SpsRequestHandler(
            spsTokenStateRepository,
            clientRepository,
            spsRequestOrchestrator,
            provider.value,
            dataManager.territory,
            dataManager.proposition.name,
            clientRepository.getPersonaId(),
            dataManager.deviceId,
            if (params.protectionType == OvpProtectionType.VGC) dataManager.drmDeviceId else "UNKNOWN",
            dataManager.deviceInfo.type,
            dataManager.deviceInfo.platform,
            networkModule.spsErrorParser,
            ottTokenFlow
        )

        // The handler and the wrapper reference each other, so the handler gets the wrapper as its
        // login call creator only after both exist.
        spsNetworkWrapper = SpsNetworkWrapper(spsRequestHandler, networkModule)
        spsRequestHandler.setSpsLoginCallCreator(spsNetworkWrapper)

        // Uses the new wrapper, so heartbeat calls go through the same request handler and token
        // state as every other request.
        spsHeartbeatHandler = SpsHeartbeatHandler(spsNetworkWrapper, networkModule.spsErrorParser)
    }

    /**
     * Online path: copies the URLs, retry count and read timeout into the data manager, and
     * persists both URLs in the vault so a later offline start can reuse them.
     */
    private fun storeClientUrls(params: ClientParams) {
        dataManager.serverUrl = params.serverUrl
        dataManager.trafficBalancementUrl = params.trafficBalancementUrl
        dataManager.setNetworkRequestRetries(params.numberOfNetworkRequestRetries)
        dataManager.readTimeoutMillis = params.readTimeoutMillis
        vault.write(AccountManagerKeys.SERVER_URL.name, params.serverUrl)
        vault.write(AccountManagerKeys.TRAFFIC_BALANCEMENT_SERVER_URL.name, params.trafficBalancementUrl)
    }

    /**
     * Offline path: restores only the two URLs last persisted by storeClientUrls. The retry count
     * and read timeout in the data manager are not updated on this path.
     */
    private fun applyStoredUrls() {
        val serverUrl = vault.read(AccountManagerKeys.SERVER_URL.name)
        val trafficBalancementServerUrl = vault.read(AccountManagerKeys.TRAFFIC_BALANCEMENT_SERVER_URL.name)
        dataManager.serverUrl = serverUrl
        dataManager.trafficBalancementUrl = trafficBalancementServerUrl
    }

    /**
     * Example: with isOfflineMode true, params.serverUrl is ignored and the vault's stored URL is
     * used. With it false, params.serverUrl is used and also written to the vault.
     */
    private fun applyClientParams(params: ClientParams) {
        // The deviceId is always the drmDeviceId.
        dataManager.deviceId = params.drmDeviceId
        dataManager.drmDeviceId = params.drmDeviceId
        dataManager.networkSilenceTimeoutMillis = params.networkSilenceTimeoutMillis
        if (params.isOfflineMode) {
            applyStoredUrls()
        } else {
            storeClientUrls(params)
        }
    }

    /**
     * Stores the DRM household id.
     */
    @Throws(InterruptedException::class)
    override fun setDrmHouseholdId(drmHouseholdId: String?) {
        SpsLogger.LOGGER.log("setDrmHouseholdId")

        clientRepository.setDrmHouseholdId(drmHouseholdId)
    }

    @Throws(InterruptedException::class)
    override fun setOAuthToken(token: String?) {
        SpsLogger.LOGGER.log("saving OAuth Token")

        // Hands the token to the repository, which the request handler and token state repository
        // also use.
        clientRepository.saveOAuthToken(token)
    }

    /**
     * Returns the OTT token, triggering a login and waiting for the result when no OTT token is available.
     */
    override suspend fun getOttToken(): OttTokenResult {
        // Reads the current token state from the repository before any branch is chosen.
        val tokenState = spsTokenStateRepository.syncAndGetState()

        return when (tokenState) {
            // Another caller's login is already in flight, so this call waits for that result
            // instead of starting a second login.
            SpsTokenAvailabilityState.OTT_TOKEN_REQUEST_PENDING ->
                // Need to wait - was triggered by someone else
                ottTokenFlow.awaitNext()
            SpsTokenAvailabilityState.NO_OTT_TOKEN -> {
                // Need to trigger the login and then wait for ottToken to be received
                spsRequestHandler.login()
                ottTokenFlow.awaitNext() // this starts waiting for the next flow to hit
            }
            SpsTokenAvailabilityState.OK -> {
                val ottToken = clientRepository.getOttToken()
                // An OK state with no stored token yields a failure result rather than starting a
                // login.
                if (ottToken != null) {
                    OttTokenSuccess(ottToken)
                } else {
                    // this is the case where tokenState says 'OK' but ottToken was null from AccountManager
                    OttTokenFailure("OTT token was null!")
                }
            }
            // NO_TOKENS and a cleared (null) state both end in the same failure message.
            SpsTokenAvailabilityState.NO_TOKENS ->
                OttTokenFailure("oAuth token not set!")
            null ->
                // null means it has been cleared out
                OttTokenFailure("oAuth token not set!")
        }
    }

    /**
     * Despite the name, returns the client repository used for all stored account data.
     */
    override fun getAccountManager(): ClientRepository {
        return clientRepository
    }

    override fun getOptionalParams(): OptionalParams {
        return optionalParams
    }

    /**
     * Answered from stored state only, without a network call.
     */
    override fun isOttTokenAvailable(): Boolean {
        SpsLogger.LOGGER.log("isOttTokenAvailable")
        return clientRepository.isOttTokenAvailable()
    }

    /**
     * Returns the stored web OAuth token.
     */
    override fun getOAuthToken(): String? {
        SpsLogger.LOGGER.log("getWebAuthToken")
        return clientRepository.getWebOAuthToken()
    }

    /**
     * Answered from stored state only, without a network call.
     */
    override fun isAuthTokenAvailable(): Boolean {
        SpsLogger.LOGGER.log("isAuthTokenAvailable")
        return clientRepository.isAuthTokenAvailable()
    }

    /**
     * Builds the signature header value for the given headers.
     */
    override fun buildSignatureHeader(
        headers: Map<String, String>,
        spsHeaderSignatureParams: SpsHeaderSignatureParams?
    ): String = spsNetworkWrapper.headerUtils.buildSignatureHeader(headers, spsHeaderSignatureParams)

    /**
     * Uses the header utilities held by the network wrapper, so it also needs setClientParams to
     * have run.
     */
    override fun validateSignatureHeader(
        headers: Map<String, String>,
        spsHeaderSignatureParams: SpsHeaderSignatureParams
    ): Boolean = spsNetworkWrapper.headerUtils.validateSignatureHeader(headers, spsHeaderSignatureParams)

    /**
     * Sends an empty request payload built with its defaults.
     */
    override fun registerDevice(callback: SpsCallback<SpsRegisterDeviceResponsePayload>) {
        SpsLogger.LOGGER.log("registerDevice")
        val requestPayload = SpsRegisterDeviceRequestPayload()
        spsNetworkWrapper.registerDevice(requestPayload, callback)
    }

    override fun getUserDetails(callback: SpsCallback<SpsUserDetailsResponsePayload>) {
        SpsLogger.LOGGER.log("getUserDetails")
        spsNetworkWrapper.getUserDetails(callback)
    }

    override fun updateParentalControlInfo(spsCallback: SpsCallback<SpsParentalControlResponsePayload>) {
        SpsLogger.LOGGER.log("updateParentalControlInfo")
        // The wrapper callback receives the vault along with the caller's callback and is what the
        // network wrapper reports to.
        val internalCallback = SpsParentalControlCallback(vault, spsCallback)
        spsNetworkWrapper.getParentalControl(internalCallback)
    }

    override fun isPinSetUp(): Boolean {
        SpsLogger.LOGGER.log("isPinSetUp")
        return pinUtils.isPinSetUp()
    }

    override fun validatePin(pin: String?): Boolean {
        SpsLogger.LOGGER.log("validatePin")
        return pinUtils.verify(pin)
    }

    override fun isPinRequired(level: String?): Boolean {
        SpsLogger.LOGGER.log("isPinRequired")
        return pinUtils.isPinRequired(level)
    }

    /**
     * Requests a playout token for the indicated linear channel.
     *
     * @param channelId - A unique channel identifier.
     */
    override fun getLiveToken(
        channelId: String,
        restartEventId: String?,
        pinMode: SpsPinMode,
        talviTia: Int?,
        spsPassDetails: SpsPassDetails?,
        commonParams: SpsCommonPlayoutParams,
        variantCapable: Boolean,
        callback: SpsCallback<SpsPlayLiveResponsePayload>
    ) {
        // The log records only whether pass details are present, never their contents.
        SpsLogger.LOGGER.log(
            "getLiveToken(ChannelId($channelId), $pinMode" +
                (if (restartEventId != null) ", restartEventId = $restartEventId" else "") +
                (if (spsPassDetails != null) ", spsPassDetails = <non null>" else "") +
                ", variantCapable = $variantCapable" +
                ")"
        )

        // Builds the device for LINEAR. allowTSTV follows commonParams.timeShiftEnabled, and the
        // pin is sent only for UseProvidedPin.
        val playLiveRequestPayload = SpsPlayLiveRequestPayload(
            device = buildDevice(SpsCallType.LINEAR, commonParams.deviceParams),
            clientCapabilities = SpsClientCapabilities(
                thirdPartiesEnabled = commonParams.thirdParties,
                allowTSTV = commonParams.timeShiftEnabled,
                variantCapable = variantCapable
            ),
            channelId = channelId,
            protectionPin = getPinOrNull(pinMode),
            restartEventId = restartEventId,
            spsPassRequestPayload = spsPassDetails,
            talviTia = talviTia
        )
        // The first argument is true only for OverridePin. Example: privacyRestrictions ["COPPA",
        // "X"] gives coppaApplies true, while null or a list without "COPPA" gives false.
        spsNetworkWrapper.getLiveToken(
            pinMode is OverridePin,
            coppaApplies = hasCoppaRestriction(commonParams.privacyRestrictions),
            isPrefetch = commonParams.isPrefetch,
            commonParams.journeyContext,
            playLiveRequestPayload,
            callback
        )
    }

    /**
     * Requests a VOD playout token.
     *
     * @param contentIdentification - either an [AssetId] or a [ProviderVariantId] of the asset
     */
    override fun getVodToken(
        contentIdentification: SpsContentIdentification,
        pinMode: SpsPinMode,
        talviTia: Int?,
        spsPassDetails: SpsPassDetails?,
        commonParams: SpsCommonPlayoutParams,
        variantCapable: Boolean,
        callback: SpsCallback<SpsPlayVodResponsePayload>
    ) {
        // As in getLiveToken, pass details are logged only as present or absent.
        SpsLogger.LOGGER.log(
            "getVodToken($contentIdentification, $pinMode" +
                (if (spsPassDetails != null) ", spsPassDetails = <non null>" else "") +
                ", variantCapable = $variantCapable" +
                ")"
        )

        // Sets only one of providerVariantId and assetId from the caller's identification.
        // allowTSTV is always false for VOD, whatever commonParams.timeShiftEnabled says.
        val playVodRequestPayload = SpsPlayVodRequestPayload(
            providerVariantId = getProviderVariantIdOrNull(contentIdentification),
            assetId = getAssetIdOrNull(contentIdentification),
            device = buildDevice(SpsCallType.VOD, commonParams.deviceParams),
            clientCapabilities = SpsClientCapabilities(
                thirdPartiesEnabled = commonParams.thirdParties,
                allowTSTV = false,
                variantCapable = variantCapable
            ),
            protectionPin = getPinOrNull(pinMode),
            spsPassRequestPayload = spsPassDetails,
            talviTia = talviTia
        )

        // Same flags as the live call: the override flag from the pin mode, plus the COPPA and
        // prefetch flags.
        spsNetworkWrapper.getVodToken(
            pinMode is OverridePin,
            coppaApplies = hasCoppaRestriction(commonParams.privacyRestrictions),
            isPrefetch = commonParams.isPrefetch,
            commonParams.journeyContext,
            playVodRequestPayload,
            callback
        )
    }

    /**
     * Requests a playout token for a single live event.
     *
     * @param contentIdentification - either a [ProviderVariantId] or an [AssetId] of the event
     */
    override fun getEventToken(
        contentIdentification: SpsContentIdentification,
        pinMode: SpsPinMode,
        talviTia: Int?,
        commonParams: SpsCommonPlayoutParams,
        variantCapable: Boolean,
        callback: SpsCallback<SpsEventResponsePayload>
    ) {
        SpsLogger.LOGGER.log("getEventToken($contentIdentification, $pinMode, variantCapable = $variantCapable)")

        // Unlike the live and VOD payloads, carries no pass details.
        val eventRequestPayload = SpsEventRequestPayload(
            assetId = getAssetIdOrNull(contentIdentification),
            providerVariantId = getProviderVariantIdOrNull(contentIdentification),
            device = buildDevice(SpsCallType.SINGLE_LIVE_EVENT, commonParams.deviceParams),
            clientCapabilities = SpsClientCapabilities(
                thirdPartiesEnabled = commonParams.thirdParties,
                allowTSTV = commonParams.timeShiftEnabled,
                variantCapable = variantCapable
            ),
            protectionPin = getPinOrNull(pinMode),
            talviTia = talviTia
        )
        // No COPPA flag is passed for events, only the override, prefetch and journey context
        // values.
        spsNetworkWrapper.getEventToken(
            pinMode is OverridePin,
            commonParams.isPrefetch,
            commonParams.journeyContext,
            eventRequestPayload,
            callback
        )
    }

    /**
     * Maps the call type to its request string. DOWNLOAD and PREVIEW have no mapping, so they end
     * in a callback error and no request is sent.
     */
    override fun initHeartbeatAfterPrefetch(
        params: SpsInitHeartbeatParams,
        callback: SpsCallback<SpsHeartbeatPayload>
    ) {
        SpsLogger.LOGGER.log(
            "initHeartbeatAfterPrefetch(" +
                "prePlayoutId=${params.prePlayoutId}, " +
                "playbackType=${params.playbackType}" +
                ")"
        )
        val playbackType = when (params.playbackType) {
            SpsCallType.LINEAR -> "LINEAR"
            SpsCallType.VOD -> "VOD"
            SpsCallType.SINGLE_LIVE_EVENT -> "EVENT"
            SpsCallType.DOWNLOAD, SpsCallType.PREVIEW -> {
                // Reports the error through the callback and returns, so onSuccess is never called
                // for these types.
                callback.onError(SpsLibraryError("INVALID_PLAYBACK_TYPE"))
                return
            }
        }
        val request = PreauthorizedConsolidatedStreamStartRequest(
            prePlayoutId = params.prePlayoutId,
            metadataToken = params.metadataToken,
            playbackType = playbackType,
            serviceKey = params.serviceKey,
            contentId = params.contentId
        )
        // The anonymous callback adapts the network response into a heartbeat payload; errors are
        // passed through unchanged.
        spsNetworkWrapper.preauthorizedConsolidatedStreamStart(
            request,
            object : SpsCallback<PreauthorizedConsolidatedStreamStartResponse> {
                override fun onError(errorInfo: SpsError) {
                    callback.onError(errorInfo)
                }

                override fun onSuccess(response: PreauthorizedConsolidatedStreamStartResponse) {
                    // Copies the heartbeat URL and allowed-missed count, and narrows the period in
                    // milliseconds with toInt.
                    callback.onSuccess(
                        SpsHeartbeatPayload(
                            response.heartBeatUrl,
                            response.heartBeatPeriodInMillis.toInt(),
                            response.heartBeatAllowedMissed
                        )
                    )
                }
            }
        )
    }

    /**
     * Only one timer may exist. A second schedule without stopHeartbeatProcess throws
     * SpsHeartbeatExistsException, and the COPPA flag is fixed in the timer for its whole life.
     */
    override fun scheduleHeartbeatProcess(
        playbackEvents: SpsBasePlayEvents,
        streamPositionReader: SpsStreamPositionReader,
        privacyRestrictions: List<String>?,
        callback: SpsHeartbeatCallback
    ) {
        SpsLogger.LOGGER.log("scheduleHeartbeatProcess")
        val coppaApplies = hasCoppaRestriction(privacyRestrictions)
        if (heartbeatTimer != null) {
            throw SpsHeartbeatExistsException("Schedule HeartBeat was called again without calling stopHeartBeat")
        }
        // The slot is filled before the params are built, so the timer is already registered when
        // scheduleStartHeartbeat is called.
        heartbeatTimer =
            SpsHeartbeatTimer(spsHeartbeatHandler, streamPositionReader, coppaApplies, callback)
        // Heartbeat Params
        val heartbeatParams = buildHeartbeatParams(playbackEvents)
        heartbeatTimer?.scheduleStartHeartbeat(heartbeatParams)
    }

    /**
     * Does nothing when no heartbeat is scheduled. Otherwise it stops the timer and clears the
     * slot so a new schedule is allowed.
     */
    override fun stopHeartbeatProcess() {
        SpsLogger.LOGGER.log("stopHeartbeatProcess")
        heartbeatTimer?.let {
            it.stopHeartbeat()
            heartbeatTimer = null
        }
    }

    /**
     * Sends an empty finalise payload for the transaction.
     */
    override fun notifyDownloadFinalised(transactionId: String, callback: SpsCallback<SpsFinaliseDLResponsePayload>) {
        SpsLogger.LOGGER.log("notifyDownloadFinalised")
        val recordDownloadRequestPayload = SpsFinaliseDLRequestPayload()
        spsNetworkWrapper.notifyFinalisedDownload(transactionId, recordDownloadRequestPayload, callback)
    }

    /**
     * Sends an empty cancel payload for the transaction.
     */
    override fun notifyDownloadCancelled(transactionId: String, callback: SpsCallback<SpsCancelDLResponsePayload>) {
        SpsLogger.LOGGER.log("notifyDownloadCancelled")
        val recordDownloadRequestPayload = SpsCancelDLRequestPayload()
        spsNetworkWrapper.notifyCanceledDownload(transactionId, recordDownloadRequestPayload, callback)
    }

    /**
     * Unlike finalise and cancel, no request payload is built.
     */
    override fun notifyDownloadDeleted(transactionId: String, callback: SpsCallback<SpsDeleteDLResponsePayload>) {
        SpsLogger.LOGGER.log("notifyDownloadDeleted")
        spsNetworkWrapper.notifyDeletedDownload(transactionId, callback)
    }

    /**********
     *
     * DOWNLOAD CONTROLLER
     *
     */
    override fun getDownloadToken(
        assetId: String,
        talviTia: Int?,
        callback: SpsCallback<SpsInitDLResponsePayload>
    ) {
        SpsLogger.LOGGER.log("getDownloadToken")

        // The base download device is used as is, without the DeviceParams overrides the playout
        // calls apply.
        val deviceRequest = contextUtils.getDevice(SpsCallType.DOWNLOAD)
        val spsInitDownloadRequest =
            SpsInitDLRequestPayload(
                assetId,
                deviceRequest,
                talviTia
            )
        spsNetworkWrapper.initDownload(spsInitDownloadRequest, callback)
    }

    override fun getDownloadInitToken(
        protectionType: OvpProtectionType,
        callback: SpsCallback<SpsBaseProtectionPayload>
    ) {
        // Passes the protection type straight to the wrapper.
        SpsLogger.LOGGER.log("getDownloadInitToken")
        spsNetworkWrapper.getInitDownloadToken(protectionType, callback)
    }

    override fun getDownloads(
        downloadStatus: SpsDownloadStatus,
        numberOfDaysSinceModified: Int,
        callback: SpsCallback<SpsGetDLResponsePayload>
    ) {
        SpsLogger.LOGGER.log("getDownloads")
        // Passes the status filter and the day window straight to the wrapper.
        spsNetworkWrapper.getDownloads(downloadStatus, numberOfDaysSinceModified, callback)
    }

    override fun doBatchUpdate(
        transactions: List<String>,
        status: SpsBatchUpdateStatus,
        callback: SpsCallback<SpsBatchUpdateDLResponsePayload>
    ) {
        // Pairs each transaction id with the same status. Example: ["t1", "t2"] gives two items
        // with that status; an empty list sends an empty batch. Unlike its neighbours, this method
        // writes no log line.
        val spsBatchItems = transactions.map {
            SpsDLBatchItemStatus(it, status)
        }
        val spsBatchUpdateDownloadRequest = SpsBatchUpdateDLRequestPayload(spsBatchItems)
        spsNetworkWrapper.batchUpdateDownloads(spsBatchUpdateDownloadRequest, callback)
    }

    /**
     * Skipped while a token request is pending, so a waiting getOttToken is not pushed into
     * NO_OTT_TOKEN mid-login.
     */
    override fun resetOTTToken() {
        val tokenState = spsTokenStateRepository.syncAndGetState()
        // Dont touch it if someone is awaiting it!
        if (tokenState != SpsTokenAvailabilityState.OTT_TOKEN_REQUEST_PENDING) {
            spsTokenStateRepository.setStateNoOttToken()
        }
    }

    /**
     * While a request is pending, the given token is dropped without any notice to the caller.
     */
    override fun updateOttToken(token: String) {
        val tokenState = spsTokenStateRepository.syncAndGetState()
        // Dont touch it if someone is awaiting it!
        if (tokenState != SpsTokenAvailabilityState.OTT_TOKEN_REQUEST_PENDING) {
            spsTokenStateRepository.setStateOk(token)
        }
    }

    /**
     * Sends one heartbeat directly through the heartbeat handler, independent of any scheduled
     * timer.
     */
    override fun doHeartbeat(
        heartbeatUrl: String,
        streamPosition: Long,
        privacyRestrictions: List<String>?,
        callback: SpsCallback<SpsHeartbeatStartResponsePayload>
    ) {
        SpsLogger.LOGGER.log("doHeartbeat")
        val coppaApplies = hasCoppaRestriction(privacyRestrictions)
        spsHeartbeatHandler.doHeartBeat(heartbeatUrl, streamPosition, coppaApplies, callback)
    }

    /**
     * Sends the stop request directly, with the COPPA flag worked out from the given restrictions.
     */
    override fun doHeartbeatStop(
        stopUrl: String,
        streamPosition: Long,
        privacyRestrictions: List<String>?,
        callback: SpsCallback<SpsHeartbeatStopResponsePayload>
    ) {
        SpsLogger.LOGGER.log("doHeartbeatStop")
        val coppaApplies = hasCoppaRestriction(privacyRestrictions)
        spsHeartbeatHandler.sendHeartbeatStop(
            stopUrl,
            streamPosition,
            coppaApplies,
            callback
        )
    }

    /**
     * The logout callback wraps the current request handler, so the handler sees the logout
     * result.
     */
    override fun requestLogout() {
        SpsLogger.LOGGER.log("deleteAllTokens")
        spsNetworkWrapper.logout(SpsLogoutCallback(spsRequestHandler))
    }

    /**
     * Read only by buildHeartbeatParams. It stays null unless setTestParams is called.
     */
    private var testParams: TestParams? = null

    /**
     * Replaces the token repository, the flow and the request handler whenever the test params
     * supply them. A later setClientParams reassigns these fields, so this must be called after it
     * to take effect.
     */
    override fun setTestParams(params: TestParams) {
        testParams = params
        params.tokenRepo?.let {
            spsTokenStateRepository = it
        }
        params.loginFlow?.let {
            ottTokenFlow = it
        }
        params.requestHandler?.let {
            spsRequestHandler = it
        }
    }

    /**
     * Replaces only this field. The request handler and heartbeat handler keep the wrapper built
     * in setClientParams.
     */
    fun setNetworkWrapper(wrapper: SpsNetworkWrapper) {
        spsNetworkWrapper = wrapper
    }

    override fun getAllBookmarks(
        offset: Int?,
        limit: Int?,
        since: Long,
        callback: SpsCallback<SpsGetAllBookmarksResponsePayload>
    ) {
        SpsLogger.LOGGER.log("getAllBookmarks")
        // Passes the nullable paging values straight to the asynchronous call.
        spsNetworkWrapper.getAllBookmarks(offset, limit, since, callback)
    }

    /**
     * Blocks the calling thread until the response arrives and takes non-null paging values.
     * Network failures surface as IOException instead of a callback.
     */
    @Throws(IOException::class)
    override fun getAllBookmarksSync(
        offset: Int,
        limit: Int,
        since: Long
    ): SpsGetAllBookmarksResponsePayload {
        SpsLogger.LOGGER.log("getAllBookmarksSync")
        return spsNetworkWrapper.getAllBookmarksSync(offset, limit, since)
    }

    override fun getBookmark(
        contentId: String,
        callback: SpsCallback<SpsGetSingleBookmarkResponsePayload>
    ) {
        SpsLogger.LOGGER.log("getBookmark")
        spsNetworkWrapper.getBookmark(contentId, callback)
    }

    /**
     * Stamps the bookmark with the time source's current universal time.
     */
    override fun createBookmark(
        contentId: String,
        streamPosition: Int,
        uuid: String,
        callback: SpsCallback<SpsCreateBookmarkResponsePayload>
    ) {
        SpsLogger.LOGGER.log("createBookmark")
        createBookmarkInternal(
            contentId,
            streamPosition,
            timeDataSource.universalTimeMillis,
            uuid,
            callback
        )
    }

    /**
     * Uses the caller's timestamp, and the uuid may be null, so no metadata is sent in that case.
     */
    override fun createBookmarkWithTimestampOverride(
        contentId: String,
        streamPosition: Int,
        eventTimestamp: Long,
        uuid: String?,
        callback: SpsCallback<SpsCreateBookmarkResponsePayload>
    ) {
        SpsLogger.LOGGER.log("createBookmarkWithTimestampOverride")
        createBookmarkInternal(contentId, streamPosition, eventTimestamp, uuid, callback)
    }

    override fun getRecentlyWatchedItems(callback: SpsCallback<SpsRecentlyWatchedResponsePayload>) {
        SpsLogger.LOGGER.log("getRecentlyWatched")
        // Always asks for 50 items; callers cannot change the count.
        spsNetworkWrapper.getRecentlyWatched(callback, 50)
    }

    override fun getPreview(
        contentId: String,
        talviTia: Int?,
        deviceParams: DeviceParams,
        callback: SpsCallback<SpsPreviewResponsePayload>
    ) {
        SpsLogger.LOGGER.log("getPreview")
        // Same overrides as buildDevice, applied to the PREVIEW device.
        val deviceRequest = contextUtils.getDevice(SpsCallType.PREVIEW).apply {
            maxVideoFormat = deviceParams.maxVideoFormat.name
            hdcpEnabled = deviceParams.hdcpEnabled
            insertPreferredVideoCodecCapability(deviceParams.videoCodec)
            supportedColorSpaces = deviceParams.colorSpace
        }
        val spsGetPreviewRequest = SpsGetPreviewRequestPayload(contentId, deviceRequest, talviTia)
        spsNetworkWrapper.getPreview(spsGetPreviewRequest, callback)
    }
}
