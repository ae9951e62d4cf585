package com.dortano.backend.endpointconfiguration.multicdn

import com.dortano.backend.endpointconfiguration.EndpointConfiguration
import logging.Log

/**
 * Logged at error level under the "MultiCdn" tag so multi-CDN decisions show up regardless of
 * verbosity.
 */
internal fun Log.logMultiCdn(key: String, message: String) = error(tag = "MultiCdn") {
    formatLogMessage(key, message)
}

private fun formatLogMessage(key: String, message: String): String {
    return "[${EndpointConfiguration.ConfigKey.of(key)}] $message"
}
