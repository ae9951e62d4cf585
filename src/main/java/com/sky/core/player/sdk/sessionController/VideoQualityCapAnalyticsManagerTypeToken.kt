/*
 * A TypeReference subclass recording VideoQualityCapAnalyticsManager as its runtime type argument
 * for Kodein bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.trackselection.VideoQualityCapAnalyticsManager
import org.kodein.type.TypeReference

class VideoQualityCapAnalyticsManagerTypeToken : TypeReference<VideoQualityCapAnalyticsManager>()
