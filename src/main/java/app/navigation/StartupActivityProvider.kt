/*
 * Supplies the reset destinations: MainActivity for home and after a service reset, and
 * LoadingActivity once a reset completes. Each getter returns a fixed class.
 */
package app.navigation

import com.dortano.feature.localisation.ResetDestinationProvider
import com.dortano.legacy.monolith.loading.LoadingActivity
import com.dortano.legacy.monolith.main.MainActivity
import kotlin.reflect.KClass

class StartupActivityProvider : ResetDestinationProvider {
    override val homeDestination: KClass<*> get() = MainActivity::class

    override val resetCompleteDestination: KClass<*> get() = LoadingActivity::class

    override val serviceResetDestination: KClass<*> get() = MainActivity::class
}
