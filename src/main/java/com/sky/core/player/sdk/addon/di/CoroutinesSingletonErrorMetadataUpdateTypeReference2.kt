/*
 * A separate class that captures the same r_2 type as
 * CoroutinesSingletonErrorMetadataUpdateTypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.r_2
import org.kodein.type.TypeReference

class CoroutinesSingletonErrorMetadataUpdateTypeReference2 : TypeReference<r_2>()
