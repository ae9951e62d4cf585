/*
 * Snapshot of whether to subscribe to account topics, and which ones.
 */
package com.dortano.feature.asyncnotifications.topics.account

import notification.Topic

data class AccountTopicsState(
    val subscribe: Boolean,
    val topics: List<Topic>,
)
