/*
 * A duplicate C_2 token in its own class, with an identical captured type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.C_2
import org.kodein.type.TypeReference

class CoroutinesFactoryCoroutineScopeTypeReference2 : TypeReference<C_2>()
