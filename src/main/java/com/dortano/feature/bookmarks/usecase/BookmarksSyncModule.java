/*
 * Binds SyncFailedBookmarksUseCase to an implementation that combines the bookmark repository with
 * the authentication, failover and current persona checks. Being unscoped, it yields a new use
 * case for each injection, all over the singleton repository.
 */
package com.dortano.feature.bookmarks.usecase;

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.bookmarks.repository.BookmarkRepository;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;

import dagger.Module;
import dagger.Provides;

/** The sync of the bookmarks that failed to reach the server, which the unsynced bookmarks worker runs. */
@Module
public final class BookmarksSyncModule {
    /**
     * No instance needed: the only provider is static.
     */
    private BookmarksSyncModule() {
    }

    @Provides
    static SyncFailedBookmarksUseCase provideSyncFailedBookmarksUseCase(BookmarkRepository bookmarksRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, IsFailoverUseCase isFailoverUseCase,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new SyncFailedBookmarksUseCaseImpl(bookmarksRepository, isUserAuthenticatedUseCase, isFailoverUseCase,
                getCurrentPersonaUseCase);
    }
}
