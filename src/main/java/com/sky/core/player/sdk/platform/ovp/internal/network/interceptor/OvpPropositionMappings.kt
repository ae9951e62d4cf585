/*
 * Maps each proposition to the proposition and provider values sent in OVP headers; OneApp has no
 * mapping and throws IllegalArgumentException, and Peacock and Now use different provider and
 * proposition strings.
 */
package com.sky.core.player.sdk.platform.ovp.internal.network.interceptor

import com.sky.core.player.sdk.data.Proposition

fun Proposition.asOvpProposition() = when (this) {
    Proposition.OneApp -> throw IllegalArgumentException("Unsupported proposition: $this")
    Proposition.Peacock -> "NBCUOTT"
    Proposition.SkyShowtime -> "SKYSHOWTIME"
    Proposition.ShowMax -> "SHOWMAX"
    Proposition.Now -> "NOWOTT"
}

fun Proposition.asOvpProvider() = when (this) {
    Proposition.OneApp -> throw IllegalArgumentException("Unsupported proposition: $this")
    Proposition.Peacock -> "NBCU"
    Proposition.SkyShowtime -> "SKYSHOWTIME"
    Proposition.ShowMax -> "SHOWMAX"
    Proposition.Now -> "NOWTV"
}
