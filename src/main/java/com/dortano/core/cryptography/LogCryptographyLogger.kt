package com.dortano.core.cryptography

import app.report.ErrorReport
import logging.Log2

private const val TAG = "Cryptography"

/**
 * Writes cryptography events to the app log; errors and warnings carry an [ErrorReport] so they
 * are reported.
 */
internal class LogCryptographyLogger : CryptographyLogger {
    override fun logAvailability(availability: CryptographyLogger.StrongBoxAvailability) {
        Log2.info(tag = TAG) { availability.message }
    }

    override fun logError(message: String, throwable: Throwable) {
        Log2.error(ErrorReport(), throwable, TAG) { message }
    }

    override fun logWarning(message: String, throwable: Throwable) {
        Log2.warn(ErrorReport(), throwable, TAG) { message }
    }
}
