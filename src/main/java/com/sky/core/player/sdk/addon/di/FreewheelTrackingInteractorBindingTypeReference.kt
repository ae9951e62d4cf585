/*
 * Captures the FreewheelTrackingInteractor interface type as a reified token, not the concrete
 * Impl class.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import org.kodein.type.TypeReference

class FreewheelTrackingInteractorBindingTypeReference : TypeReference<FreewheelTrackingInteractor>()
