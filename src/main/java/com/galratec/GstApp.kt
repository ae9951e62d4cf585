/*
 * Application class that, after the base setup in super.onCreate, runs the injected startup task
 * once.
 */
package com.galratec

import app.BaseApplication
import javax.inject.Inject
import app.startup.StartupTask

internal class GstApp : BaseApplication() {
    @Inject lateinit var appInitializerExecutor : StartupTask

    override fun onCreate() {
        super.onCreate()
        appInitializerExecutor.execute()
    }
}
