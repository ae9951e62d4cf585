package com.dortano.persistence.files

import android.content.Context
import okio.Path
import okio.Path.Companion.toOkioPath

/**
 * Android implementation for [DirectoryProvider] to return the Path given by Android Context.
 */
internal class AppDirectories(private val context: Context) : DirectoryProvider {

    /**
     * Backed by Context.filesDir, which is private app storage that stays until the app is
     * uninstalled.
     */
    override fun filesDirectory(): Path = context.filesDir.toOkioPath()

    /**
     * Backed by Context.cacheDir, whose contents the system may delete when storage runs low.
     */
    override fun cacheDirectory(): Path = context.cacheDir.toOkioPath()
}
