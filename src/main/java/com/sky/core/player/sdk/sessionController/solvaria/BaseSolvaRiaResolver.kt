/*
 * Turns a playout response into one whose stream URLs carry variant ids, and picks a DVR path from
 * the asset type and session options. resolve sends live assets through the DVR-mode check, other
 * non-download assets to resolveWithoutDvr, and downloads to a fixed resolution. Subclasses
 * implement the three hooks and can call buildResolvedResponse to rewrite the session URL and CDN
 * endpoints. NonDownloadVariantResolution numbers each distinct variant, writes that number into a
 * __variant query parameter, and later maps such a URL back to its SolvaRiaInfo. Apart from
 * VariantResolutionException, any failure leaves resolve as a VariantResolutionException with code
 * VARIANT_UNKNOWN.
 */
package com.sky.core.player.sdk.sessionController.solvaria

import com.sky.core.player.addon.common.LegacySolvaRiaData
import com.sky.core.player.sdk.common.DVRWindowMode
import app.playout.Cdn
import app.playout.SsaiSession
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.playout.PlayoutResponse
import app.playout.copyWith
import app.player3.SessionOptions
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import com.sky.core.player.sdk.sessionController.playoutRules
import com.sky.core.player.sdk.shared.model.SolvaRiaInfo
import com.sky.core.player.sdk.shared.model.SolvaRiaResolution
import com.sky.core.player.sdk.shared.model.StreamingProvider
import com.sky.core.player.sdk.shared.model.WindowDuration
import com.sky.core.player.sdk.util.UrlUtil
import kotlin.NoWhenBranchMatchedException

/**
 * Subclasses supply the log tag and the three resolve hooks; urlUtil is shared with
 * NonDownloadVariantResolution to add and read the variant parameter.
 */
internal abstract class BaseSolvaRiaResolver(
    protected val urlUtil: UrlUtil,
) : SolvaRiaResolver {

    protected companion object {
        /**
         * Resolves the DVR window duration from the stream URL and the asset type.
         */
        fun resolveWindowDuration(
            vanillaUrl: String,
            assetType: PlaybackType,
        ): WindowDuration? {
            val provider = resolveStreamingProvider(url = vanillaUrl, playbackType = assetType)
            // Branches follow the declaration order of StreamingProvider
            return when (provider.ordinal) {
                // The first declared provider gives four hours only for SingleLiveEvent and two
                // hours for every other type; the second always gives two hours.
                0 -> {
                    if (assetType == PlaybackType.SingleLiveEvent) {
                        // SingleLiveEvent has 4hr DVR window
                        WindowDuration.FourHours
                    } else {
                        WindowDuration.TwoHours
                    }
                }
                1 -> WindowDuration.TwoHours

                // The third and fourth providers get no window duration, and any provider declared
                // after them falls to the throwing branch.
                2,
                3 -> null

                else -> throw NoWhenBranchMatchedException()
            }
        }

        fun resolveStreamingProvider(
            url: String,
            playbackType: PlaybackType,
        ) = LegacySolvaRiaData.fromURL(url, playbackType).toStreamingProvider()

        fun getEndpoints(response: PlayoutResponse): List<Cdn> {
            // A missing asset is treated as an impossible state: fail throws IllegalStateException
            // carrying the assumption text.
            return response.asset?.endpoints ?: PlayoutResponseHasEndpointsAssumption.fail()
        }
    }

    /**
     * Set during base construction by calling the abstract getLogTag, so an override runs before
     * the subclass's own fields are initialized and must not read them.
     */
    @JvmField
    protected val logTag = resolveTag(getLogTag())

    protected abstract fun getLogTag(): String

    override fun resolve(
        playoutResponse: PlayoutResponse,
        sessionOptions: SessionOptions,
    ): PlayoutResponse {
        val response = playoutResponse
        val playerOptions = sessionOptions
        try {
            // The when is an expression, so it must cover every PlaybackType, and a new type
            // without a branch stops compiling.
            return when (response.assetType) {
                PlaybackType.Linear,
                PlaybackType.SingleLiveEvent,
                -> resolveDvrWindow(response, playerOptions)

                PlaybackType.VOD,
                PlaybackType.FullEventReplay,
                PlaybackType.Clip,
                PlaybackType.VerticalClip,
                PlaybackType.Preview,
                -> resolveWithoutDvr(response)

                // Downloads skip DVR handling and endpoint rewriting: only the variant resolution
                // is replaced, and its lookup ignores the URL.
                PlaybackType.Download -> response.copyWith(variantResolution = DownloadSolvaRiaResolution())
            }
        } catch (e: VariantResolutionException) {
            // Already typed failures pass through unchanged, so their own code is not replaced by
            // VARIANT_UNKNOWN.
            throw e
        } catch (e: Exception) {
            // Everything else is wrapped, such as the IllegalArgumentException from valueOf below
            // or from a require in buildResolvedResponse when it is raised inside a hook.
            throw VariantResolutionException(
                code = "VARIANT_UNKNOWN",
                detail = "Unexpected error while resolving stream variants",
                cause = e,
            )
        }
    }

    private fun resolveDvrWindow(
        response: PlayoutResponse,
        playerOptions: SessionOptions,
    ): PlayoutResponse {

        // Converts between the two mode enums by constant name; a name with no DVRWindowMode match
        // throws IllegalArgumentException.
        val requestedDvrWindowMode = DVRWindowMode.valueOf(playerOptions.dvrWindowMode.name)
        var playerDvrWindowMode: DVRWindowMode? = requestedDvrWindowMode
        val rules = response.playoutRules()
        // A null or false isDvrWindowSupported drops the request, so only an explicit true lets a
        // non-default mode through.
        if (rules.isDvrWindowSupported != true) playerDvrWindowMode = null

        if (playerDvrWindowMode == null) {
            playerDvrWindowMode = DVRWindowMode.DEFAULT
        }

        // Logs only when the fallback changed the mode; a refused DEFAULT request stays DEFAULT
        // and is not logged.
        if (playerDvrWindowMode != requestedDvrWindowMode) {
            CvsdkLog.i(
                tag = logTag,
                message = "Requested DVR mode (${playerOptions.dvrWindowMode}) is not allowed per business rules",
            )
        }

        // DEFAULT ends up on the same path as VOD.
        return when (playerDvrWindowMode) {
            DVRWindowMode.EXTENDED -> {
                resolveExtendedDvr(response)
            }

            DVRWindowMode.INFINITE,
            DVRWindowMode.GRADUAL,
            -> {
                resolveWithDvrMode(response, playerDvrWindowMode)
            }

            DVRWindowMode.DEFAULT -> {
                resolveWithoutDvr(response)
            }
        }
    }

    protected abstract fun resolveWithoutDvr(response: PlayoutResponse): PlayoutResponse
    protected abstract fun resolveExtendedDvr(response: PlayoutResponse): PlayoutResponse
    protected abstract fun resolveWithDvrMode(response: PlayoutResponse, dvrWindowMode: DVRWindowMode): PlayoutResponse

    /**
     * Data-class equality over every field, nested variants included, decides which variants
     * NonDownloadVariantResolution treats as one and gives a single id.
     */
    internal data class ResolvedVariantInfo(
        val vanillaUrl: String,
        val resolvedUrl: String,
        val streamingProvider: StreamingProvider,
        val windowDuration: WindowDuration,
        val audioCodecs: List<String>?,
        val minDurationVariantInfo: ResolvedVariantInfo?,
        val maxDurationVariantInfo: ResolvedVariantInfo?
    ) {
        /**
         * Takes the provider first and leaves both nested duration variants null.
         */
        constructor(
            streamingProvider: StreamingProvider,
            windowDuration: WindowDuration,
            vanillaUrl: String,
            resolvedUrl: String,
            audioCodecs: List<String>?
        ) : this(
            vanillaUrl,
            resolvedUrl,
            streamingProvider,
            windowDuration,
            audioCodecs,
            null,
            null
        )
    }

    @Suppress("NullableBooleanElvis")
    protected fun buildResolvedResponse(
        response: PlayoutResponse,
        variant: ResolvedVariantInfo,
        regularVariants: List<ResolvedVariantInfo>,
        infiniteDvrVariants: List<ResolvedVariantInfo?> = emptyList(),
        playerDvrWindowMode: DVRWindowMode? = null,
    ): PlayoutResponse {

        // No DVR must be passed as null, not DEFAULT; DEFAULT fails with IllegalArgumentException.
        require(playerDvrWindowMode != DVRWindowMode.DEFAULT)

        // The DVR mode is kept only if one was given and at least one infinite variant is
        // non-null; for example GRADUAL with infinite list [null, null] yields null, and the
        // response is built as without DVR.
        val actualDvrWindowMode = if (playerDvrWindowMode == null || !infiniteDvrVariants.any { it != null }) {
            null
        } else {
            playerDvrWindowMode
        }

        // With DVR active, the given variant is kept when some infinite variant has the same
        // resolved URL; otherwise the first non-null infinite variant becomes the main stream.
        val actualVariant = if (actualDvrWindowMode == null) {
            variant
        } else {
            if (infiniteDvrVariants.any { it?.resolvedUrl == variant.resolvedUrl }) {
                variant
            } else {
                infiniteDvrVariants.firstNotNullOf { it }
            }
        }

        // Flattens a list, skipping nulls and adding each variant's max-duration variant right
        // after it; min-duration variants are not added, so they get an id only if they also
        // appear elsewhere.
        fun Iterable<ResolvedVariantInfo?>.allOf(): Sequence<ResolvedVariantInfo> = sequence {
            this@allOf.forEach {
                if (it != null) {
                    yield(it)
                    it.maxDurationVariantInfo?.let { maxDurationVariantInfo ->
                        yield(maxDurationVariantInfo)
                    }
                }
            }
        }

        // The order sets the ids: regular variants, then infinite ones, then the main variant,
        // with duplicates keeping their first position. For example, regular [A, B], infinite
        // [null, C] where C has max variant D, and main A give A=1, B=2, C=3, D=4.
        val uniqueVariants = regularVariants.allOf() +
            infiniteDvrVariants.allOf() +
            sequenceOf(actualVariant)

        val nonDownloadResolution = NonDownloadVariantResolution(uniqueVariants, actualDvrWindowMode, urlUtil)

        val mainStream = nonDownloadResolution.resolveUrl(actualVariant)

        // Only an Original session can be rewritten; a session already modified for SSAI fails
        // through the assumption.
        val response2 = response.session.let {
            when (it) {
                is SsaiSession.Original -> {
                    val updatedSession = SsaiSession.Original(mainStream, it.adsUrl)
                    // Both lists are mapped position by position, so index i still refers to asset
                    // endpoint i.
                    val updatedRegularEndpoints = regularVariants
                        .map { variantInfo -> nonDownloadResolution.resolveUrl(variantInfo) }
                    val updatedInfiniteEndpoints = infiniteDvrVariants
                        .map { variantInfo -> variantInfo?.let { nonDownloadResolution.resolveUrl(it) } }

                    val asset = response.asset ?: PlayoutResponseHasEndpointsAssumption.fail()

                    // Regular variants must match the endpoints one to one; the infinite list is
                    // checked only when non-empty, and a null entry then means that endpoint has
                    // no infinite variant.
                    require(updatedRegularEndpoints.size == asset.endpoints.size)
                    if (updatedInfiniteEndpoints.isNotEmpty()) {
                        require(updatedInfiniteEndpoints.size == asset.endpoints.size)
                    }

                    // Null infinite URLs are dropped, so infinitePortion may be shorter than the
                    // endpoint list.
                    val infinitePortion = updatedInfiniteEndpoints
                        .mapIndexedNotNull { idx, url ->
                            url?.let {
                                val originalEndpoint = asset.endpoints[idx]
                                Cdn(
                                    url = it,
                                    name = originalEndpoint.name,
                                    adsUrl = originalEndpoint.adsUrl,
                                    priority = originalEndpoint.priority,
                                    original = false,
                                )
                            }
                        }

                    // Regular endpoints come first, marked original, with priorities raised by the
                    // count of infinite endpoints, while infinite copies keep the original
                    // priority. For example, priorities 1 and 2 with both infinite URLs present
                    // give infinite copies 1 and 2 and regular ones 3 and 4; a null priority stays
                    // null.
                    val updatedEndpoints = asset.endpoints.mapIndexed { idx, originalEndpoint ->
                        val url = updatedRegularEndpoints[idx]
                        Cdn(
                            url = url,
                            name = originalEndpoint.name,
                            adsUrl = originalEndpoint.adsUrl,
                            priority = originalEndpoint.priority?.plus(infinitePortion.size),
                            original = true,
                        )
                    } + infinitePortion

                    val updatedAsset = asset.copy(
                        endpoints = updatedEndpoints,
                    )

                    // The same resolution object that tagged the URLs is attached so
                    // resolveVariant can map them back.
                    response.copyWith(
                        session = updatedSession,
                        asset = updatedAsset,
                        variantResolution = nonDownloadResolution
                    )
                }

                is SsaiSession.SSAIModified -> ResolverRunsBeforeSsaiAssumption.fail()
            }
        }

        return response2
    }

    /**
     * Each subclass describes a broken precondition through toString; fail throws
     * IllegalStateException with that text and never returns.
     */
    private sealed class Assumption {
        fun fail(): Nothing {
            error("Assumption violation: $this")
        }
    }

    /**
     * There should always be some endpoints, we are resolving streams here after all
     */
    private data object PlayoutResponseHasEndpointsAssumption : Assumption() {
        /**
         * Trimmed and joined onto one line so the error message reads as a single sentence.
         */
        override fun toString(): String = """
            OVP response should always contain at least one endpoint (if not, this should have
            failed earlier when OVPIntegrationProvider was processing the response)
        """.trimIndent().replace("\n", " ")
    }

    /**
     * Stream resolution must happen before the session is modified with SSAI
     */
    private data object ResolverRunsBeforeSsaiAssumption : Assumption() {
        override fun toString(): String =
            "stream resolution should run before playout response session has been modified with SSAI "
    }

    /**
     * Ids are fixed at construction and depend on the order of the variant sequence it is given.
     */
    protected class NonDownloadVariantResolution(
        uniqueVariants: Sequence<ResolvedVariantInfo>,
        playerDvrWindowMode: DVRWindowMode?,
        private val urlUtil: UrlUtil,
    ) : SolvaRiaResolution {

        // Variant ids start at 1
        private val indexByVariant: Map<ResolvedVariantInfo, Int> = uniqueVariants
            .distinct()
            .withIndex()
            .associateBy({ it.value }, { it.index + 1 })

        /**
         * Declared after indexByVariant because its initializer calls resolveUrl, which reads that
         * map; with the order reversed, the map would not yet be initialized. Nested min and max
         * URLs are tagged here and get -1 when they have no id.
         */
        private val variantsByIndex: Map<Int, SolvaRiaInfo> = indexByVariant.entries.associateBy({ it.value }) {
            val variant = it.key
            val minDurationVariantUrl = variant.minDurationVariantInfo?.let { info ->
                resolveUrl(info)
            }
            val maxDurationVariantUrl = variant.maxDurationVariantInfo?.let { info ->
                resolveUrl(info)
            }

            SolvaRiaInfo(
                streamingProvider = variant.streamingProvider,
                windowDuration = variant.windowDuration,
                minDurationVariantUrl = minDurationVariantUrl,
                maxDurationVariantUrl = maxDurationVariantUrl,
                audioCodecs = variant.audioCodecs.orEmpty()
            )
        }

        /**
         * Only INFINITE and GRADUAL enable the infinite window; EXTENDED or null, which includes
         * the case with no usable infinite variants, gives DISABLED.
         */
        private val infiniteMode: SolvaRiaResolution.InfiniteDVRWindowMode = when (playerDvrWindowMode) {
            DVRWindowMode.INFINITE -> SolvaRiaResolution.InfiniteDVRWindowMode.DEFAULT
            DVRWindowMode.GRADUAL -> SolvaRiaResolution.InfiniteDVRWindowMode.GRADUAL
            else -> SolvaRiaResolution.InfiniteDVRWindowMode.DISABLED
        }

        fun resolveUrl(variant: ResolvedVariantInfo): String {
            // An unregistered variant gets id -1, which resolveVariant never finds because ids
            // start at 1.
            val id = indexByVariant[variant] ?: -1
            return urlUtil.addParamsToUrl(variant.resolvedUrl, mapOf("__variant" to "$id"))
        }

        override fun getInfiniteDvrWindowMode(): SolvaRiaResolution.InfiniteDVRWindowMode {
            return infiniteMode
        }

        /**
         * A missing or non-numeric __variant makes id null, and the map lookup then returns null,
         * as it also does for -1.
         */
        override fun resolveVariant(resolvedUrl: String): SolvaRiaInfo? {
            val id = urlUtil
                .uriParser(resolvedUrl)
                .getQueryParameter("__variant")
                ?.toIntOrNull()

            return variantsByIndex[id]
        }
    }

    /**
     * Used for downloads: DVR is always disabled and every URL maps to the same info, so no URL
     * needs a variant tag.
     */
    protected class DownloadSolvaRiaResolution : SolvaRiaResolution {
        override fun getInfiniteDvrWindowMode(): SolvaRiaResolution.InfiniteDVRWindowMode =
            SolvaRiaResolution.InfiniteDVRWindowMode.DISABLED

        override fun resolveVariant(resolvedUrl: String): SolvaRiaInfo {
            return SolvaRiaInfo(
                streamingProvider = StreamingProvider.EncodingCom,
                windowDuration = WindowDuration.FullEvent,
            )
        }
    }
}
