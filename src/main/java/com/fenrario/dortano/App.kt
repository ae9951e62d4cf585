package com.fenrario.dortano

import android.app.Application

/**
 * The TV program's Application, in no file of the first commit and written from its callers: the
 * lifecycle listener measures process time from [startTime], and [AppContext] holds its context.
 * This program's manifest names its own Application, so nothing creates this one here.
 */
open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContext.instance = this
    }

    companion object {
        /** System.nanoTime() when the process loaded the app's class. */
        val startTime: Long = System.nanoTime()
    }
}
