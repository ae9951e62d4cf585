/*
 * Captures the CvCueTriggerControllerImpl type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.cvcue.CvCueTriggerControllerImpl
import org.kodein.type.TypeReference

internal class CueRef : TypeReference<CvCueTriggerControllerImpl>()
