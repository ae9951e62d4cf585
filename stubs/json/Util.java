// Stand-in for Moshi's generated-adapter helper (com.squareup.moshi.internal.Util) under the
// renamed name json.Util that the generated JSON adapters import; it hands each call to Moshi's own.
package json;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

public final class Util {
  /** Marker type that ends the parameter list of a Kotlin constructor with default arguments. */
  public static final Class<?> DEFAULT_CONSTRUCTOR_MARKER = com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER;

  private Util() {}

  /** The error for a non-null property that read as JSON null. */
  public static JsonDataException unexpectedNull(String propertyName, String jsonName, JsonReader reader) {
    return com.squareup.moshi.internal.Util.unexpectedNull(propertyName, jsonName, reader);
  }

  /** The error for a required property that the JSON object lacks. */
  public static JsonDataException missingProperty(String propertyName, String jsonName, JsonReader reader) {
    return com.squareup.moshi.internal.Util.missingProperty(propertyName, jsonName, reader);
  }
}
