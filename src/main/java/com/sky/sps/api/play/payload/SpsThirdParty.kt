/*
 * Lists by name the third-party services the payload can refer to.
 */
package com.sky.sps.api.play.payload

enum class SpsThirdParty {
    COMSCORE,
    FREEWHEEL,
    CONVIVA,
    VELNODEX,
    FRIENDS,
    FRV4,
    RALNETIX,
}
