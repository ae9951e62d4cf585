/*
 * Captures AddonFactoryConfiguration in its superclass type argument so Kodein can read it back as
 * a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import org.kodein.type.TypeReference

class AddonFactoryConfigurationTypeRef2 : TypeReference<AddonFactoryConfiguration>()
