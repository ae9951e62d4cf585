/*
 * Captures nullable SdkDatabasesImpl as a module-internal runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.db.SdkDatabasesImpl

import org.kodein.type.TypeReference

internal class DatabaseTypeRefZ2 : TypeReference<SdkDatabasesImpl?>()
