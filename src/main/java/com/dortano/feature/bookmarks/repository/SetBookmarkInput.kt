package com.dortano.feature.bookmarks.repository

import bookmark.model.BookmarkEntity

/**
 * The bookmark the set-bookmark store sends to the bookmarking service.
 */
data class SetBookmarkInput(
    val bookmark: BookmarkEntity,
)
