package com.fenrario.dortano

import android.content.Context

/** The TV program's application context, which [App] sets when it is created. */
object AppContext {
    lateinit var instance: Context
}
