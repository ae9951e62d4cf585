package com.conviva.apptracker.configuration;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.conviva.apptracker.network.HttpMethod;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Sets the endpoint and HTTP method used for sending events.
 */
@Instrumented
public class RemoteConfiguration implements Configuration {

	public static final String DEFAULT_ENDPOINT = "default";

	/**
	 * The endpoint URL where Event Tracking events will be sent
	 */
	@NonNull
	public String endpoint;

	/**
	 * The HTTP method used to send Event Tracking events
	 */
	@NonNull
	public final HttpMethod method;

	public RemoteConfiguration(@NonNull String endpoint, @NonNull HttpMethod method) {
		this.method = Objects.requireNonNull(method);

		endpoint = Objects.requireNonNull(endpoint);
		String scheme = Uri.parse(endpoint).getScheme();
		List<String> supportedSchemes = Arrays.asList("https", "http");

		if (scheme == null || !supportedSchemes.contains(scheme)) {
			this.endpoint = "https://" + endpoint;
		} else {
			this.endpoint = endpoint;
		}
	}

	@Override
	public @NonNull
	Configuration copy() {
		return new RemoteConfiguration(endpoint, method);
	}
}
