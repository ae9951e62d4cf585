@file:JvmName("UserExperienceControllerKt")

package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.data.SessionItem

/**
 * The provider variant id wins, and identifier is the fallback when it is null.
 */
internal fun SessionItem.resolveSessionKey(): String {
    return providerVariantId ?: identifier
}

/** The same key, for callers that pass the item as an argument. */
@JvmName("resolveSessionKeyOf")
internal fun resolveSessionKey(item: SessionItem): String = item.resolveSessionKey()

/** The key sessions are stored under. */
internal val SessionItem.sessionKey: String
    get() = resolveSessionKey()
