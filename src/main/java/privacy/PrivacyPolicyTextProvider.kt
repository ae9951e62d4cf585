/*
 * Builds the privacy policy section item. It reads the current policy from the app config, picks
 * the phone or tablet template text by screen size, and asks the agreement repository to fetch the
 * content for that text.
 */
package privacy

import agreement.PrivacyPolicyAgreementRepository
import app.appinfo.DeviceInfo
import app.provider.ConfigsProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import config.AppConfig
import app.navigation.route.DorriLor
import sections.SectionItemFactory

@Instrumented
class PrivacyPolicyTextProvider(
    private val configs: ConfigsProvider,
    private val deviceInfo: DeviceInfo,
    private val privacyPolicyAgreementRepository: PrivacyPolicyAgreementRepository
) : SectionItemFactory {

    override suspend fun create(): DorriLor {
        return privacyPolicyAgreementRepository.fetchTemplate(currentTemplate().template.pickTemplateText())
    }

    private fun AppConfig.Privacy.Template.pickTemplateText(): String =
        if (deviceInfo.screenSize == DeviceInfo.ScreenSize.Phone) {
            phoneText
        } else {
            tabletText
        }

    private fun currentTemplate(): AppConfig.Privacy.Policy {
        // The config is read on each create call, so a changed config takes effect on the next
        // build.
        return configs.get().privacy.policy
    }
}
