package app.consent2;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface Consent
{
	/**
	 * Get the push form for the consent.
	 */
	@NonNull
	JsonObjectApi toPushJson();
	
	/**
	 * Determines if the user has answered the question.
	 *
	 * @return True granted or denied, false not answered.
	 */
	boolean isAnswered();
	
	/**
	 * Determines if the user has selected grant, or not answered or does not apply.
	 *
	 * @return True if granted or not answered or does not apply.
	 */
	boolean isAllowed();
	
	/**
	 * Determines if consent is required.
	 *
	 * @return True if the consent applies.
	 */
	boolean isRequired();
	
	/**
	 * Gets the consent state to persist.
	 */
	@NonNull
	JsonObjectApi toJson();
}
