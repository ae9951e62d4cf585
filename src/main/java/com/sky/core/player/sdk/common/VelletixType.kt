/*
 * Single-value enum; VELLETIX_LIVE is its only constant.
 */
package com.sky.core.player.sdk.common

enum class VelletixType {
    VELLETIX_LIVE
}
