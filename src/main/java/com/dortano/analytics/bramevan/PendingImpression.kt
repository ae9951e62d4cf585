/*
 * A contract for an impression that waits for submission and is identified by a string tracking
 * key.
 */
package com.dortano.analytics.bramevan

interface PendingImpression {
    val trackingKey: String
}
