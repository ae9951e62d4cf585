/*
 * Gives access to the detected version change as an Awaitable and runs a block with it.
 */
package com.dortano.core.versionchange

import com.dortano.core.coroutines.Awaitable

interface VersionChangeHandler {
    val versionChanges: Awaitable<VersionChange>

    suspend fun handle(block: suspend (VersionChange) -> Unit)
}
