/*
 * Interface looked up through EntryPoints.get to reach the observer factory.
 */
package com.dortano.feature.offlinenotification

internal interface OfflineNotificationComponent {

    fun observerFactory(): OfflineNotificationManager.Factory
}
