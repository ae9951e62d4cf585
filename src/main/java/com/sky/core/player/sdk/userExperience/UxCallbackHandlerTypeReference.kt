/*
 * Subclassing Kodein's TypeReference captures the UxCallbackHandler type, so dependency bindings
 * and lookups can be keyed by it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.userExperience

import org.kodein.type.TypeReference

@OptIn(ExperimentalStdlibApi::class)
class UxCallbackHandlerTypeReference : TypeReference<UxCallbackHandler>()
