/*
 * Captures the SdkDatabases type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.db.SdkDatabases
import org.kodein.type.TypeReference

internal class SdkDatabasesRef : TypeReference<SdkDatabases>()
