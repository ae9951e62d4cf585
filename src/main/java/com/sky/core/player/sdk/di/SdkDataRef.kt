@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.EventSubscriptionManager
import org.kodein.type.TypeReference

/**
 * Type token for EventSubscriptionManager despite the SdkData name.
 */
internal class SdkDataRef : TypeReference<EventSubscriptionManager>()
