/*
 * Sealed set of start actions. Every concrete object is a Preload, a Play or, for NoOp, both, so
 * an exhaustive when over either kind must handle NoOp.
 */
package com.sky.core.player.sdk.sessionController

internal sealed interface StartAction {
    sealed interface Preload : FinishedAction
    sealed interface Play : FinishedAction

    sealed interface FinishedAction : StartAction

    sealed interface Override : StartAction {
        data object PreloadAfterFetch : Override, Preload
        data object PlayAfterFetch : Override, Play
    }

    data object PlayMedia : Play
    data object PreloadMedia : Preload
    data object FetchContentPreload : Preload
    data object FetchContentBuildPreload : Preload
    data object FetchContentPlay : Play
    data object FetchContentBuildPlay : Play
    data object NoOp : Preload, Play
}
