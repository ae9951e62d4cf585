/*
 * Answers whether a page type string is one of the two values PageTypeFlow emits.
 */
package com.dortano.feature.ixvirix.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Filters page types from location analytics.
 */
@Instrumented
class PageTypeMatcher {
    /**
     * Matching is exact and case-sensitive, so "home" or "Profile" yields false.
     */
    suspend operator fun invoke(pageType: String): Boolean = when (pageType) {
        "profile" -> true
        "browse" -> true
        else -> false
    }
}
