/*
 * Contract for an optional title and subtitle that implementers supply.
 */
package com.dortano.feature.browse.ui.screens.browse

interface BrowseLabels {
    val title: String?
    val subtitle: String?
}
