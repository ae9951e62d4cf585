package app.catalog2

import app.navigation2.LinkTarget

/**
 * Holds up to three link targets, personalised, non-personalised and refresh, any of which may be
 * absent.
 */
data class SectionsLinks(
    val personalised: LinkTarget?,
    val nonPersonalised: LinkTarget?,
    val refresh: LinkTarget?
)
