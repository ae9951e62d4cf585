/*
 * Captures CoroutineScope for a Kodein type token, the same type CoroutineDispatcherTypeRef
 * captures.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

class CoroutineJobTypeRef : TypeReference<CoroutineScope>()
