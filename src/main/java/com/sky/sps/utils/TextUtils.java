/*
 * String constants and null-or-empty checks, plus a join that puts a different separator before
 * the last element.
 */
package com.sky.sps.utils;

import java.util.List;

public final class TextUtils {
  public static final String COMMA = ",";
  public static final String DOUBLE_QUOTE = "\"";
  public static final String EQUALS = "=";
  public static final String EXCLAMATION_MARK = "?";

  private TextUtils() {
    // pure utility class
  }

  public static boolean isNotNullOrEmpty(final String param) {
    return !isNullOrEmpty(param);
  }

  public static boolean isNullOrEmpty(final String param) {
    return param == null || param.isEmpty();
  }

  public static String join(final CharSequence separator, final CharSequence lastSeparator, final List<String> sequence) {
    StringBuilder stringBuilder = new StringBuilder();
    boolean first = true;
    int index = 0;
    // An empty list gives "", and a null element is appended as "null".
    for(final String part : sequence) {
      if (first) {
        first = false;
      } else if(++index == sequence.size() - 1) {
        stringBuilder.append(lastSeparator);
      } else {
        stringBuilder.append(separator);
      }
      stringBuilder.append(part);
    }
    return stringBuilder.toString();
  }
}
