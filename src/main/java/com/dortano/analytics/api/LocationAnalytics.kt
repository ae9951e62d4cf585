/*
 * Page location values that default to empty strings, except subSection1, which defaults to null.
 */
package com.dortano.analytics.api

data class LocationAnalytics(
    val pageName: String = "",
    val siteSection: String = "",
    val subSection0: String = "",
    val subSection1: String? = null,
    val pageType: String = "",
)
