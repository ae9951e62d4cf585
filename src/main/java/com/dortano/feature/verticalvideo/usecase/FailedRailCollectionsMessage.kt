/*
 * Supplies, as a string-producing function, the log message for a rail whose collections failed to
 * fetch.
 */
package com.dortano.feature.verticalvideo.usecase

import app.catalog.model.RailDefinition

private class FailedRailCollectionsMessage(
    private val id: RailDefinition.ContentId,
) : () -> String {
    override fun invoke(): String {
        return "VerticalVideo failed to fetch collections for rail $id"
    }
}
