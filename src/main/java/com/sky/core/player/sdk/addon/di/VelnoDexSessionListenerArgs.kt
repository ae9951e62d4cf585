/*
 * Carries a preferred media type together with a Kodein DI container.
 */
package com.sky.core.player.sdk.addon.di

import org.kodein.di.DI

internal class VelnoDexSessionListenerArgs(
    val preferredMediaType: String,
    val injector: DI
)
