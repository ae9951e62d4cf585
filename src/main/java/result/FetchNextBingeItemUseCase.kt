package result

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams
import app.navigation.route.DorriLor

/**
 * Suspending use case that takes a String and yields the next binge item as a
 * DorriLor.
 */
@Instrumented
interface FetchNextBingeItemUseCase : SuspendUseCaseWithParams<DorriLor, String>
