package com.sky.core.player.addon.common

import java.util.Date

/** Source of the current date, so addons can be given a fixed clock. */
interface DateProvider {
    var currentDate: Date
}
