package app.shortform

import kotlinx.serialization.Serializable

/**
 * A rail or link node of a sections response (the values of a personalised response's rails and a
 * section response's rail). Decoded polymorphically by its subtypes' serial names.
 */
@Serializable
sealed interface ContentItem
