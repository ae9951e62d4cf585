package mapper

import app.mapper5.GroupMapper
import app.onboarding.Onboarding
import app.onboarding.OnboardingData
import app.onboarding.OnboardingErrors
import onboarding.OnboardingResponse
import kotlin.time.Duration.Companion.seconds

/** The onboarding call's answer as the repository keeps it: its set-up and the errors it reports. */
fun OnboardingResponse.toOnboardingData(): OnboardingData = OnboardingData(
    data = Onboarding(
        loadingTime = data.onboarding.loadingTime?.seconds,
        maxOptions = data.onboarding.maxOptions,
        group = GroupMapper.map(data.onboarding.group),
    ),
    errors = errors?.map { OnboardingErrors(code = it.code, message = it.message) },
)
