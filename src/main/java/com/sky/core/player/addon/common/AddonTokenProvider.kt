/*
 * Supplies a token through a suspending call, which may yield null instead of a token.
 */
package com.sky.core.player.addon.common

interface AddonTokenProvider {
    suspend fun getToken(): String?
}
