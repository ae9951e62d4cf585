/*
 * Supplies a new random UUID string on every call.
 */
package com.sky.core.player.sdk.uuid

import java.util.UUID

class UUIDServiceImpl : UUIDService {
    override fun getRandom(): String {
        return UUID.randomUUID().toString()
    }
}
