/*
 * Declares the single refresh entry point that topic handlers implement.
 */
package com.dortano.feature.asyncnotifications.topics

internal interface TopicsHandler {
    fun refresh()
}
