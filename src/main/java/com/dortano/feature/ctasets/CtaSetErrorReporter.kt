/*
 * Logs each CTA set error as a warning with an attached error report, but at most once per tile
 * and context pair. A set of pairs already reported is checked and then updated before the message
 * is built. Later errors for the same pair are therefore dropped, whatever their error type.
 */
package com.dortano.feature.ctasets

import app.cta.CtaSetContext
import app.cta.CtaSetError
import app.report.ErrorReport
import ctaset.ReportedError
import logging.Log
import logging.MarkerFactory

class CtaSetErrorReporter : CtaSetErrorListener {
    private val reportedErrors = mutableSetOf<ReportedError>()

    /**
     * Compares tileId by equality but the context by reference (===), so a distinct context object
     * that is equal to a stored one still counts as unreported.
     */
    private fun hasReported(
        tileId: String,
        ctaSetContext: CtaSetContext?
    ) = reportedErrors.any { it.tileId == tileId && it.ctaSetContext === ctaSetContext }

    private fun markReported(
        tileId: String,
        ctaSetContext: CtaSetContext?
    ) {
        reportedErrors.add(ReportedError(tileId, ctaSetContext))
    }

    override fun onCtaSetError(
        tileId: String,
        ctaSetError: CtaSetError,
        context: CtaSetContext?
    ) {
        if (!hasReported(tileId, context)) {
            markReported(tileId, context)
            // A null context yields an empty name in the message.
            val contextName = context?.name ?: ""
            val ctaKey = ctaSetError.ctaSetKey
            val message = when (ctaSetError) {
                is CtaSetError.CtaSetButtonNotAvailable -> "CtaSet Button not available with key=$ctaKey in $contextName for tile with id = $tileId"
                is CtaSetError.CtaSetNotFound -> "CtaSet not found with key=$ctaKey in $contextName with id = $tileId"
            }

            Log.w(
                ErrorReport().attach(
                    MarkerFactory.create(
                        "ctaSetKey" to ctaKey,
                        "errorType" to ctaSetError.errorType,
                        "tileId" to tileId
                    )
                ),
                tag = "CtaSets"
            ) {
                message
            }
        }
    }
}
