package com.dortano.feature.browse.ui.screens.games

import vendor.message.MessageBridge

/**
 * Entry point through which the game screen's web view gets the vendor message bridges to attach.
 */
interface AdTrackingUtil {
    fun messageBridges(): Set<MessageBridge>
}
