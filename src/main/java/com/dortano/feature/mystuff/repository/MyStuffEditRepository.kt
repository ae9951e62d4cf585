package com.dortano.feature.mystuff.repository

import app.errors3.AssetError
import common.result.Result

/**
 * A feature-specific repository with which to add and remove items from the user's `My Stuff`.
 */
public interface MyStuffEditRepository {
    /**
     * Remove an asset from the user's `My Stuff`, identified by its [id].
     *
     * @param id
     * The unique identifier for the asset.
     *
     * @return
     * A process result, being either a success or failure. The success type is unused. Failures
     * carry the [Throwable] that caused them.
     */
    public suspend fun remove(id: String): Result<Unit, Throwable>

    /**
     * Add an asset to the user's `My Stuff`, identified by its [id].
     *
     * @param id
     * The unique identifier for the asset.
     *
     * @return
     * A process result, being either a success or failure. The success type is unused. Failures
     * will return as an [AssetError] instance, being
     * [AssetError.AssetAlreadyAdded] when the service answers with status 409.
     */
    public suspend fun add(id: String): Result<Unit, AssetError>
}
