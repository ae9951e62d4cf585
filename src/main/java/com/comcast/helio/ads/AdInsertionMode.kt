/*
 * Enumerates the ad insertion modes an AsyncAltContentProvider reports through its mode.
 */
package com.comcast.helio.ads

enum class AdInsertionMode {
    NONE,
    INSERT,
    REPLACE
}
