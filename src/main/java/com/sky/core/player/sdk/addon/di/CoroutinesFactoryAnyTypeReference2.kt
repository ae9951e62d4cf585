/*
 * Another Any token: a distinct class with the same captured type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

class CoroutinesFactoryAnyTypeReference2 : TypeReference<Any>()
