/*
 * Holds the state of an Epoxy view-pager row on top of PdpViewPagerModel. Chained setters record a
 * ViewPager2 reference, two HomeTab areas and an orientation flag, and each of these setters calls
 * onMutation() before writing. equals, hashCode and toString read the same state back, so Epoxy's
 * diffing can tell when the row must be rebound. Binding is left to the parent: the bind hooks
 * here do nothing, and the visibility and unbind callbacks only forward to it.
 */
package app.pdp4;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomeTab;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

// @formatter:off
@com.newrelic.agent.android.instrumentation.Instrumented()
public class CollectionsViewPagerModel extends app.pdp4.PdpViewPagerModel implements GeneratedModel<PdpViewPagerModel.PdpViewPagerHolder>, CollectionsViewPagerModelBuilder {

  @Override
  public CollectionsViewPagerModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * The value passed as animateToArea is stored as the parent's current area, and toString prints
   * getCurrentArea() under the animateToArea label.
   */
  @Override
  public CollectionsViewPagerModel animateToArea(@Nullable HomeTab animateToArea) {
    // onMutation() runs before every mutating setter, so each state change passes through the parent's
    // mutation hook first; keep it first in any new setter.
    onMutation();
    super.setCurrentArea(animateToArea);
    return this;
  }

  /**
   * The value passed as currentArea is stored as the parent's target area, which toString prints
   * under the currentArea label.
   */
  @Override
  public CollectionsViewPagerModel currentArea(@Nullable HomeTab currentArea) {
    onMutation();
    super.setTargetArea(currentArea);
    return this;
  }

  @Override
  public CollectionsViewPagerModel isPortrait(boolean portrait) {
    onMutation();
    super.setPortrait(portrait);
    return this;
  }

  /**
   * Both bind hooks are empty, so all bind behaviour comes from PdpViewPagerModel.
   */
  @Override
  public void handlePostBind(PdpViewPagerHolder onHolderBind, int position) {
  }

  @Override
  public void handlePreBind(EpoxyViewHolder onModelBoundListener,
      PdpViewPagerHolder onHolderBind, int position) {
  }

  @Override
  public CollectionsViewPagerModel id(@Nullable CharSequence title) {
    super.id(title);
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, PdpViewPagerHolder view) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PdpViewPagerHolder view) {
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public void unbind(PdpViewPagerHolder holder) {
    super.unbind(holder);
  }

  /**
   * The parent view is not used; each call returns a new, unbound holder.
   */
  @Override
  protected PdpViewPagerHolder createNewHolder(ViewParent parent) {
    return new PdpViewPagerHolder();
  }

  @Override
  public CollectionsViewPagerModel viewPager(@NonNull ViewPager2 viewPager) {
    onMutation();
    // Written straight to the field rather than through a parent setter; the @NonNull contract
    // means callers pass a real ViewPager2.
    this.viewPager = viewPager;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CollectionsViewPagerModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CollectionsViewPagerModel that = (CollectionsViewPagerModel) o;
    // Only whether a pager is set is compared, not which one, so two models holding different
    // ViewPager2 objects still count as equal if everything else matches.
    if ((viewPager == null) != (that.viewPager == null)) {
      return false;
    }
    if (getCurrentArea() != null ? !getCurrentArea().equals(that.getCurrentArea()) : that.getCurrentArea() != null) {
      return false;
    }
    if (getTargetArea() != null ? !getTargetArea().equals(that.getTargetArea()) : that.getTargetArea() != null) {
      return false;
    }
    return getPortrait() == that.getPortrait();
  }

  @Override
  public int hashCode() {
    // Each nullable area adds 0 when null, which matches equals treating two nulls as equal;
    // viewPager adds only 0 or 1, so swapping one pager for another leaves the hash unchanged.
    int result = super.hashCode();
    // 31^5
    result = 28629151 * result + (viewPager == null ? 0 : 1);
    result = 31 * result + (getCurrentArea() != null ? getCurrentArea().hashCode() : 0);
    result = 31 * result + (getTargetArea() != null ? getTargetArea().hashCode() : 0);
    result = 31 * result + (getPortrait() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // viewPager is printed through its own toString, and the parent's string is appended after the
    // closing brace.
    return "CollectionsViewPagerModel_{" +
        "viewPager=" + viewPager +
        ", animateToArea=" + getCurrentArea() +
        ", currentArea=" + getTargetArea() +
        ", portrait=" + getPortrait() +
        "}" + super.toString();
  }
}
// @formatter:on
