/*
 * Loads a DorriLor for a slug from a Store, serving cached data without forcing a refresh. The
 * stream passes through filterLoading and toResult, and its first remaining emission is folded
 * into Result.Success or into Result.Failure carrying the Throwable.
 */
package com.galratec.feature.veldetro.repository

import com.galratec.feature.veldetro.store.VeldeTroKey
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.flow.first
import app.navigation.route.DorriLor
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import result.Result

internal class VeldeTroWidgetRepositoryImpl(
    private val veldeTroWidgetStore: Store<VeldeTroKey, DorriLor>,
) : VeldeTroWidgetRepository {

    /**
     * Unlike the flagged-state lookup, a failure here reaches the caller instead of being replaced
     * with a default, and no analytics event is recorded.
     */
    override suspend fun fetchWidget(slug: String): Result<DorriLor, Throwable> =
        veldeTroWidgetStore
            .stream(
                StoreReadRequest.cached(
                    key = VeldeTroKey(slug),
                    refresh = false,
                ),
            )
            .filterLoading()
            .toResult()
            .first()
            .fold(ifRight = { Result.Success(it) }, ifLeft = { Result.Failure(it) })
}
