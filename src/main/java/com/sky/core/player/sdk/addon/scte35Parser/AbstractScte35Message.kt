/*
 * Base for SCTE-35 messages that holds a mutable splice info section, null until set, and prints
 * it or "not set" when absent.
 */
package com.sky.core.player.sdk.addon.scte35Parser

public abstract class AbstractScte35Message : Scte35Message {
    override var spliceInfo: SpliceInfoSection? = null

    override fun toString(): String {
        val info = spliceInfo
        val fallback = "not set"
        val shown: Any? = if (info == null) fallback else info
        return "spliceInfoSection=$shown"
    }
}
