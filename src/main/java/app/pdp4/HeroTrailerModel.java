/*
 * Builds a hero trailer row on top of TrailerEpoxyModel. Chained setters supply the player view, a
 * trailer-ended callback, an exiting flag, the aspect ratio, a background image URL and two
 * visibility flags, each after onMutation(). The player view and callback are written to fields,
 * and the rest goes through parent setters. createNewHolder returns a new TrailerHolder and the
 * bind hooks are empty, so the parent does the binding. equals and hashCode cover all seven
 * properties, comparing the player view and callback only by presence.
 */
package app.pdp4;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyPlayerView;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;

// @formatter:off
@com.newrelic.agent.android.instrumentation.Instrumented()
public class HeroTrailerModel extends TrailerEpoxyModel implements GeneratedModel<TrailerEpoxyModel.TrailerHolder>, HeroTrailerModelBuilder {

  @Override
  public HeroTrailerModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HeroTrailerModel id(@Nullable CharSequence title) {
    super.id(title);
    return this;
  }

  /**
   * exiting is stored as the parent's player-only flag, which isPlayerOnly() returns.
   */
  @Override
  public HeroTrailerModel isExiting(boolean exiting) {
    onMutation();
    super.setPlayerOnly(exiting);
    return this;
  }

  @Override
  public HeroTrailerModel showBackgroundImage(boolean showBackgroundImage) {
    onMutation();
    super.setImageVisible(showBackgroundImage);
    return this;
  }

  /**
   * showRestartButton sets the parent's controls-visible flag.
   */
  @Override
  public HeroTrailerModel showRestartButton(boolean showRestartButton) {
    onMutation();
    super.setControlsVisible(showRestartButton);
    return this;
  }

  @Override
  public void handlePostBind(TrailerHolder onHolderBind, int position) {
  }

  @Override
  public void handlePreBind(EpoxyViewHolder onModelBoundListener,
      TrailerHolder onHolderBind, int position) {
  }

  @Override
  public HeroTrailerModel playerView(@NonNull PdpEpoxyPlayerView playerView) {
    // onMutation() precedes the write so the mutation hook runs first; playerView and onTrailerEnded are
    // set directly on fields.
    onMutation();
    this.playerView = playerView;
    return this;
  }

  /**
   * The trailer-ended callback is stored in the onRestartClick field.
   */
  @Override
  public HeroTrailerModel onTrailerEnded(@NonNull kotlin.jvm.functions.Function0<Unit> onTrailerEnded) {
    onMutation();
    this.onRestartClick = onTrailerEnded;
    return this;
  }

  /**
   * Stored as the float aspect ratio. equals compares it with Float.compare, so NaN equals NaN
   * while 0.0f and -0.0f count as different.
   */
  @Override
  public HeroTrailerModel trailerContainerAspectRatio(float trailerContainerAspectRatio) {
    onMutation();
    super.setAspectRatio(trailerContainerAspectRatio);
    return this;
  }

  @Override
  public HeroTrailerModel backgroundImageUrl(@Nullable String backgroundImageUrl) {
    onMutation();
    super.setImageUrl(backgroundImageUrl);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TrailerHolder view) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TrailerHolder view) {
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void unbind(TrailerHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected TrailerHolder createNewHolder(ViewParent parent) {
    return new TrailerHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HeroTrailerModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HeroTrailerModel that = (HeroTrailerModel) o;
    // The player view and restart callback count only as set or unset, so two models holding
    // different PdpEpoxyPlayerView instances can still compare equal.
    if ((playerView == null) != (that.playerView == null)) {
      return false;
    }
    if ((onRestartClick == null) != (that.onRestartClick == null)) {
      return false;
    }
    if (isPlayerOnly() != that.isPlayerOnly()) {
      return false;
    }
    if (Float.compare(that.getAspectRatio(), getAspectRatio()) != 0) {
      return false;
    }
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
      return false;
    }
    if (isImageVisible() != that.isImageVisible()) {
      return false;
    }
    return isControlsVisible() == that.isControlsVisible();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 31^5
    result = 28629151 * result + (playerView == null ? 0 : 1);
    result = 31 * result + (onRestartClick == null ? 0 : 1);
    result = 31 * result + (isPlayerOnly() ? 1 : 0);
    // +0.0f adds 0, and because != treats -0.0f as equal to +0.0f, -0.0f also hashes to 0 even
    // though equals tells them apart; unequal objects may share a hash, so this holds. Any other
    // value, such as 1.5f, adds its Float.floatToIntBits.
    result = 31 * result + (getAspectRatio() != +0.0f ? Float.floatToIntBits(getAspectRatio()) : 0);
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    result = 31 * result + (isImageVisible() ? 1 : 0);
    result = 31 * result + (isControlsVisible() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // onRestartClick is not printed, and the parent's string follows the closing brace.
    return "HeroTrailerModel_{" +
        "playerView=" + playerView +
        ", exiting=" + isPlayerOnly() +
        ", trailerContainerAspectRatio=" + getAspectRatio() +
        ", backgroundImageUrl=" + getImageUrl() +
        ", showBackgroundImage=" + isImageVisible() +
        ", showRestartButton=" + isControlsVisible() +
        "}" + super.toString();
  }
}
// @formatter:on
