/*
 * Version predicates that MediaDrmCapabilities calls with Build.VERSION_CODES values to pick
 * API-specific paths.
 */
package com.sky.core.player.sdk.util

interface SdkChecker {
    fun isEquals(version: Int): Boolean
    fun isAbove(version: Int): Boolean
    fun isAboveOrEquals(version: Int): Boolean
    fun isBelow(version: Int): Boolean
    fun isBelowOrEquals(version: Int): Boolean
}
