/*
 * Exposes a message's type and its splice info section, which may be null.
 */
package com.sky.core.player.sdk.addon.scte35Parser

import com.sky.core.player.addon.common.scte35Parser.data.MessageType

interface Scte35Message {
    val type: MessageType
    val spliceInfo: SpliceInfoSection?
}
