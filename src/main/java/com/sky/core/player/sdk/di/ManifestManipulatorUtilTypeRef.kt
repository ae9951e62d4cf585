/*
 * Captures nullable ManifestManipulatorUtil as a runtime generic type token for Kodein type-based
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ManifestManipulatorUtil

import org.kodein.type.TypeReference

class ManifestManipulatorUtilTypeRef : TypeReference<ManifestManipulatorUtil?>()
