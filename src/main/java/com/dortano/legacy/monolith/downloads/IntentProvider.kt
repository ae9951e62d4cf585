/*
 * Builds an Intent for a notification id, which may be null.
 */
package com.dortano.legacy.monolith.downloads

import android.content.Intent

interface IntentProvider {
    fun createIntent(withNotificationId: Int?): Intent
}
