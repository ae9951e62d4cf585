/*
 * Holds a one-second cooldown duration as a shared default value.
 */
package com.dortano.feature.browse

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val defaultCooldown: Duration = 1.toDuration(DurationUnit.SECONDS)
