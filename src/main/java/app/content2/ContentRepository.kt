/*
 * Fetches content by slug by passing the slug straight to PrivacyAgreementApi and returning its
 * Result, success or Throwable, unchanged.
 */
package app.content2

import app.network.privacy.PrivacyAgreementApi
import app.widget.template.DorriLorDto
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

@Instrumented
public class ContentRepository(
    private val api: PrivacyAgreementApi
) {
    public suspend fun fetchBySlug(slug: String): Result<DorriLorDto, Throwable> =
        api.fetchPrivacyAgreement(slug)
}
