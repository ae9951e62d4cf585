/*
 * Reports a timeout as a NetworkApiException without a status code, so the message is the given
 * text alone.
 */
package com.sky.core.player.sdk.addon.networkLayer

class NetworkApiTimeoutException(message: String) : NetworkApiException(message, null)
