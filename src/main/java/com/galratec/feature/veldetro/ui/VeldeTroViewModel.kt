package com.galratec.feature.veldetro.ui

import app.navigation.route.Route
import bravilor.BraviLorState
import bravilor.TemplateEvent
import bravilor.TemplateViewModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.template.analytics.RenderMode
import com.dortano.feature.template.analytics.TemplateAnalyticsEvent
import com.galratec.feature.veldetro.usecase.NotifyVeldeTroActionUseCase
import com.galratec.feature.veldetro.usecase.VeldeTroWidgetUseCase
import result.Result

/**
 * The account-sharing roadblock: loads the template named by the route's slug, reports the
 * roadblock's reason and type once it is shown, and maps the template's routes to [VeldeTroAction].
 */
class VeldeTroViewModel(
    private val veldeTroInfo: VeldeTroInfo,
    private val veldeTroWidgetUseCase: VeldeTroWidgetUseCase,
    private val notifyVeldeTroActionUseCase: NotifyVeldeTroActionUseCase,
    analytics: AnalyticsListener,
) : TemplateViewModel<VeldeTroAction>(
    analytics = analytics
) {

    init {
        loadWidget()
    }

    private fun loadWidget() {
        launch {
            reduce { copy(loadingIndicator = true) }
            when (val result = veldeTroWidgetUseCase(VeldeTroWidgetUseCase.Params(veldeTroInfo.text()))) {
                is Result.Success -> {
                    val dorriLor = result.value
                    reduce { copy(dorriLor = dorriLor, loadingIndicator = false) }
                    analytics.onEvent(
                        TemplateAnalyticsEvent.PageLoad(
                            pageFrom = RenderMode.VeldeTro,
                            state = dorriLor.pageLoadAnalytics?.state.orEmpty(),
                            data = dorriLor.pageLoadAnalytics?.data.orEmpty()
                        )
                    )
                    notifyVeldeTroActionUseCase(
                        NotifyVeldeTroActionUseCase.Params(reason = veldeTroInfo.reason, type = veldeTroInfo.type)
                    )
                }
                is Result.Failure -> {
                    reduce { copy(loadingIndicator = false) }
                    analytics.onEvent(TemplateAnalyticsEvent.PageLoadFailed(pageFrom = RenderMode.VeldeTro))
                    navigate(VeldeTroAction.Dismiss)
                }
            }
        }
    }

    override fun onBackPressed(event: TemplateEvent.BackPressed, currentState: BraviLorState) {
        navigate(VeldeTroAction.Dismiss)
    }

    /**
     * The plan picker and upgrade open the plan picker, Quit leaves the app's activity, Close and
     * Back close the roadblock; every other route, including null, is ignored.
     */
    override fun applyAction(route: Route?, currentState: BraviLorState) {
        when (route) {
            Route.IxviRix, Route.Upgrade -> navigate(VeldeTroAction.NavigateToIxviRix)
            Route.Quit -> navigate(VeldeTroAction.FinishActivity)
            Route.Close, Route.Back -> navigate(VeldeTroAction.Dismiss)
            else -> {
                // do nothing
            }
        }
    }
}
