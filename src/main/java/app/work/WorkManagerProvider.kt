/*
 * Wraps WorkManager.getInstance so that callers obtain the WorkManager singleton through one
 * point.
 */
package app.work

import android.content.Context
import androidx.work.WorkManager

object WorkManagerProvider {
    fun getWorkManager(context: Context): WorkManager {
        return WorkManager.getInstance(context)
    }
}
