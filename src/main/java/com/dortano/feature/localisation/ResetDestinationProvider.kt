package com.dortano.feature.localisation

import kotlin.reflect.KClass

/**
 * Provides the activity classes that the reset flow navigates to.
 */
public interface ResetDestinationProvider {
    /** Activity shown once the reset has completed. */
    public val resetCompleteDestination: KClass<*>

    /** Activity that shows the service reset. */
    public val serviceResetDestination: KClass<*>

    /** Activity representing the app's home screen. */
    public val homeDestination: KClass<*>
}
