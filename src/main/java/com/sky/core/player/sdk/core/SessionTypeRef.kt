/*
 * Captures PrefetchingControllerArgs through Kodein's TypeReference as a type token for injection.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import app.player3.PrefetchingControllerArgs
import org.kodein.type.TypeReference

internal class SessionTypeRef : TypeReference<PrefetchingControllerArgs>()
