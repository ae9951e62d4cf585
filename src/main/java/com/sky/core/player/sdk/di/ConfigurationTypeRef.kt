/*
 * Captures nullable Configuration as a runtime type token for Kodein type-based lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration

import org.kodein.type.TypeReference

class ConfigurationTypeRef : TypeReference<Configuration?>()
