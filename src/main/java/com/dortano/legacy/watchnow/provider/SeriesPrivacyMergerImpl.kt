/*
 * Combines a rail's and a downloaded series' privacy restrictions. When the rail list is null or
 * empty, the downloaded list is returned as is. Otherwise, rail entries missing from the
 * downloaded list are appended to that list in place.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class SeriesPrivacyMergerImpl : SeriesPrivacyMerger {
    override fun mergePrivacyRestrictions(
        railSeriesPrivacyRestrictions: ArrayList<String>?,
        downloadedSeriesPrivacyRestrictions: ArrayList<String>?,
    ): ArrayList<String>? {
        return when {
            isEmptyRestrictions(railSeriesPrivacyRestrictions) -> {
                downloadedSeriesPrivacyRestrictions
            }
            // The rail list is known to be non-empty here, and the else branch also implies a
            // non-empty downloaded list, so both !! operands are non-null.
            isMergeTrivial(
                railSeriesPrivacyRestrictions,
                downloadedSeriesPrivacyRestrictions,
            ) -> railSeriesPrivacyRestrictions
            else -> mergeMissingRestrictions(
                railSeriesPrivacyRestrictions!!,
                downloadedSeriesPrivacyRestrictions!!,
            )
        }
    }

    private fun isEmptyRestrictions(
        railSeriesPrivacyRestrictions: ArrayList<String>?,
    ) = railSeriesPrivacyRestrictions.isNullOrEmpty()

    /**
     * The == check compares the lists element by element in order, so equal content returns the
     * rail list unchanged.
     */
    private fun isMergeTrivial(
        railSeriesPrivacyRestrictions: ArrayList<String>?,
        downloadedSeriesPrivacyRestrictions: ArrayList<String>?,
    ) = downloadedSeriesPrivacyRestrictions.isNullOrEmpty() ||
            railSeriesPrivacyRestrictions == downloadedSeriesPrivacyRestrictions

    private fun mergeMissingRestrictions(
        railSeriesPrivacyRestrictions: ArrayList<String>,
        downloadedSeriesPrivacyRestrictions: ArrayList<String>,
    ): ArrayList<String> {
        // This mutates and returns the caller's downloaded list. For example, rail [a, b] and
        // downloaded [b, c] give [b, c, a].
        railSeriesPrivacyRestrictions.forEach { restriction ->
            if (restriction !in downloadedSeriesPrivacyRestrictions) {
                downloadedSeriesPrivacyRestrictions.add(restriction)
            }
        }
        return downloadedSeriesPrivacyRestrictions
    }
}
