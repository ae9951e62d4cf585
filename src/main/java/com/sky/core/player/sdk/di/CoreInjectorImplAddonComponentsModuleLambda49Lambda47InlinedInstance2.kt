/*
 * Captures String as a Kodein type token; it carries no tag or other state.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49Lambda47InlinedInstance2 :
    TypeReference<String>()
