/*
 * Captures Android's MediaDrm type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.media.MediaDrm
import org.kodein.type.TypeReference

internal class MediaDrmRef : TypeReference<MediaDrm>()
