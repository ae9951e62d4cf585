/*
 * Enumerates the supported experiences; it declares a single value.
 */
package com.sky.core.player.sdk.common

enum class SupportedExperiences {
    VELLETIX_LIVE,
}
