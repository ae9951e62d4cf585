/*
 * Supplies a user agent string through the userAgent property.
 */
package com.sky.core.player.sdk.util

interface UserAgentProvider {
    val userAgent: String
}
