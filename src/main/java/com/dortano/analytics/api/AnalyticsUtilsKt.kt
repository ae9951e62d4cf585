package com.dortano.analytics.api

import logcategory.LogCategory
import logging.Information
import java.util.Locale

/**
 * Any character outside letters, digits, underscore, pipe, colon, space and dash is dropped, so
 * "Home/Page!" becomes "HomePage" before lowercasing.
 */
private val unsafeCharsPattern = "[^A-Za-z0-9_|: -]".toRegex()

/**
 * Converts a [String] to a safe analytics key by removing unsafe characters and converting to
 * lowercase.
 *
 * It removes any characters that are not alphanumeric, underscores, pipes, colons, spaces, or dashes,
 * then converts the result to lowercase for consistency.
 *
 * @receiver the string to sanitize
 * @return a sanitized string without unsafe characters in lowercase
 */
public fun String.sanitizeKey(): String {
    // Empty input returns a fresh empty string without running the regex.
    if (isEmpty()) return ""
    return unsafeCharsPattern
        .replace(input = this, replacement = "")
        .lowercase()
}

/**
 * Joins at most the first five image types with the style map as `types|styleMap`.
 * Returns null when the style map is null or blank.
 */
public fun formatImageTypes(typesUsed: List<String>?, styleMap: String?): String? {
    // Keeps at most five types; a null list stays null and becomes an empty prefix below.
    val topFiveStyleMap = typesUsed?.take(5)

    // Only lists longer than five are logged, naming the types that were cut.
    if ((typesUsed?.size ?: 0) > 5) {
        Information.trace(
            LogCategory(),
            tag = "Popular Image Types",
        ) {
            "More than 5 image types detected. Only the first 5 will be reported. Dropped types: ${typesUsed?.drop(5)}"
        }
    }

    // A null or blank style map returns null even when image types are present.
    return if (styleMap.isNullOrBlank()) {
        null
    } else {
        "${topFiveStyleMap?.joinToString(",") ?: ""}|$styleMap"
    }
}

/**
 * Splits the page name on ':' and fills the site section fields from the reversed sections.
 */
internal suspend fun getSectionsFromPageName(pageName: String): ContextData {
    // "a:b:c" splits to [a, b, c] and is reversed to [c, b, a], so the last segment fills
    // SiteSection.
    val sectionsList = pageName
        .split(":")
        .toMutableList()

    sectionsList.reverse()

    return buildContextData {
        put(AnalyticsField.SiteSection, sectionsList.getOrNull(sectionWithMainDetails))
        // SubSection0 repeats SiteSection from index 0; missing indexes put null.
        put(AnalyticsField.SubSection0, sectionsList.getOrNull(sectionWithMainDetails))
        put(AnalyticsField.SubSection1, sectionsList.getOrNull(1))
        put(AnalyticsField.SubSection2, sectionsList.getOrNull(subSectionCount))
    }
}

internal fun String.toUrlSlug(): String = replace(" ", "-").lowercase(Locale.getDefault())
/**
 * Unlike sanitizeKey, returns the receiver unchanged when it is empty.
 */
internal fun String.sanitizeKeyOrOriginal(): String = takeIf { isNotEmpty() }?.run {
    replace(unsafeCharsPattern, "").lowercase()
} ?: this
internal fun String.spacesToDashes(): String = replace(" ", "-")

private const val subSectionCount = 2
private const val sectionWithMainDetails = 0
