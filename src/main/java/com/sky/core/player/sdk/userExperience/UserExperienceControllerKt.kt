@file:JvmName("UserExperienceControllerKt")

package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.data.SessionItem

/**
 * The provider variant id wins, and identifier is the fallback when it is null.
 */
internal fun SessionItem.resolveSessionKey(): String {
    return providerVariantId ?: identifier
}
