/*
 * A TypeReference subclass that keeps Long as a runtime type argument for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

class LongTypeRef : TypeReference<Long>()
