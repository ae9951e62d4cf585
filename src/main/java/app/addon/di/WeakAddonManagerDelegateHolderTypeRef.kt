/*
 * Captures a WeakReference to an out-projected AddonManagerDelegate; the projection is part of the
 * token, as in WeakAddonManagerDelegateTypeRef.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.addon.common.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

class WeakAddonManagerDelegateHolderTypeRef : TypeReference<WeakReference<out AddonManagerDelegate>>()
