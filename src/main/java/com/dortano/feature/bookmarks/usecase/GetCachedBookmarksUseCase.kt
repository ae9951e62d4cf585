package com.dortano.feature.bookmarks.usecase

import core.usecase.FlowUseCaseWithParams
import bookmarks.Bookmark2 as Bookmark

/**
 * Return immediately any locally cached bookmarks (i.e. this does not try to
 * fetch any bookmarks from the cloud)
 */
interface GetCachedBookmarksUseCase : FlowUseCaseWithParams<Bookmark, GetCachedBookmarksUseCase.Params> {
    /**
     * An empty list is passed straight to the repository without any special handling here.
     */
    data class Params(val providerVariantIds: List<String>)
}
