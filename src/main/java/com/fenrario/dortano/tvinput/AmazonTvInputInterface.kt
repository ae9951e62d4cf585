/*
 * Exposes WebView JavaScript calls that record login status and fill or clear the TV provider's
 * channel list. insertTvDatabase starts channel insertion on a background coroutine and passes a
 * work item to WorkManagerHelper. clearTvDatabase passes on its work item and then deletes channel
 * rows. Each bridge method logs which method failed and then rethrows the error.
 */
package com.fenrario.dortano.tvinput

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

import androidx.room.b
import androidx.room.d
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.work.PeriodicWorkRequest

import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.fenrario.dortano.deeplink.BroadcastCapabilities
import com.fenrario.dortano.util.CoroutineUtils
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.WorkManagerHelper

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AmazonTvInputInterface(val context: Context) {

  // Daily channel sync, first run five minutes after scheduling.
  val syncRequest: PeriodicWorkRequest =
    PeriodicWorkRequest.Builder(ChannelSyncJobService::class.java, 24, TimeUnit.HOURS)
      .setInitialDelay(5, TimeUnit.MINUTES)
      .build()

  companion object {
    // This flag is separate from AmazonSignInInterface.loggedIn, so each bridge keeps its own
    // value.
    val loggedIn = AtomicBoolean(false)
  }

  @JavascriptInterface
  fun setLoginStatus(isLoggedIn: Boolean) {
    try {
      loggedIn.set(isLoggedIn)
      BroadcastCapabilities.broadcast(context, Intent(), isLoggedIn)
    } catch (e: Throwable) {
      logFailure(e)
      throw e
    }
  }

  @JavascriptInterface
  fun insertTvDatabase() {
    try {
      // Insertion runs asynchronously, so the work passed on below may start before any channels
      // have been inserted.
      CoroutineUtils.createNewSafetyScope(Dispatchers.Default).launch {
        val channels = ChannelData().insertChannel(context)
        LogInstrumentation.i("TVInputSetupActivity", "Channels List $channels")
      }
      WorkManagerHelper.executeSafely(context, "AmazonTvInputInterface:insertTvDatabase", b(this, 5))
    } catch (e: Throwable) {
      logFailure(e)
      throw e
    }
  }

  @JavascriptInterface
  fun clearTvDatabase() {
    try {
      WorkManagerHelper.executeSafely(context, "AmazonTvInputInterface:insertTvDatabase", d(9))
      // With null selection and null arguments, the delete matches every row at the channels URI
      // that the provider lets this app remove.
      context.contentResolver.delete(TvContractCompat.Channels.CONTENT_URI, null, null)
    } catch (e: Throwable) {
      logFailure(e)
      throw e
    }
  }

  // Logs which bridge call failed; inlined so the stack frame index points at the caller.
  @Suppress("NOTHING_TO_INLINE")
  private inline fun logFailure(e: Throwable) {
    val element = Thread.currentThread().stackTrace[2]
    Logger.error("JavascriptInterfaceHelper", "${element.className}: ${element.methodName}", e)
  }

}
