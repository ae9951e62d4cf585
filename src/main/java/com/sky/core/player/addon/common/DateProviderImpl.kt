/*
 * Gives the current time: every read of currentDate builds a new Date, so an assigned value is
 * never returned.
 */
package com.sky.core.player.addon.common

import java.util.Date

class DateProviderImpl : DateProvider {
    override var currentDate: Date = Date()
        get() = Date()
}
