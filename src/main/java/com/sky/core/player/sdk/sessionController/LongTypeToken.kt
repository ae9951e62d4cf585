/*
 * A TypeReference subclass recording Long as its runtime type for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

class LongTypeToken : TypeReference<Long>()
