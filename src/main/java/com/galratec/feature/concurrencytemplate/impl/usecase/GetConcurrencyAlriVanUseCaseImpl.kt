/*
 * Loads the concurrency template collection as a DorriLor for the current account and device. It
 * gathers three segment lists and the store product SKUs from their use cases. It then picks the
 * phone or large-screen config slug from app config and passes all of these, with a fixed moment,
 * to the repository.
 */
package com.galratec.feature.concurrencytemplate.impl.usecase

import app.appinfo.DeviceInfo
import app.navigation.route.DorriLor
import app.content4.ContentSource
import app.provider.Provider2
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.billing.usecase.GetStoreProductsRequestUseCase
import content.repository2.ContentRepository
import appconfig.AppConfig

@Instrumented
class GetConcurrencyAlriVanUseCaseImpl(
    private val configs: Provider2<AppConfig>,
    private val deviceInfo: DeviceInfo,
    private val concurrencyTemplateRepository: ContentRepository,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getStoreProductsRequestUseCase: GetStoreProductsRequestUseCase
) : ContentSource {

    /**
     * Kotlin evaluates the arguments in order, so each use case runs one after another before the
     * repository call. An exception from any of them stops the fetch.
     */
    override suspend fun invoke(): DorriLor =
        concurrencyTemplateRepository.fetchCollection(
            accountSegments = getAccountSegmentsUseCase.execute(),
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playableContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            skus = getStoreProductsRequestUseCase.execute().skuData,
            clientMoment = TEMPLATE_MOMENT,
            configSlug = resolveTemplateTitle(
                configs.get().features().concurrency().template(),
            )
        )

    /**
     * Only the Phone screen class gets the phone slug; every other screen class falls back to the
     * large-screen slug.
     */
    private fun resolveTemplateTitle(template: AppConfig.TemplateType.ConfigSlugs): String =
        if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Phone) {
            template.phone()
        } else {
            template.largeScreen()
        }
    internal companion object {
        /**
         * This fixed value is sent as clientMoment on every call.
         */
        const val TEMPLATE_MOMENT = "CONCURRENCY-ERROR"
    }
}
