/*
 * Kodein type token keeping SessionControllerArgs visible as a runtime generic type.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import app.player3.SessionControllerArgs
import org.kodein.type.TypeReference

internal class ListTypeRef : TypeReference<SessionControllerArgs>()
