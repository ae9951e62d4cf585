/*
 * Provides copyWith, which copies any of six PlayoutResponse subtypes while replacing only
 * session, asset, variant resolution and stream variables. It checks the concrete type and calls
 * that data class's own copy, then casts the result back to T. Because the when has no else
 * branch, it compiles only if these cases cover every PlayoutResponse subtype.
 */
package app.playout

import app.ads.playout.TalviRia
import streaming2.VariantResolution

// Sentinel defaults for copyWith: passing these keeps the current value.
private val DEFAULT_ASSET = Asset(emptyList(), Capabilities2(
    transport = "",
    protection = "",
    container = ""
))
/**
 * The check against this list uses identity (===), so an equal list built by a caller is still
 * applied as a new value. Only this exact instance means "keep".
 */
private val DEFAULT_STREAM_VARIABLES = listOf(TalviRia(
    variableName = "",
    values = emptyMap()
))

/**
 * Asset and stream variables may legitimately be set to null, so the default is a sentinel and not
 * null. For example, copyWith(asset = null) clears the asset, while copyWith() returns an equal
 * copy. Session and variant resolution use null to mean "keep the current value", so copyWith
 * cannot clear either of them.
 */
fun <T : PlayoutResponse> T.copyWith(
    session: SsaiSession? = null,
    asset: Asset? = DEFAULT_ASSET,
    variantResolution: VariantResolution? = null,
    streamVariables: List<TalviRia>? = DEFAULT_STREAM_VARIABLES,
): T = when (this) {
    is LivePlayoutResponse -> copy(
        session = session ?: this.session,
        asset = if (asset === DEFAULT_ASSET) this.asset else asset,
        variantResolution = variantResolution ?: this.variantResolution,
        streamVariables = if (streamVariables === DEFAULT_STREAM_VARIABLES) this.streamVariables else streamVariables
    ) as T

    is SingleLiveEventPlayoutResponse -> copy(
        session = session ?: this.session,
        asset = if (asset === DEFAULT_ASSET) this.asset else asset,
        variantResolution = variantResolution ?: this.variantResolution,
        streamVariables = if (streamVariables === DEFAULT_STREAM_VARIABLES) this.streamVariables else streamVariables
    ) as T

    is VodPlayoutResponse -> copy(
        session = session ?: this.session,
        asset = if (asset === DEFAULT_ASSET) this.asset else asset,
        variantResolution = variantResolution ?: this.variantResolution,
        streamVariables = if (streamVariables === DEFAULT_STREAM_VARIABLES) this.streamVariables else streamVariables
    ) as T

    is FullEventReplayPlayoutResponse -> copy(
        session = session ?: this.session,
        asset = if (asset === DEFAULT_ASSET) this.asset else asset,
        variantResolution = variantResolution ?: this.variantResolution,
        streamVariables = if (streamVariables === DEFAULT_STREAM_VARIABLES) this.streamVariables else streamVariables
    ) as T

    is PreviewPlayoutResponse -> copy(
        session = session ?: this.session,
        asset = if (asset === DEFAULT_ASSET) this.asset else asset,
        variantResolution = variantResolution ?: this.variantResolution,
        streamVariables = if (streamVariables === DEFAULT_STREAM_VARIABLES) this.streamVariables else streamVariables
    ) as T

    is DownloadResponse -> copy(
        session = session ?: this.session,
        asset = if (asset === DEFAULT_ASSET) this.asset else asset,
        variantResolution = variantResolution ?: this.variantResolution,
        streamVariables = if (streamVariables === DEFAULT_STREAM_VARIABLES) this.streamVariables else streamVariables
    ) as T
}
