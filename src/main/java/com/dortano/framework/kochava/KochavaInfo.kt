package com.dortano.framework.kochava

/**
 * Provides the Kochava configuration values used for the initialization of the SDK
 */
interface KochavaInfo {
    /**
     * Only key is read to decide whether Kochava starts.
     */
    val appGuid: String
    val key: String
}
