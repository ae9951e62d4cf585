/*
 * Enumerates named startup stages, each carrying a private integer state.
 */
package com.sky.core.player.sdk.sessionController

enum class StartupStage(private val state: Int) {
    AddonManagerInitStart(0),
    AnalyticsAddonsStarted(1),
    MakingPlayoutRequest(2),
    ActivatingDrm(3),
    FetchingAdsStart(4),
    FetchingAdsVamStart(5),
    InitializingAdSession(7)
}
