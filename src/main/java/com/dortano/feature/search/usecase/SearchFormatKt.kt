package com.dortano.feature.search.usecase

import search.ContentFormat

/**
 * Maps the [ContentFormat] to the API value.
 */
internal fun ContentFormat.toApiFormat(): String = mapFormatToApiValue()

/**
 * Maps the [ContentFormat] to the API value.
 */
private fun ContentFormat.mapFormatToApiValue(): String {
    // The when is exhaustive with no else, so any new ContentFormat must get an API value here.
    return when (this) {
        ContentFormat.LongForm -> "longform"
        ContentFormat.ShortForm -> "clip"
    }
}
