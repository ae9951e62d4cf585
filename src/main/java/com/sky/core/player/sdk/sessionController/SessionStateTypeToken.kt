/*
 * A TypeReference subclass recording PlayerEngineItemArgs as its runtime type argument for Kodein
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import app.player3.PlayerEngineItemArgs
import org.kodein.type.TypeReference

class SessionStateTypeToken : TypeReference<PlayerEngineItemArgs>()
