/*
 * Wraps a plain string so it can serve as a ViewId.
 */
package com.dortano.player.ui

@JvmInline
value class StringViewId(val value: String) : ViewId
