package com.galratec.core.asset.usecase

import app.catalog2.MenuItem2
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import result.Result

/**
 * Gets a fresh node, bypassing the cached value
 * Fetches the user content segments again and then reads the node
 *
 * Use this if you have already cached the initial value
 */
interface GetFreshNode {


    /**
     * Fetches the user content segments again and then reads the node for the [id]
     * @param id | The id of the node to retrieve
     */
    fun execute(
        id: String,
    ): Flow<Result<MenuItem2, ActionError>>
}
