/*
 * A TypeReference subclass recording VideoQualityCapSelector as its runtime type argument for
 * Kodein bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import org.kodein.type.TypeReference

class VideoQualityCapSelectorTypeToken : TypeReference<VideoQualityCapSelector>()
