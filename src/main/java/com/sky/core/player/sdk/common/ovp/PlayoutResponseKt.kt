/*
 * Copies any playout response with a new session, asset, variant resolution or stream variables
 * and returns the receiver's own concrete type. For session and variant resolution, null means
 * keep the current value. Asset and stream variables use sentinels, so an explicit null clears
 * them. The resolved values go to each subclass's data-class copy, which leaves all other fields
 * unchanged.
 */
@file:JvmName("PlayoutResponseKt")

package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution

import com.sky.core.player.addon.common.playout.TalviRia

/**
 * The unchecked cast to T holds because each branch calls copy on the receiver's own class, so the
 * result has the receiver's runtime type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : PlayoutResponse> T.copyWith(
    session: OVP.Session? = null,
    asset: OVP.Asset? = DO_NOT_OVERRIDE_ASSET,
    variantResolution: VariantResolution? = null,
    streamVariables: List<TalviRia>? = DO_NOT_OVERRIDE_STREAM_VARS,
): T {
    // Because null means keep the current value, this function cannot clear the session or the
    // variant resolution.
    val newSession = session ?: this.session
    // The === check compares identity, so a caller passing a different Asset instance that equals
    // the sentinel still overrides the asset.
    val newAsset = if (asset === DO_NOT_OVERRIDE_ASSET) this.asset else asset
    val newVariantResolution = variantResolution ?: this.variantResolution
    val newStreamVariables = if (streamVariables === DO_NOT_OVERRIDE_STREAM_VARS) this.streamVariables else streamVariables

    // The when has no else branch, so a new PlayoutResponse subclass needs its own branch here for
    // this to compile.
    return when (this) {
        is LivePlayoutResponse -> copy(
            session = newSession,
            asset = newAsset,
            streamVariables = newStreamVariables,
            variantResolution = newVariantResolution,
        )

        is SingleLiveEventPlayoutResponse -> copy(
            session = newSession,
            asset = newAsset,
            streamVariables = newStreamVariables,
            variantResolution = newVariantResolution,
        )

        is VodPlayoutResponse -> copy(
            session = newSession,
            asset = newAsset,
            streamVariables = newStreamVariables,
            variantResolution = newVariantResolution,
        )

        is FullEventReplayPlayoutResponse -> copy(
            session = newSession,
            asset = newAsset,
            streamVariables = newStreamVariables,
            variantResolution = newVariantResolution,
        )

        is PreviewPlayoutResponse -> copy(
            session = newSession,
            asset = newAsset,
            streamVariables = newStreamVariables,
            variantResolution = newVariantResolution,
        )

        is DownloadResponse -> copy(
            session = newSession,
            asset = newAsset,
            streamVariables = newStreamVariables,
            variantResolution = newVariantResolution,
        )
    } as T
}

// Sentinel defaults, compared by identity, meaning "keep the current value" (null is a valid override)
private val DO_NOT_OVERRIDE_ASSET = OVP.Asset(
    emptyList(),
    OVP.Capabilities(transport = ""),
)

/**
 * A list holding a freshly built TalviRia, so no list a caller passes is this instance.
 */
private val DO_NOT_OVERRIDE_STREAM_VARS = listOf(TalviRia("", mutableMapOf()))
