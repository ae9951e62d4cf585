/*
 * Captures the Ktor HttpClient as a Kodein type token; the empty body adds no behaviour.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import io.ktor.client.HttpClient
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49Lambda44Lambda43InlinedInstanceDefault1 :
    TypeReference<HttpClient>()
