/*
 * Captures AddonManagerArgs as a Kodein type token; the class only supplies its superclass
 * argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.AddonManagerArgs
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49InlinedFactory3 :
    TypeReference<AddonManagerArgs>()
