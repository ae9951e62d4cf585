/*
 * Captures the PlayerController type through Kodein's TypeReference for dependency injection
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.playerController.PlayerController
import org.kodein.type.TypeReference

internal class PlayerControllerTypeRef : TypeReference<PlayerController>()
