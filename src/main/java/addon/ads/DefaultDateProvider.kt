/*
 * Supplies a fresh current date on every read and ignores any assigned date.
 */
package addon.ads

import com.sky.core.player.addon.common.DateProvider

import java.util.Date

class DefaultDateProvider : DateProvider {
    private var createdAt: Date = Date()

    override var currentDate: Date
        get() = Date()
        set(_) {}
}
