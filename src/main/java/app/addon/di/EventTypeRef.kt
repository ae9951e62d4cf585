/*
 * Captures addon.ads.TokenProvider in its superclass so Kodein can build a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import addon.ads.TokenProvider
import org.kodein.type.TypeReference

class EventTypeRef : TypeReference<TokenProvider>()
