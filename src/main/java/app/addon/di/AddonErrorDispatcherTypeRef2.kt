/*
 * Captures AddonErrorDispatcherImpl, a concrete class rather than an interface, in its superclass
 * so a Kodein type token can be made.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.AddonErrorDispatcherImpl
import org.kodein.type.TypeReference

class AddonErrorDispatcherTypeRef2 : TypeReference<AddonErrorDispatcherImpl>()
