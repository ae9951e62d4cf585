/*
 * Defines the chainable setter contract for the hero group model; because it extends Epoxy's
 * ModelCollector, the same builder can also take child models added to the group.
 */
package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.home.HomeTab;

import com.airbnb.epoxy.ModelCollector;

import kotlin.Unit;

// @formatter:off
@com.newrelic.agent.android.instrumentation.Instrumented()
public interface HeroGroupModelBuilder
    extends ModelCollector {

  HeroGroupModelBuilder animateToArea(@Nullable HomeTab animateToArea);

  HeroGroupModelBuilder currentAreaId(long currentAreaId);

  HeroGroupModelBuilder isPortrait(boolean portrait);

  HeroGroupModelBuilder onIndexChanged(
      @NonNull kotlin.jvm.functions.Function1<? super Integer, Unit> onIndexChanged);
}
// @formatter:on
