/*
 * Integration error whose message may be null and whose cause defaults to null.
 */
package com.sky.core.player.sdk.vpi

class VideoPlatformIntegrationException(message: String?, cause: Throwable? = null) : Exception(message, cause)
