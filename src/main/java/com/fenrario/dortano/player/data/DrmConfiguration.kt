/*
 * Holds the licence request details and maps the numeric type to a DrmType.
 */
package com.fenrario.dortano.player.data

import com.sky.core.player.sdk.data.DrmType

data class DrmConfiguration(
    val type: Int,
    val licenceAcquisitionUrl: String,
    val customChallengeData: String,
    val deviceId: String
) {

    val drmType: DrmType
        get() {
            // Any value outside 0 to 2, such as 3 or -1, gives DrmType.None instead of failing.
            return when(type){
                0 -> DrmType.PlayReady
                1 -> DrmType.Widevine
                2 -> DrmType.VGC
                else -> DrmType.None
            }
        }

}
