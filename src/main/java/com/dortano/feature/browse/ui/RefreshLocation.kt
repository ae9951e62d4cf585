/*
 * Where a refresh happened, each carrying the string sent to analytics.
 */
package com.dortano.feature.browse.ui

enum class RefreshLocation(val value: String) {
    Page(value = "page"),
    Collection(value = "collection")
}
