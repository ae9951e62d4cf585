package com.sky.core.player.sdk.addon.adbreakpolicy

/**
 * How can a user seek when ad breaks are enforced?
 */
public enum class AdBreakSeekPolicyEnforcementStrategy {
    /** Disallow any seek if unseen ad breaks present, but permit seek to the furthest seekable ad break from the start position  */
    FURTHEST,

    /** Disallow any seek if unseen ad breaks present, but permit seek to the closest seekable ad break  */
    CLOSEST,

    /** Disallow any seek if unseen ad breaks present */
    ALL,
}
