/*
 * Starts app-start tracing early by using a content provider that serves no data. Android creates
 * content providers before Application.onCreate. Because of that, the companion init runs during
 * process start-up and starts the logo model and two trace events. attachInfo then hands the
 * context to AppLogoUiModel. Every data method returns null or zero.
 */
package com.galratec.core.performancemonitor

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import performance.AppLogoUiModel

class PerformanceMonitorContentProvider : ContentProvider() {
    companion object {
        // Runs when the provider class is loaded, early in process start-up.
        init {
            AppLogoUiModel.start()
            Tracer.start(TraceEvent.Kpis.FullAppStart)
            Tracer.start(TraceEvent.Startup.BeforeUi)
        }
    }

    override fun attachInfo(
        context: Context,
        info: ProviderInfo
    ) {
        // super.attachInfo runs first so the provider is fully attached before the context is
        // passed on.
        super.attachInfo(context, info)
        AppLogoUiModel.attach(context)
    }

    /**
     * No setup is needed here, since start-up work happens in the companion init and attachInfo.
     */
    override fun onCreate(): Boolean {
        return false
    }

    /**
     * All data operations report nothing: null cursors, types and URIs, and zero affected rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
