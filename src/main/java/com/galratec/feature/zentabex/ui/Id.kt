/*
 * Gives a String its own type; inline, so usually unboxed.
 */
package com.galratec.feature.zentabex.ui

@JvmInline
value class Id(val value: String)
