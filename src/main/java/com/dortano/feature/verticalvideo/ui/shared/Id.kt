/*
 * Inline String wrapper keeping Ids type-distinct from plain strings, usually unboxed.
 */
package com.dortano.feature.verticalvideo.ui.shared

import kotlin.jvm.JvmInline

@JvmInline
value class Id(
    val value: String,
)
