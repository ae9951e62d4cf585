package com.sky.core.player.sdk.addon.watermark.internal

import com.tordezo.asidott.AsidSecurityIssue

/** Returns a safe, non-null message for an ASiD security issue or "Unknown" if missing. */
internal fun AsidSecurityIssue?.safeMessage(): String = this?.message ?: "Unknown"

/** Extracts a safe, non-null message from a [Throwable], falling back to its first stack frame. */
internal fun Throwable.safeMessage(): String = message ?: stackTrace.firstOrNull()?.toString() ?: "Unknown"
