/*
 * Classifies ad manifests: detectAdManifestType yields DASH for .mpd paths, otherwise UNSUPPORTED.
 */
package com.comcast.helio.ads

enum class AdManifestType {
    DASH,
    UNSUPPORTED
}
