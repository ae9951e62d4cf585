/*
 * Declares merging of a rail's and a downloaded series' privacy restriction lists, either of which
 * may be null.
 */
package com.dortano.legacy.watchnow.provider

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface SeriesPrivacyMerger {
    fun mergePrivacyRestrictions(
        railSeriesPrivacyRestrictions: ArrayList<String>?,
        downloadedSeriesPrivacyRestrictions: ArrayList<String>?,
    ): ArrayList<String>?
}
