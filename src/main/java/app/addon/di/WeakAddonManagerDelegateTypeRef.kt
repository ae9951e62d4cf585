/*
 * Captures WeakReference with an out-projected AddonManagerDelegate, the same type
 * WeakAddonManagerDelegateHolderTypeRef captures.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.addon.common.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

class WeakAddonManagerDelegateTypeRef : TypeReference<WeakReference<out AddonManagerDelegate>>()
