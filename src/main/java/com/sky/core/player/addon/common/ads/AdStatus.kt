package com.sky.core.player.addon.common.ads

/**
 * Enum representing the different ad statuses of an Ad or CompanionAd
 */
public enum class AdStatus {
    /**
     * Lifecycle outcome shared by regular and companion ads; Unwatched is the state before any
     * outcome.
     */
    Unwatched,
    Watched,
    Skipped,
    Errored
}
