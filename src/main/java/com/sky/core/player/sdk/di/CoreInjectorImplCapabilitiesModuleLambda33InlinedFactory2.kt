/*
 * Captures SessionEventSink as a Kodein type token, separate from the SessionEventSource token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference
import session.SessionEventSink

class CoreInjectorImplCapabilitiesModuleLambda33InlinedFactory2 :
    TypeReference<SessionEventSink>()
