/*
 * Contract for objects that can render themselves as a JSON object.
 */
package deeplink;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObjectApi;

public interface JsonConvertible {

    @NonNull
    JsonObjectApi toJson();
}
