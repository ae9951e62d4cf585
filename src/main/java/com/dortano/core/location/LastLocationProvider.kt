/*
 * Abstraction for a one-shot suspending lookup of the last known coordinates.
 */
package com.dortano.core.location

import common.result.Result

public fun interface LastLocationProvider {
    public suspend fun getLastLocation(): Result<Coordinates, Throwable>
}
