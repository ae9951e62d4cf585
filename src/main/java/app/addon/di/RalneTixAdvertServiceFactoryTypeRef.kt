/*
 * Captures RalneTixAdvertServiceFactory in its superclass type argument so Kodein can build a type
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.RalneTixAdvertServiceFactory
import org.kodein.type.TypeReference

class RalneTixAdvertServiceFactoryTypeRef : TypeReference<RalneTixAdvertServiceFactory>()
