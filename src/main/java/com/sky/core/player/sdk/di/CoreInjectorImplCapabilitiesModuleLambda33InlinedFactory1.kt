/*
 * Captures SessionEventSource as a Kodein type token; the class adds no members.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference
import session.SessionEventSource

class CoreInjectorImplCapabilitiesModuleLambda33InlinedFactory1 :
    TypeReference<SessionEventSource>()
