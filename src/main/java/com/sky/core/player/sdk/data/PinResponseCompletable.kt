/*
 * Groups three values, named for a PIN being set, overridden or cancelled, into one open class.
 */
package com.sky.core.player.sdk.data

import R4.a_2
import R4.p_2

open class PinResponseCompletable(
    val onPinSet: p_2,
    val onOverridePin: a_2,
    val onPinCancelled: a_2
)
