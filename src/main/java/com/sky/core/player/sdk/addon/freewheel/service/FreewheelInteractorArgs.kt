/*
 * Carries the DI container that FreewheelInteractorImpl uses to resolve its network, device and
 * tracking dependencies.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import org.kodein.di.DI

internal class FreewheelInteractorArgs(val kodein: DI)
