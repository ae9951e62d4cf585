/*
 * Wraps a collector so that only values that are true are passed on, and false values are dropped.
 */
package com.dortano.feature.verticalvideo.ui

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value as Boolean) {
            collector.emit(value)
        }
    }
}
