/*
 * Builds a context whose configuration holds a single locale taken from GetCurrentLocaleUseCase,
 * and wraps it in LocaleContextWrapper. The use case comes from a Hilt entry point on the
 * singleton component, so no injected field is needed.
 */
package com.dortano.ui.core.activity

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.LocaleList
import com.dortano.feature.localisation.usecase.GetCurrentLocaleUseCase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.Locale

/**
 * Context wrapper that allows to build context with locale from GetCurrentLocaleUseCase.
 */
class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrapContext(context: Context): ContextWrapper {
            val useCase = EntryPointAccessors.fromApplication(context.applicationContext, LocaleUseCaseProvider::class.java)
                .getLocaleUseCase()
            val config = Configuration()
            val locale: Locale = useCase.invoke()
            val localeList = LocaleList(locale)
            // Besides the returned context, this sets the process-wide default LocaleList, so
            // later default-locale lookups follow the same locale.
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
            val localizedContext = context.createConfigurationContext(config)
            return LocaleContextWrapper(localizedContext)
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LocaleUseCaseProvider {
        fun getLocaleUseCase(): GetCurrentLocaleUseCase
    }
}
