/*
 * Exception whose message reports available memory and the limited buffer in ms.
 */
package com.comcast.helio.api.player

class LowMemoryException(
        val available: Long,
        val bufferInMs: Long
) : Exception("Memory running low. available: $available, max limited buffer: $bufferInMs")
