package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.load.Transformation;

import app.engine.Resource;

import java.security.MessageDigest;

/**
 * A transformation that returns the given resource unchanged.
 *
 * @param <T> The type of {@link Resource} being transformed.
 */
@Instrumented
public final class IdentityTransformation<T> implements Transformation<T> {

  /**
   * One shared instance is reused for every T.
   */
  private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  @SuppressWarnings("unchecked") // The shared instance holds no state of type T.
  @NonNull
  public static <T> IdentityTransformation<T> getInstance() {
    // The cast is unchecked but holds, since no method depends on T.
    return (IdentityTransformation<T>) INSTANCE;
  }

  private IdentityTransformation() { }

  /**
   * Returns the same resource instance, ignoring the context and the requested size.
   */
  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  /**
   * Adds nothing to the digest, so applying this transformation leaves the cache key unchanged.
   */
  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
