/*
 * Subclassing Kodein's TypeReference captures the OVPService interface type, so dependency
 * bindings and lookups can be keyed on it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.ovpService.OVPService
import org.kodein.type.TypeReference

@OptIn(ExperimentalStdlibApi::class)
class OvpServiceTypeReference : TypeReference<OVPService>()
