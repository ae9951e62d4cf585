/*
 * Wraps a language tag string as the Store and cache key type.
 */
package com.dortano.feature.labels.repository

@JvmInline
value class Language(val languageTag: String)
