package app.consent2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.tracking.request.Response2;
import task.TaskRequest;

@Instrumented
public interface ConsentHandler
{
	/**
	 * Returns the handler's data.
	 */
	@NonNull
	JsonObjectApi getData();
	
	/**
	 * Returns the current state of the handler.
	 */
	@NonNull
	JsonObjectApi getState();
	
	
	/**
	 * Determines if a provided {@link TaskRequest} should be processed.
	 *
	 * @return True if the handler wants to handle the provided {@link TaskRequest}
	 */
	boolean shouldProcess(
			@NonNull Context context,
			@NonNull TaskRequest taskRequest );
	
	/**
	 * Handles the provided {@link TaskRequest}.
	 */
	void handle(
			@NonNull Context context,
			@NonNull TaskRequest taskRequest );
	
	/**
	 * Evaluates the given payloads against the current state.
	 */
	@NonNull
	Response2 evaluate(
			@NonNull Context context,
			int evaluateMode,
			@Nullable long[] payloadIds );
	
	/**
	 * Gets the consent state to persist.
	 */
	@NonNull
	JsonObjectApi toJson();
}
