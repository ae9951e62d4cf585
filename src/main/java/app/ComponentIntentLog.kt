/*
 * Log text for a sent intent, showing both the target component and the explicit intent.
 */
package app

import android.content.ComponentName
import android.content.Intent
import kotlin.jvm.functions.Function0

class ComponentIntentLog(
    private val component: ComponentName,
    private val intent: Intent,
) : Function0<String> {
    override fun invoke() = "Sent intent with component $component and explicit intent $intent"
}
