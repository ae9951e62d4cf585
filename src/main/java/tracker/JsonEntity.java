/*
 * Declares an entity that reports whether it is enabled or expired, and exposes its data as a
 * JsonValue snapshot or as JsonObjectApi objects.
 */
package tracker;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import json.JsonValue;

@Instrumented
public interface JsonEntity
{
	boolean isEnabled();

	boolean isExpired();

	@NonNull
	JsonValue getSnapshot();

	@NonNull
	JsonObjectApi getRaw();

	@NonNull
	JsonObjectApi toJson();
}
