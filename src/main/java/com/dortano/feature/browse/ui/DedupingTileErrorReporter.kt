/*
 * Logs each image-override error as a warning, but only the first time a given tile reports that
 * error type for that image area. errorsByTileId keeps every error already logged for the
 * instance's lifetime, so the same reporter must be reused across calls for deduping to work.
 */
package com.dortano.feature.browse.ui

import ui.common.OverrideImageError
import logging.Log
import logging.create as logAttributesOf
import app.report.ErrorReport

internal class DedupingTileErrorReporter : TileErrorReporter {

    private val errorsByTileId: MutableMap<String, MutableList<OverrideImageError>> = mutableMapOf()

    private fun noImageOverrideMessage(error: OverrideImageError): () -> String {
        return {
            "Failed to find an image with areaOption override for area ${error.imageArea}. tileId=${error.tileId}"
        }
    }

    private fun noImageAreaMessage(error: OverrideImageError): () -> String {
        return {
            "Failed to find an image for area ${error.imageArea}. tileId=${error.tileId}"
        }
    }

    override fun reportErrors(errorList: Set<OverrideImageError>) {
        for (error in errorList) {
            val previousErrors: MutableList<OverrideImageError> = errorsByTileId[error.tileId] ?: mutableListOf()
            // Two errors match on type and imageArea; the tileId already matches through the map
            // key.
            val isDuplicate = previousErrors.any { it.type == error.type && it.imageArea == error.imageArea }
            if (isDuplicate) {
                continue
            }
            previousErrors.add(error)

            // Both branches attach the same errorCode attribute and differ only in the message
            // text.
            when (error.type) {
                OverrideImageError.OverrideErrorType.NoImageOverrideError -> {
                    Log.w(
                        ErrorReport().withAttributes(logAttributesOf("errorCode" to "MobileHandledException")),
                        message = noImageOverrideMessage(error),
                    )
                }
                OverrideImageError.OverrideErrorType.NoImageAreaError -> {
                    Log.w(
                        ErrorReport().withAttributes(logAttributesOf("errorCode" to "MobileHandledException")),
                        message = noImageAreaMessage(error),
                    )
                }
            }
            // Stores the list back, which is needed when the tile was unseen and the list was just
            // created.
            errorsByTileId[error.tileId] = previousErrors
        }
    }
}
