/*
 * Logs multi-CDN messages at error level under the MultiCdn tag, prefixing each with its config
 * key, as in "[key] message".
 */
package com.dortano.backend.endpointconfiguration.multicdn

import com.dortano.backend.endpointconfiguration.EndpointConfiguration
import logging.Log

internal fun logMultiCdn(log: Log, key: EndpointConfiguration.ConfigKey, message: String) = log.error(tag = "MultiCdn") {
    formatLogMessage(key, message)
}

private fun formatLogMessage(key: EndpointConfiguration.ConfigKey, message: String): String {
    return "[$key] $message"
}
