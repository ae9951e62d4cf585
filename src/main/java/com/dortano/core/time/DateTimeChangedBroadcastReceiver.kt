/*
 * Enqueues clock-sync work whenever the system broadcasts a date, time or time-zone change, any of
 * which can shift the local wall clock. The base class onReceive runs first, and other actions do
 * nothing.
 */
package com.dortano.core.time

import android.content.Context
import android.content.Intent
import com.dortano.core.time.worker.SyncClockScheduler
import javax.inject.Inject

internal class DateTimeChangedBroadcastReceiver : InjectedBroadcastReceiver() {
    @Inject
    lateinit var syncClockWorkScheduler: SyncClockScheduler

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            Intent.ACTION_DATE_CHANGED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED,
            -> {
                syncClockWorkScheduler.enqueue()
            }
        }
    }
}
