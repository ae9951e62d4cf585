/*
 * Hands each log sink from the Hilt-provided set to Log2 during androidx.startup. create delegates
 * to initLoggers, which resolves LoggerEntryPoint from the singleton component and adds every
 * sink. CipherMigrationInitializer is declared as a dependency, so it finishes before any sink is
 * added.
 */
package com.dortano.core.logging

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import androidx.startup.Initializer
import android.content.Context
import com.dortano.core.cryptography.cipher.CipherMigrationInitializer
import logging.Log2
import logging.LogSink

/**
 * Registers the loggers provided by [LoggerEntryPoint] with [LoggerRegistry].
 */
class LoggerAppInitializer : Initializer<Unit> {

    /**
     * Base entry point.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LoggerEntryPoint {
        /**
         * A collection of application-wide loggers.
         */
        fun loggers(): MutableSet<LogSink>
    }

    private fun entryPoint(context: Context) =
        EntryPointAccessors.fromApplication(context, LoggerEntryPoint::class.java)

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        CipherMigrationInitializer::class.java,
    )

    override fun create(context: Context) {
        initLoggers(context)
    }

    fun initLoggers(context: Context) {
        entryPoint(context)
            .loggers()
            .forEach {
                // Sinks are added one at a time in the set's iteration order, and calling
                // initLoggers again passes every sink to addSink a second time.
                Log2.addSink(it)
            }
    }
}
