package com.dortano.feature.browse.repository

import browse.dto.BrowseError

/**
 * Container that allows a user to provide the implementation details for a specific use
 * case of handling a successful browse response.
 *
 * @param getErrors     A function that provides a List of [BrowseError] that the success response
 *                      contains.
 * @param mapToData     A function that extracts the desired data from the response, or null when
 *                      the response does not contain it.
 * @param invalidDataLoggerMessage      The message to log when the response does not contain
 *                                      the data required.
 */
internal data class BrowseSuccessResponseHelper<IN, OUT>(
    val getErrors: (IN) -> List<BrowseError>?,
    val mapToData: (IN) -> OUT?,
    val invalidDataLoggerMessage: String
)
