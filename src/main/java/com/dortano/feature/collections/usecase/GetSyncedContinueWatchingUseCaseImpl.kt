/*
 * Builds a flow for the continue-watching rail. A failover check gates everything, then the
 * bookmark sync finishes before the rail is requested through a Store read. Each repository
 * emission is mapped to a result holding the rail and a flag for the sync outcome, computed once
 * and reused for every emission.
 */
package com.dortano.feature.collections.usecase

import com.dortano.feature.bookmarks.usecase.SyncFailedBookmarksUseCase
import com.dortano.feature.collections.models.GetContinueWatchingRailInputFactory
import com.dortano.feature.collections.repository.PersonalisedRailRepository
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.StoreReadRequest

/**
 * GetSyncedContinueWatchingUseCaseImpl fetches the continue watching rail.
 *
 * Note we first attempt to sync any failed bookmarks; the emitted result reports whether that sync
 * succeeded. While profiles are in failover mode only a failure is emitted.
 */
internal class GetSyncedContinueWatchingUseCaseImpl(
    private val isFailoverUseCase: IsFailoverUseCase,
    private val getContinueWatchingRailInputFactory: GetContinueWatchingRailInputFactory,
    private val personalisedRailRepository: PersonalisedRailRepository,
    private val syncFailedBookmarksUseCase: SyncFailedBookmarksUseCase,
) : GroupLinkState {

    /**
     * channelFlow lets the suspend calls run in order inside the builder and forward mapped
     * results with send. Nothing runs until the flow is collected.
     */
    override operator fun invoke(): Flow<common.result.Result<GroupLinkState.Result, Throwable>> = channelFlow {
        if (isFailoverUseCase.execute()) {
            send(
                common.result.Result.Failure(
                    IllegalStateException("Profiles are in failover mode"),
                ),
            )
            // Returning closes the channel, so neither the sync nor the rail request runs.
            return@channelFlow
        }

        val syncFailedBookmarksResult = syncFailedBookmarksUseCase.execute(
            params = SyncFailedBookmarksUseCase.Params(),
        ).let { result ->
            if (result is common.result.Result.Success) {
                result.value
            } else {
                // Any non-Success result becomes null, which reduces the sync outcome to the
                // Boolean passed below.
                null
            }
        }

        // Collection suspends until the repository flow completes, and each emission is forwarded
        // in order.
        getContinueWatchingNative(syncFailedBookmarksResult != null).collect(this::send)
    }

    /**
     * The cached request with refresh set to true may emit a cached rail and then a fetched one,
     * so collectors can receive several results.
     */
    private suspend fun getContinueWatchingNative(bookmarksSynced: Boolean) =
        getContinueWatchingRailInputFactory.create().let { input ->
            personalisedRailRepository.getContinueWatchingRail(
                StoreReadRequest.cached(
                    input,
                    true,
                ),
            )
        }.map { result: common.result.Result<app.catalog2.AssetListResponse, Throwable> ->
            when (result) {
                is common.result.Result.Success -> {
                    common.result.Result.Success<GroupLinkState.Result, Throwable>(
                        GroupLinkState.Result(
                            groupLink = result.value,
                            bookmarksSynced = bookmarksSynced,
                        ),
                    )
                }

                is common.result.Result.Failure -> {
                    // Errors pass through unchanged, and the sync flag is dropped.
                    common.result.Result.Failure<GroupLinkState.Result, Throwable>(result.error)
                }
            }
        }
}
