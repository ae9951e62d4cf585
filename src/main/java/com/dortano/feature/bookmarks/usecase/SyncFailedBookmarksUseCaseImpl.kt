/*
 * Runs the repository's bookmark sync for the current persona and returns its Result. Guards run
 * in order (failover, authentication, persona), and each one that fails returns a Failure carrying
 * a message instead of throwing.
 */
package com.dortano.feature.bookmarks.usecase

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.bookmarks.repository.BookmarkRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import common.result.Result

public class SyncFailedBookmarksUseCaseImpl(
    private val bookmarksRepository: BookmarkRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val isFailoverUseCase: IsFailoverUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : SyncFailedBookmarksUseCase {

    override suspend fun invoke(
        params: SyncFailedBookmarksUseCase.Params
    ): Result<Unit, Throwable> {
        // Checked before authentication, so failover reports its own message even for signed-out
        // users.
        if (isFailoverUseCase()) {
            return Result.Failure(Throwable("FailOver mode"))
        }

        if (!isUserAuthenticatedUseCase()) {
            return Result.Failure(Throwable("User is not authenticated"))
        }

        val personaId = getCurrentPersonaUseCase()?.id
        if (personaId == null) {
            return Result.Failure(Throwable("Unable to get personaId"))
        }

        // The repository's Result is returned unchanged, with clearOnFail passed straight through.
        return bookmarksRepository.syncBookmarks(
            personaId = personaId,
            clearOnFail = params.clearOnFail
        )
    }
}
