/*
 * Labels for the ad stitcher type; None maps to the string "NA".
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

internal enum class SsaiStitcherType(val type: String) {
    Velnodex("Velnodex"),
    Adobe("Adobe"),
    None("NA")
}
