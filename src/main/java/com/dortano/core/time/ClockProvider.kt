/*
 * Supplies a system clock that uses the default time zone.
 */
package com.dortano.core.time

import java.time.Clock

object ClockProvider {
    internal fun systemDefaultClock(): Clock = Clock.systemDefaultZone()
}
