/*
 * Captures AddonFactory for a Kodein type token; AddonFactoryTypeRef captures the very same type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeReference

class AddonFactoryHolderTypeRef : TypeReference<AddonFactory>()
