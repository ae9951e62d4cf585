package com.dortano.ui.core

import sn0.e_2

/**
 * Wrap this value in an instance of [ConsumableEvent]
 */
@e_2
public fun <T> T.asEvent(): ConsumableEvent<T> = ConsumableEvent(this)
