package com.sky.sps.api.bookmarking

/**
 * Response payload for creating a bookmark. It carries no data.
 */
class SpsCreateBookmarkResponsePayload
