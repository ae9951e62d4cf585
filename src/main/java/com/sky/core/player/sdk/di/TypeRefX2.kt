/*
 * Captures nullable provider.Provider as a runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class TypeRefX2 : TypeReference<provider.Provider?>()
