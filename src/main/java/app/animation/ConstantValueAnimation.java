/*
 * Supplies its value from a value callback rather than from keyframes: the base class gets an
 * empty keyframe list, and getValue and getValueAt both ask the callback, passing the stored
 * constant as both start and end value.
 */
package app.animation;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collections;

import app.value.Keyframe;
import app.value.ValueCallback;

@Instrumented
public class ConstantValueAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
  private final A constantValue;

  public ConstantValueAnimation(ValueCallback<A> valueCallback) {
    this(valueCallback, null);
  }

  public ConstantValueAnimation(ValueCallback<A> valueCallback, @Nullable A constantValue) {
    super(Collections.<Keyframe<K>>emptyList());
    setValueCallback(valueCallback);
    this.constantValue = constantValue;
  }

  @Override
  public void setProgress(float progress) {
    this.progress = progress;
  }

  @Override
  float getEndProgress() {
    return 1f;
  }

  @Override
  public A getValue() {
    // The current progress fills all three progress arguments and 0 fills the two leading ones, so
    // only the callback and the progress vary the result; constantValue may be null when the
    // one-argument constructor was used.
    return valueCallback.getValueInternal(0, 0, constantValue, constantValue, getProgress(),
        getProgress(), getProgress());
  }

  @Override A getValueAt(Keyframe<K> keyframe, float keyframeProgress) {
    return getValue();
  }

  @Override public void release() {
    // Only passed on to the base class once a value callback is set.
    if (valueCallback != null) {
      super.release();
    }
  }
}
