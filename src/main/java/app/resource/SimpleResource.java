package app.resource;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.util.Preconditions;

import app.engine.Resource;

/**
 * A {@link Resource} that wraps an arbitrary object that does not need to be recycled.
 *
 * @param <T> The type of data returned by {@link #get()}.
 */
@Instrumented
public class SimpleResource<T> implements Resource<T> {
  protected final T value;

  /**
   * A null value is rejected here, so get() never returns null.
   */
  public SimpleResource(@NonNull T value) {
    this.value = Preconditions.checkNotNull(value);
  }

  /**
   * Returns the runtime class of the value, which may be a subclass of T; the cast is unchecked
   * for that reason.
   */
  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  public Class<T> getResourceClass() {
    return (Class<T>) value.getClass();
  }

  @Override
  @NonNull
  public final T get() {
    return value;
  }

  /**
   * The size is always 1, whatever the wrapped object holds.
   */
  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
