/*
 * Exposes consent data read-only: a non-null consent state and a consent time as a long.
 */
package app.state;

import androidx.annotation.NonNull;

import app.consent.ConsentState;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PrivacyState extends Stateful {

    long getConsentTime();

    @NonNull
    ConsentState getConsentState();
}
