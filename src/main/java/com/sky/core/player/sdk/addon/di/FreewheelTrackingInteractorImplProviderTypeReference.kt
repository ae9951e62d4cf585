/*
 * Captures the concrete FreewheelTrackingInteractorImpl, which is a different type from the
 * FreewheelTrackingInteractor interface token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractorImpl
import org.kodein.type.TypeReference

class FreewheelTrackingInteractorImplProviderTypeReference :
    TypeReference<FreewheelTrackingInteractorImpl>()
