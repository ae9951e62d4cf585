package com.sky.core.player.sdk.uuid

/** Hands out random identifiers, so tests can fix them. */
interface UUIDService {
    fun getRandom(): String
}
