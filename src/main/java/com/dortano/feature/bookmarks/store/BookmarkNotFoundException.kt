package com.dortano.feature.bookmarks.store

/**
 * The bookmarking service answered with no bookmark for the asset.
 */
class BookmarkNotFoundException(message: String) : Exception(message)
