/*
 * Describes one named, typed sign-in field for serialization.
 */
package auth.signin.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import serialization2.AnySerializer

/**
 * AnySerializer handles value, whose runtime type is not fixed.
 */
@Serializable
@Instrumented
data class SignInField(
    val name: String?,
    @Serializable(with = AnySerializer::class)
    val value: Any?,
    val type: String?
)
