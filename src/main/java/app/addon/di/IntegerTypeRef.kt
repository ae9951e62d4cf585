/*
 * Captures Kotlin Int in its superclass so Kodein can build a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import org.kodein.type.TypeReference

class IntegerTypeRef : TypeReference<Int>()
