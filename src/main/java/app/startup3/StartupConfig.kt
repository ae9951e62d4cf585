/*
 * Supplies the comparator used to order app initializers.
 */
package app.startup3

import app.startup.PriorityComparator
import com.galratec.integration.logging.LoggerAppInitializer
import com.galratec.integration.strictmode.StrictModeAppInitializer
import com.galratec.integration.tracing.MainThreadTracingAppInitializer
import com.dortano.core.cryptography.CipherMigrationAppInitializer

class StartupConfig {
    fun createStartupConfig(): PriorityComparator {
        // List position sets priority: tracing first, then strict mode, cipher migration and
        // logging; how unlisted initializers rank is up to PriorityComparator.
        val priority = listOf(
            MainThreadTracingAppInitializer::class,
            StrictModeAppInitializer::class,
            CipherMigrationAppInitializer::class,
            LoggerAppInitializer::class
        )
        return PriorityComparator(priority)
    }
}
