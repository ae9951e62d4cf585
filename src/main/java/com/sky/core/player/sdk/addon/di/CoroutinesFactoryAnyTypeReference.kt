/*
 * Captures plain Any as the type argument, with no generic parameters to keep.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

class CoroutinesFactoryAnyTypeReference : TypeReference<Any>()
