/*
 * Sealed marker type with no members; any implementation must be declared in this same package and
 * module.
 */
package com.comcast.helio.api.player

sealed interface BandwidthStatisticStrategy
