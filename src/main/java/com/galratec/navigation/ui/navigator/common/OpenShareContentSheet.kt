/*
 * Opens the system share sheet for a piece of plain text from the given activity, on the main
 * dispatcher.
 */
package com.galratec.navigation.ui.navigator.common

import android.app.Activity
import android.content.Intent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

@Instrumented
internal class OpenShareContentSheet(
    private val activity: Activity,
    private val dispatcherProvider: DispatcherProvider
) {
    suspend operator fun invoke(text: String) {
        withContext(dispatcherProvider.main()) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            // Wrapping the intent in a chooser with a null title makes the system show its app
            // picker each time, rather than a remembered default.
            val chooserIntent = Intent.createChooser(shareIntent, null)
            activity.startActivity(chooserIntent)
        }
    }
}
