/*
 * Captures the EventSubscriptionManager type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.comcast.helio.subscription.EventSubscriptionManager
import org.kodein.type.TypeReference

internal class SdkDataRef : TypeReference<EventSubscriptionManager>()
