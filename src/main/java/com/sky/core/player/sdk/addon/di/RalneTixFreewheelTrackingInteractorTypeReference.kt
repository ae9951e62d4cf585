@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import org.kodein.type.TypeReference

/**
 * Same FreewheelTrackingInteractor key as the Freewheel binding, so RalneTix code resolves that
 * same binding.
 */
class RalneTixFreewheelTrackingInteractorTypeReference :
    TypeReference<FreewheelTrackingInteractor>()
