/*
 * Captures WeakReference<AddonManagerDelegate> with an invariant type argument, unlike the
 * WeakReference<out AddonManagerDelegate> token, so the argument survives erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

class CoreSingletonWeakAddonManagerDelegateTypeReference :
    TypeReference<WeakReference<AddonManagerDelegate>>()
