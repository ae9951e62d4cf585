/*
 * Captures List<Addon>, keeping the element type so the token differs from other List types.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.addon.common.Addon
import org.kodein.type.TypeReference

class AddonListTypeRef2 : TypeReference<List<Addon>>()
