/*
 * Subclassing Kodein's TypeReference captures the Clock type, so dependency bindings and lookups
 * can be keyed by it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.time.Clock
import org.kodein.type.TypeReference

@OptIn(ExperimentalStdlibApi::class)
class ClockTypeReference : TypeReference<Clock>()
