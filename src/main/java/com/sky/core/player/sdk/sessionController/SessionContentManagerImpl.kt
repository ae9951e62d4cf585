/*
 * Requests playout for a session item from the OVP service and turns the answer into a
 * PlayoutResult for the caller. The public requestPlayout either waits for the user experience
 * controller to approve and then starts the session with the approved experience, or starts it
 * directly. OnceCallbacks route success to handlePlayoutResponse and failure to
 * handlePlayoutError. On success the response gets an optional CDN demotion and stream variant
 * resolution, and then manifest query parameters are appended to every endpoint and to the session
 * stream URL. The mutable sessionOptions is read at each of these steps and can be replaced by
 * updateSessionOptions at any time.
 */
package com.sky.core.player.sdk.sessionController

import android.net.Uri
import app.player.errors.OvpException
import app.player3.OvpErrorCode
import app.player3.OvpSessionItem
import app.player3.SessionItemBase as SessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.playout.Experience
import app.playout.PlayoutResponse
import app.playout.SsaiSession as Session
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.data.PinOvpError
import com.sky.core.player.sdk.sessionController.SessionContentResponse as PlayoutResult
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.ovpService.UserExperienceParams
import com.sky.core.player.sdk.sessionController.solvaria.LegacySolvaRiaResolver
import com.sky.core.player.sdk.sessionController.solvaria.OvpSolvaRiaResolver
import com.sky.core.player.sdk.sessionController.solvaria.SolvaRiaException
import com.sky.core.player.sdk.sessionController.solvaria.SolvaRiaResolver
import com.sky.core.player.sdk.sessionController.solvaria.UrlTemplate
import com.sky.core.player.sdk.userExperience.UserExperienceControllerInternal
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.util.moveFirstMatchToEnd
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import streaming2.VariantResolution
import org.kodein.di.DIAware
import org.kodein.di.factory
import org.kodein.di.instance
import logging.LogTag
import logging.Logger
import logging.tagFor

/**
 * The injected services are delegated properties on coreInjector, so each one is fetched when
 * first used rather than at construction. solvaRiaResolverProvider picks a resolver for each
 * playout response, and onOvpError receives OVP failures that are not turned into a PlayoutResult.
 */
@Instrumented
class SessionContentManagerImpl(
    private var sessionOptions: SessionOptions,
    private val sessionMetadata: SessionMetadata,
    private val onOvpError: (OvpException) -> Unit,
    coreInjector: DIAware,
    private val capabilities: Capabilities,
    private val solvaRiaResolverProvider: (PlayoutResponse, Capabilities) -> SolvaRiaResolver,
) : SessionContentManager {
    private val logTag: String = LogTag.tagFor(this, "SessionContentManager")
    private val ovpService: OVPService by coreInjector.instance()
    private val threadScope: ThreadScope by coreInjector.instance()
    private val urlUtil: UrlUtil by coreInjector.instance()
    /**
     * Yields a ManifestManipulatorUtil for a given Uri.Builder; applyManifestParams calls it once
     * per URL it rewrites.
     */
    private val manifestManipulatorUtilFactory: (Uri.Builder) -> ManifestManipulatorUtil by coreInjector.factory()

    /**
     * While this is null, notifySessionReady does nothing.
     */
    private var sessionListener: SessionEventListener? = null

    /**
     * Set at the start of the public requestPlayout; it becomes null when the item is not an
     * OvpSessionItem or has no session id.
     */
    override var contentSessionId: String? = null
        private set

    /**
     * Example: endpoints [A, B, C] with cdnName A become [B, C, A], and the session is replaced by
     * a Session.Original built from B's url and adsUrl. With no asset or an empty endpoint list,
     * the session is left untouched.
     */
    private fun filterEndpointsByCdn(playoutResponse: PlayoutResponse, cdnName: String) {
        // Moves the first endpoint of the given CDN to the end of the endpoint list
        playoutResponse.asset?.let { asset ->
            asset.endpoints = asset.endpoints.moveFirstMatchToEnd {
                it.name == cdnName
            }
        }

        // Re-points the session at the endpoint that is now first
        playoutResponse.asset?.endpoints
            ?.firstOrNull()
            ?.let { playoutResponse.session = Session.Original(streamUrl = it.url, adsUrl = it.adsUrl) }
    }


    /**
     * The original manifest query params from sessionOptions are added first; the lambda then runs
     * with the URL's Uri.Builder as receiver, which is passed on as readyUrlBuilder.
     */
    private fun buildUrlWithParams(
        url: String,
        assetType: PlaybackType,
        addAudioCodecs: Boolean
    ) : String {
        return urlUtil.addParamsToUrl(url, sessionOptions.originalManifestUrlQueryParams) {
            applyManifestParams(
                assetType = assetType,
                addAudioCodecs = addAudioCodecs,
                readyUrlBuilder = this
            )
        }
    }

    private fun applyManifestParams(
        assetType: PlaybackType,
        addAudioCodecs: Boolean,
        readyUrlBuilder: Uri.Builder
    ) {
        // Downloads, and options without the manifest manipulator, get only the original query
        // params.
        if (assetType != PlaybackType.Download &&
            this.sessionOptions.usesManifestManipulator) {
            manifestManipulatorUtilFactory(readyUrlBuilder)
                .appendForcedNarrativeParam()
                .enableAllAudioLanguages()
                .enableAllSubtitleLanguages()
                .takeIf{ addAudioCodecs }
                .also{ processor ->
                    processor?.addAudioCodecs(setOf(chooseAudioCodec()))
                }
        }
    }

    /**
     * Any SolvaRiaException from resolve passes up to handlePlayoutResponse. The returned response
     * may be a different object from the input, and both are logged for comparison.
     */
    private fun resolveStreamVariants(playoutResponse: PlayoutResponse): PlayoutResponse {
        val resolver = solvaRiaResolverProvider(playoutResponse, capabilities)
        logResolverType(resolver)
        val resolvedPlayoutResponse = resolver.resolve(playoutResponse, sessionOptions)
        logResponses(playoutResponse, resolvedPlayoutResponse)
        return resolvedPlayoutResponse
    }

    /**
     * Example: if the response has an experience and the stream URL template declares a variable
     * named audioCodecsQueryParam, this is false and no codec param is added. This is evaluated on
     * the resolved response.
     */
    private fun shouldAddAudioCodecs(playoutResponse: PlayoutResponse): Boolean =
        playoutResponse.experience == null ||
                "audioCodecsQueryParam" !in UrlTemplate(playoutResponse.session.streamUrl).variableNames

    /**
     * Forwards [error] to both the [onError] callback and the global [onOvpError] consumer.
     */
    private fun forwardError(onError: (OvpException) -> Unit, error: OvpException) {
        // The caller's callback runs before the global consumer.
        onError(error)
        onOvpError(error)
    }

    @SuppressWarnings("detekt:LongMethod")
    private fun requestPlayout(
        sessionItem: SessionItem,
        isPrefetchEnabled: Boolean,
        userExperienceController: UserExperienceController?,
        penalizedCdnName: String?,
        onPlayoutResponseReceived: (PlayoutResult) -> Unit,
        pinAttempts: Int,
        experience: Experience?,
        entryPointMetadataToken: String?
    ) {
        // A null experience sends no user experience params. Otherwise its fields are copied into
        // an OVP.Experience, together with the approval's entry point token.
        ovpService.startSession(
            sessionItem = sessionItem,
            sessionOptions = sessionOptions,
            sessionMetadata = sessionMetadata,
            isPrefetch = isPrefetchEnabled,
            userExperience = experience?.let {
                UserExperienceParams(
                    ovpExperience = OVP.Experience(it.experienceType, it.xpToken, it.partOf, it.prefetchAllowed, it.cdnDecisionRefreshTime),
                    entryPointMetadataToken = entryPointMetadataToken
                )
            },
            OnceCallbacks(
                onComplete = { playoutResponse ->
                    handlePlayoutResponse(
                        sessionItem,
                        userExperienceController,
                        penalizedCdnName,
                        onPlayoutResponseReceived,
                        playoutResponse
                    )
                },
                onError = { error -> handlePlayoutError(sessionItem, onPlayoutResponseReceived, pinAttempts, error) }
            )
        )
    }

    private fun handlePlayoutResponse(
        sessionItem: SessionItem,
        userExperienceController: UserExperienceController?,
        penalizedCdnName: String?,
        onPlayoutResponseReceived: (PlayoutResult) -> Unit,
        playoutResponse: PlayoutResponse
    ) {
        // The ready notification is posted before resolution, so it still fires when resolution
        // later fails with a SolvaRiaException.
        notifySessionOnMainThread(sessionItem)
        // The controller sees the response before CDN demotion and resolution.
        // filterEndpointsByCdn then reassigns fields on this same object.
        userExperienceController?.onPlayoutResponse(sessionItem, playoutResponse)
        if (penalizedCdnName != null) {
            filterEndpointsByCdn(playoutResponse, cdnName = penalizedCdnName)
        }

        try {
            // Resolution runs before the params are appended, so the params land on the resolved
            // URLs and the codec decision uses the resolved session.
            val result = playoutResponse
                .let(::resolveStreamVariants)
                .let { response ->
                    appendParamsToEndpoints(
                        playoutResponse = response,
                        addAudioCodecs = shouldAddAudioCodecs(response)
                    )
                }
            onPlayoutResponseReceived(PlayoutResult.Success(result))
        } catch (error: SolvaRiaException) {
            // Only resolver failures become an Error result here; any other exception escapes this
            // callback.
            onPlayoutResponseReceived(PlayoutResult.Error(error))
        }
    }

    /**
     * apply mutates the given response and returns that same object. Each endpoint is replaced by
     * a copy with its url rewritten, and a null or empty endpoint list is skipped.
     */
    private fun appendParamsToEndpoints(
        playoutResponse: PlayoutResponse,
        addAudioCodecs: Boolean
    ) = playoutResponse.apply {
        asset?.endpoints?.takeIf { it.isNotEmpty() }?.let { endpoints ->
             asset?.endpoints = endpoints.map {
                 it.copy(
                     url = buildUrlWithParams(it.url, playoutResponse.playbackType, addAudioCodecs = addAudioCodecs)
                 )
             }
        }

        // The cast requires the session to be Session.Original at this point; any other subtype
        // throws ClassCastException, which the SolvaRiaException handler in
        // handlePlayoutResponse does not catch.
        this.session = (this.session as Session.Original).copy(
            streamUrl = buildUrlWithParams(
                url = playoutResponse.session.streamUrl,
                assetType = playoutResponse.playbackType,
                addAudioCodecs = addAudioCodecs
            )
        )
    }

    private fun handlePlayoutError(
        sessionItem: SessionItem,
        onPlayoutResponseReceived: (PlayoutResult) -> Unit,
        pinAttempts: Int,
        error: Exception
    ) {
        // In the non-pin OVP branch the caller's response callback is never invoked; only
        // onOvpError hears about the failure.
        if (error is OvpException) {
            val errorCode = OvpErrorCode.findByStatusCode(error.statusCode.orEmpty())
            // Three OVP codes count as PIN errors, but only an OvpSessionItem turns them into a
            // WaitingForPin result.
            val isPinError = errorCode in listOf(
                OvpErrorCode.OVP_00019,
                OvpErrorCode.OVP_00020,
                OvpErrorCode.OVP_00101
            )
            if (isPinError
                && sessionItem is OvpSessionItem
            ) {
                // errorCode cannot be null here because it matched a list entry. valueOf throws
                // IllegalArgumentException if PinOvpError has no constant with that name.
                onPlayoutResponseReceived(PlayoutResult.WaitingForPin(PinOvpError.valueOf(errorCode!!.name), pinAttempts))
            } else {
                // exception from OVP/content - relays as it is
                onOvpError(error)
            }
        } else {
            // Exceptions that are not OvpException become an Error result and do not reach
            // onOvpError.
            onPlayoutResponseReceived(PlayoutResult.Error(error))
        }
    }

    private fun notifySessionOnMainThread(sessionItem: SessionItem) {
        // The notification always goes through threadScope so that the listener is called on the
        // main thread.
        threadScope.postInMainThreadIfNeeded(true) {
            notifySessionReady(sessionItem = sessionItem)
        }
    }

    private fun notifySessionReady(sessionItem: SessionItem) {
        (sessionItem as? OvpSessionItem)?.sessionData?.sessionId?.let {
            sessionListener?.onResumed()
        }
    }

    /**
     * Prefers the EAC-3 codec string when the device reports support, otherwise the AAC-LC string.
     */
    private fun chooseAudioCodec() =
        if (capabilities.supportsEac3()) AUDIO_CODEC_EC3 else AUDIO_CODEC_AAC_LC


    /**
     * Logs the original stream URL and each indexed endpoint, then the resolved ones with their
     * resolved stream profiles.
     */
    private fun logResponses(
        originalResponse: PlayoutResponse,
        resolvedResponse: PlayoutResponse
    ) {
        Logger.d(logTag) {
            buildString {
                append("Original session.streamUrl: ${originalResponse.session.streamUrl}\n")
                originalResponse.asset?.endpoints?.forEachIndexed { i, e -> append("Original asset.endpoint[$i]: $e\n") }
            }
        }
        Logger.d(logTag) {
            buildString {
                appendResolutionLine(
                    header = "Resolved session.streamUrl",
                    streamUrl = resolvedResponse.session.streamUrl,
                    firstLineValue = resolvedResponse.session.streamUrl,
                    resolution = resolvedResponse.variantResolution
                )
                resolvedResponse.asset?.endpoints?.forEachIndexed { i, endpoint ->
                    appendResolutionLine(
                        header = "Resolved asset.endpoint[$i]",
                        streamUrl = endpoint.url,
                        firstLineValue = endpoint.toString(),
                        resolution = resolvedResponse.variantResolution
                    )
                }
            }
        }
    }

    /**
     * Known resolver types get short labels; any other resolver is logged by its class's simple
     * name.
     */
    private fun logResolverType(solvaRiaResolver: SolvaRiaResolver) {
        Logger.i(logTag) {
            val resolverType = when (solvaRiaResolver) {
                is OvpSolvaRiaResolver -> "OVP"
                is LegacySolvaRiaResolver -> "legacy"
                else -> solvaRiaResolver::class.simpleName
            }
            "Using $resolverType stream variant resolver"
        }
    }

    private fun StringBuilder.appendResolutionLine(
        header: String,
        streamUrl: String,
        firstLineValue: String,
        resolution: VariantResolution
    ) {
        appendLine("$header: $firstLineValue")
        // Indents the profile line to sit under the value after ": ". Example: "Resolved
        // session.streamUrl" has 26 characters, giving 28 spaces.
        append(" ".repeat(header.length + 2))
        // A null profile means the resolution has no entry for this URL, and a marker line is
        // written instead.
        val profile = resolution.resolve(streamUrl)
        if (profile != null) {
            append("provider=${profile.streamingProvider}")
            append(", window=${profile.windowDuration}")
            append(", audioCodec=${profile.audioCodecs.joinToString("|")}")
            profile.maxDurationVariantUrl?.let { append(", fullManifestUrl=$it") }
        } else {
            append("\uD83D\uDEA8 missing stream info \uD83D\uDEA8")
        }
        appendLine()
    }


    override fun prepareContent(sessionItem: SessionItem) {
        ovpService.startSession(sessionItem)
    }

    override fun loadContent(sessionItem: SessionItem) {
        ovpService.endSession(sessionItem)
    }

    /**
     * URL building reads sessionOptions when a response arrives, so a change made between a
     * request and its response already applies to that response.
     */
    override fun updateSessionOptions(newSessionOptions: SessionOptions) {
        sessionOptions = newSessionOptions
    }

    override fun getPenalizedCdnName() : String {
        return chooseAudioCodec()
    }

    override fun addContentListener(listener: VideoPlatformIntegrationProvider.Listener) {
        ovpService.addListener(listener)
    }

    /**
     * contentSessionId is updated before approval. If the controller never invokes approved, no
     * session is started and response is never called.
     */
    override fun requestPlayout(
        sessionItem: SessionItem,
        pinAttempts: Int,
        isPrefetchEnabled: Boolean,
        penalizedCdnName: String?,
        userExperienceController: UserExperienceController?,
        response: (PlayoutResult) -> Unit
    ) {
        contentSessionId = (sessionItem as? OvpSessionItem)?.sessionData?.sessionId?.toString()
        if (userExperienceController != null) {
            userExperienceController.approve(
                sessionItem = sessionItem,
                isPrefetch = isPrefetchEnabled,
                approved = { experience, entryPointMetadataToken ->
                    requestPlayout(
                        sessionItem,
                        isPrefetchEnabled,
                        userExperienceController,
                        penalizedCdnName,
                        response,
                        pinAttempts,
                        experience,
                        entryPointMetadataToken
                    )
                }
            )
        } else {
            // Without a controller this starts the session directly, with no experience, and
            // passes a null controller to handlePlayoutResponse.
            ovpService.startSession(
                sessionItem = sessionItem,
                sessionOptions = sessionOptions,
                sessionMetadata = sessionMetadata,
                isPrefetch = isPrefetchEnabled,
                userExperience = null,
                OnceCallbacks(
                    onComplete = { playoutResponse ->
                        handlePlayoutResponse(
                            sessionItem,
                            null,
                            penalizedCdnName,
                            response,
                            playoutResponse
                        )
                    },
                    onError = { error -> handlePlayoutError(sessionItem, response, pinAttempts, error) }
                )
            )
        }
    }

    /**
     * The sessionMetadata parameter shadows the constructor property. Bookmark rules come from the
     * current sessionOptions, and bookmark errors go to both the given onError and onOvpError.
     */
    override fun refreshSession(
        sessionItem: SessionItem,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        onError: (OvpException) -> Unit
    ) {
        ovpService.updateBookmark(
            sessionItem = sessionItem,
            bookmarkRules = sessionOptions.bookmarkRules,
            sessionMetadata = sessionMetadata,
            streamPosition = streamPosition,
            onError = { error -> forwardError(onError, error) }
        )
    }

    /**
     * Passing null stops ready notifications.
     */
    override fun setSessionListener(sessionListener: SessionEventListener?) {
        this.sessionListener = sessionListener
    }

    /**
     * Codec strings for the audio codecs manifest parameter, chosen by chooseAudioCodec.
     */
    private companion object {
        const val AUDIO_CODEC_AAC_LC = "mp4a.40.2"
        const val AUDIO_CODEC_EC3 = "ec-3"
    }
}
