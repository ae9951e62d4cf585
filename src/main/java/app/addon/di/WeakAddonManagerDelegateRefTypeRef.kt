/*
 * Captures an invariant WeakReference<AddonManagerDelegate>, so its token differs from the
 * out-projected tokens in the sibling WeakReference type references.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.addon.common.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

class WeakAddonManagerDelegateRefTypeRef : TypeReference<WeakReference<AddonManagerDelegate>>()
