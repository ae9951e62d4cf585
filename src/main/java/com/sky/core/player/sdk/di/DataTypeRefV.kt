/*
 * Captures nullable datasource.DataSource as a runtime type token for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class DataTypeRefV : TypeReference<datasource.DataSource?>()
