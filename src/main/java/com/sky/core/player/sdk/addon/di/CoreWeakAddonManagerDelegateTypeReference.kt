/*
 * Captures WeakReference<out AddonManagerDelegate>. The out-projection is part of the captured
 * type, not just the erased WeakReference class.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

class CoreWeakAddonManagerDelegateTypeReference :
    TypeReference<WeakReference<out AddonManagerDelegate>>()
