/*
 * Data class that ties a persona id and a channel service key to an Instant timestamp; equality
 * and hashing cover all three fields.
 */
package mimevia

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
data class MimeViaEntity(
    val personaId: String,

    val channelServiceKey: String,

    val timestamp: Instant,
)
