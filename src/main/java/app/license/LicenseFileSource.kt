/*
 * Opens the bundled licenses.json asset from the app's assets and hands it out as an InputStream.
 */
package app.license

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import licenses.LicensesJsonProvider
import java.io.InputStream

@Instrumented
class LicenseFileSource(private val context: Context) : LicensesJsonProvider {
    override fun read(): InputStream = context.assets.open("licenses.json")
}
