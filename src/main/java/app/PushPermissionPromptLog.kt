/*
 * Fixed log text recorded before attempting the push permission prompt.
 */
package app

import kotlin.jvm.functions.Function0

object PushPermissionPromptLog : Function0<String> {
    override fun invoke() = "Attempting to execute requestPushPermissionPrompt()"
}
