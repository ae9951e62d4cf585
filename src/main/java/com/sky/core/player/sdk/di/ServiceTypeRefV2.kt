/*
 * Captures nullable kotlinx.serialization Json as a runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import kotlinx.serialization.json.Json

import org.kodein.type.TypeReference

class ServiceTypeRefV2 : TypeReference<Json?>()
