/*
 * Interface supplying universal time in milliseconds; implementations choose the clock.
 */
package com.sky.sps.time

interface TimeDataSource {
    fun getUniversalTimeMillis(): Long
}
