@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.userExperience

import org.kodein.type.TypeReference

/**
 * Kodein type token used to bind or retrieve UxHeartbeatManager.
 */
@OptIn(ExperimentalStdlibApi::class)
class UxHeartbeatManagerTypeReference : TypeReference<UxHeartbeatManager>()
