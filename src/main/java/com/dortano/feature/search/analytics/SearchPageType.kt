/*
 * Declares the four kinds of search page as plain enum constants.
 */
package com.dortano.feature.search.analytics

enum class SearchPageType {
    NoResults,
    Results,
    LandingCollection,
    LandingGroup
}
