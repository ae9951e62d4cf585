package com.galratec.feature.dorvenia.ui

/** The mini PDP's navigation arguments as its route gives them (tile, rail, page, parent page). */
interface DorveNiaLabels {
    val primaryText: String?
    val secondaryText: String?
    val actionText: String?
    val footerText: String?
}
