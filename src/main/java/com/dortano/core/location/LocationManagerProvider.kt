/*
 * Looks up the system LocationManager for a context; the !! makes it throw if the service is
 * unavailable.
 */
package com.dortano.core.location

import android.content.Context
import android.location.LocationManager
import androidx.core.content.ContextCompat

public object LocationManagerProvider {
    public fun provideLocationManager(context: Context): LocationManager {
        return ContextCompat.getSystemService(context, LocationManager::class.java)!!
    }
}
