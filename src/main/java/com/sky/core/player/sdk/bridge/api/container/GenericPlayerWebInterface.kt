/*
 * Lets a handler report which message types it accepts and answer those messages asynchronously.
 */
package com.sky.core.player.sdk.bridge.api.container

interface GenericPlayerWebInterface {
    fun canHandle(type: String): Boolean
    suspend fun handleMessage(type: String, message: Any?): Any?
}
