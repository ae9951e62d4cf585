/*
 * Captures AddonFactory in its superclass so Kodein can derive an unerased type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.AddonFactory
import org.kodein.type.TypeReference

class AddonFactoryTypeRef : TypeReference<AddonFactory>()
