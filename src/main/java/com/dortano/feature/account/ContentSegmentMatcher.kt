package com.dortano.feature.account

/**
 * Returns a boolean indicating whether the asset's list of content segments is null or empty, or whether
 * the user's list of content segments shares at least one entry with the upper-cased asset's list.
 */
public fun matchesContentSegments(assetContentSegments: List<String>?, userContentSegments: List<String>): Boolean {
    // An asset with no segments matches every user, including one with no segments.
    return if (assetContentSegments.isNullOrEmpty()) {
        true
    } else {
        // Only asset segments are upper-cased, so a match needs the user segments in upper case
        // already; for example, asset "uk" matches user "UK" but not user "uk".
        userContentSegments.intersect(assetContentSegments.map { it.uppercase() }.toSet()).isNotEmpty()
    }
}

/** The same check with the asset's segments as the receiver, the form that some callers use. */
@JvmName("matchesContentSegmentsOf")
public fun List<String>?.matchesContentSegments(userContentSegments: List<String>): Boolean =
    matchesContentSegments(this, userContentSegments)
