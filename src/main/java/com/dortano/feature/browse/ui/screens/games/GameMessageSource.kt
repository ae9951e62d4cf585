/*
 * Exposes the message bridges for games; as a Set, it holds no duplicate bridges.
 */
package com.dortano.feature.browse.ui.screens.games

import vendor.message.MessageBridge

interface GameMessageSource {
    val messages: Set<MessageBridge>
}
