/*
 * Persistence contract for a single location entry: read it, overwrite it, or clear it.
 */
package com.dortano.core.location.repository

public interface LocationDataSource {
    public suspend fun getCachedLocation(): LocationEntity?
    public suspend fun clear()
    public suspend fun saveLocation(location: LocationEntity)
}
