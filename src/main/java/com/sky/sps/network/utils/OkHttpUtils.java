/*
 * Converts between OkHttp types and plain values: header maps become Headers for max-age parsing,
 * URLs become a path-and-query string, and request and response bodies become text.
 */
package com.sky.sps.network.utils;

import com.sky.sps.utils.SpsLogger;
import com.sky.sps.utils.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

public class OkHttpUtils {
  /**
   * Gives -1 when the headers carry no max-age directive.
   */
  public int getMaxAgeValue(Map<String, String> headers) {
    Headers parsedHeaders = headerMapToHeaders(headers);
    CacheControl cacheControl = CacheControl.parse(parsedHeaders);
    return cacheControl.maxAgeSeconds();
  }

  /**
   * Path /a/b with query x=1 gives /a/b?x=1, and a URL with no query gives just /a/b.
   */
  public String getUriForSignature(HttpUrl httpUrl) {
    String uriString = httpUrl.uri().getPath();
    String query = httpUrl.uri().getQuery();
    if (TextUtils.isNotNullOrEmpty(query)) {
      uriString += TextUtils.EXCLAMATION_MARK + query;
    }
    return uriString;
  }

  public Headers headerMapToHeaders(Map<String, String> headers) {
    Headers.Builder headersBuilder = new Headers.Builder();
    for(Map.Entry<String, String> headerEntry : headers.entrySet()) {
      headersBuilder.add(headerEntry.getKey(), headerEntry.getValue());
    }
    return headersBuilder.build();
  }

  /**
   * A null body and a write failure both give an empty string, the same as an empty body.
   */
  public String requestBodyToString(final RequestBody request) {
    try {
      final RequestBody copy = request;
      final Buffer buffer = new Buffer();
      if (copy != null) {
        copy.writeTo(buffer);
      } else {
        return "";
      }
      return buffer.readUtf8();
    } catch (final IOException e) {
      return "";
    }
  }

  public String responseBodyToString(ResponseBody responseBody) {
    if (responseBody != null) {
      try {
        // This consumes the body, so it can be read only once; a null body or a read failure gives
        // null.
        return responseBody.string();
      } catch (IOException e) {
        SpsLogger.LOGGER.log(e.getMessage());
      }
    }
    return null;
  }
}
