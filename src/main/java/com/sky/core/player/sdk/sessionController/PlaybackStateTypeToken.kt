/*
 * A TypeReference subclass recording AssetImageEntity as its runtime type argument for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import app.player3.AssetImageEntity
import org.kodein.type.TypeReference

class PlaybackStateTypeToken : TypeReference<AssetImageEntity>()
