/*
 * Logs an error, tagged Browse, when a rail's railInfo is a catalogue link whose id is not "live".
 * The message names the rail id, link id and caller-supplied location.
 */
package com.dortano.feature.browse.repository

import app.report.ErrorReport
import browse.dto.BrowseRail
import browse.dto.CatalogueLinkDto
import logging.Log2

internal fun checkLink(rail: BrowseRail, location: String) {
    reportUnexpectedCatalogueLink(rail, location)
}

// Logs catalogue links other than "live" that show up in a rail response.
private fun reportUnexpectedCatalogueLink(rail: BrowseRail, location: String) {
    val linkInfo = rail.railInfo
    // Case is ignored, so "LIVE" passes too, and rails whose railInfo is not a CatalogueLinkDto
    // are never reported.
    if (linkInfo is CatalogueLinkDto && !linkInfo.linkId.equals("live", ignoreCase = true)) {
        Log2.error(ErrorReport(), tag = "Browse") {
            "Unexpected CatalogueLink (id: ${rail.id}, linkId: ${linkInfo.linkId}) received in $location response"
        }
    }
}
