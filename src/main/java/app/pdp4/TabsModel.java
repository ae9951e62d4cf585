/*
 * Epoxy model for the collections tab strip, built on PdpTabsModel. Its chainable setters each
 * call onMutation before writing a parent field or setter. Several setters write to fields whose
 * names differ from the setter's: animateToArea sets the current area, heroTitle sets the tab id
 * and heroTitleLogoUrl sets the tab title. equals and hashCode cover the same eleven items in the
 * same order. The adapter, pager and click listener count only by presence, while tab list state,
 * selection, details, both areas, id, title and portrait are compared by value.
 */
package app.pdp4;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.appinfo.DeviceInfo;
import app.home.HomeTab;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.legacy.monolith.pdp.BottomTabAdapter;
import com.dortano.legacy.monolith.pdp.epoxy.TabSelectionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Instrumented
public class TabsModel extends PdpTabsModel implements GeneratedModel<PdpTabsModel.PdpTabsHolder>, CollectionsTabsModelBuilder {

    /**
     * The selection manager and device info go straight to PdpTabsModel; this subclass keeps no
     * fields of its own.
     */
    public TabsModel(TabSelectionManager tabSelectionManager, DeviceInfo deviceInfo) {
        super(tabSelectionManager, deviceInfo);
    }

    @Override
    public void unbind(PdpTabsHolder holder) {
        super.unbind(holder);
    }

    @Override
    public TabsModel animateToArea(@Nullable final HomeTab animateToArea) {
        this.onMutation();
        // The target area is stored as the parent's current area, and null is passed through
        // unchanged.
        super.setCurrentArea(animateToArea);
        return this;
    }

    @Override
    public TabsModel heroTitleLogoUrl(@Nullable String titleLogoUrl) {
        this.onMutation();
        // The logo URL is stored as the tab title, and toString prints it under assetTitle.
        super.setTabTitle(titleLogoUrl);
        return this;
    }

    @Override
    protected PdpTabsHolder createNewHolder(ViewParent parent) {
        // Each new view gets its own fresh PdpTabsHolder.
        return new PdpTabsHolder();
    }

    @Override
    public void handlePostBind(PdpTabsHolder holder, int position) {
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, PdpTabsHolder holder, int position) {
    }

    @Override
    public TabsModel id(long id) {
        super.id(id);

        return this;

    }

    @Override
    public TabsModel id(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, PdpTabsHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);


    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, PdpTabsHolder holder) {
        super.onVisibilityStateChanged(visibilityState, holder);

    }

    @Override
    public TabsModel currentArea(@NonNull HomeTab pdpArea) {
        this.onMutation();
        // pdpArea is written directly as a parent field. It is kept apart from the current area
        // that animateToArea sets, and equals compares both.
        super.pdpArea = pdpArea;
        return this;
    }

    @Override
    public TabsModel isPortrait(boolean portrait) {
        this.onMutation();
        // Stored through the parent's portrait setter; it is the last item equals checks.
        super.setPortrait(portrait);
        return this;
    }

    @Override
    public TabsModel onCollectionsAction(@NonNull final Function0<Unit> onRetry) {
        this.onMutation();
        // The callback becomes the parent's tabsClickListener, compared only by whether it is set.
        super.tabsClickListener = onRetry;
        return this;
    }

    @Override
    public TabsModel heroTitle(@Nullable String assetTitle) {
        this.onMutation();
        // The asset title is stored as the tab id, and toString prints it under titleLogoUrl.
        super.setTabId(assetTitle);
        return this;
    }

    @Override
    public TabsModel viewPager(@NonNull ViewPager2 viewPager) {
        this.onMutation();
        // equals and hashCode only check whether a pager is set, so switching to another pager
        // instance alone does not make two models differ.
        super.viewPager = viewPager;
        return this;
    }

    @Override
    public TabsModel bottomTabAdapter(@NonNull BottomTabAdapter viewPagerAdapter) {
        this.onMutation();
        // The adapter follows the same presence-only rule as the pager.
        super.viewPagerAdapter = viewPagerAdapter;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TabsModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            TabsModel that = (TabsModel) o;
            // The adapter and pager compare by presence only, never by identity or contents.
            if ((this.viewPagerAdapter == null) != (that.viewPagerAdapter == null)) {
                return false;
            } else if ((this.viewPager == null) != (that.viewPager == null)) {
                return false;
            } else {
                // The labelled block is a null-safe check. break skips the false return when the
                // values are equal or both null, and every other case falls through to it.
                tabListCheck:
                {
                    if (this.getTabListState() != null) {
                        if (this.getTabListState().equals(that.getTabListState())) {
                            break tabListCheck;
                        }
                    } else if (that.getTabListState() == null) {
                        break tabListCheck;
                    }

                    return false;
                }

                // Selection and details use the plain null-safe pattern: two nulls match, one null
                // fails, and otherwise equals decides.
                if (this.getTabSelection() != null) {
                    if (!this.getTabSelection().equals(that.getTabSelection())) {
                        return false;
                    }
                } else if (that.getTabSelection() != null) {
                    return false;
                }

                if (this.getTabDetails() != null) {
                    if (!this.getTabDetails().equals(that.getTabDetails())) {
                        return false;
                    }
                } else if (that.getTabDetails() != null) {
                    return false;
                }

                // The click listener is compared by presence only, like the pager and adapter.
                if ((this.tabsClickListener == null) != (that.tabsClickListener == null)) {
                    return false;
                } else {
                    currentAreaCheck:
                    {
                        if (this.getCurrentArea() != null) {
                            if (this.getCurrentArea().equals(that.getCurrentArea())) {
                                break currentAreaCheck;
                            }
                        } else if (that.getCurrentArea() == null) {
                            break currentAreaCheck;
                        }

                        return false;
                    }

                    // This compares the area set through currentArea, separately from the one
                    // above.
                    if (this.pdpArea != null) {
                        if (!this.pdpArea.equals(that.pdpArea)) {
                            return false;
                        }
                    } else if (that.pdpArea != null) {
                        return false;
                    }

                    // The tab id and title hold the heroTitle and heroTitleLogoUrl values
                    // respectively.
                    if (this.getTabId() != null) {
                        if (!this.getTabId().equals(that.getTabId())) {
                            return false;
                        }
                    } else if (that.getTabId() != null) {
                        return false;
                    }

                    if (this.getTabTitle() != null) {
                        if (!this.getTabTitle().equals(that.getTabTitle())) {
                            return false;
                        }
                    } else if (that.getTabTitle() != null) {
                        return false;
                    }

                    // Reached only when every earlier item matched, so the portrait flag decides
                    // the result.
                    return this.getPortrait() == that.getPortrait();
                }
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The parent's hash is scaled by 28629151, and each later item multiplies by 31 and adds
        // its part. For example, with a parent hash of 0, adapter set and pager unset, the first
        // two steps give 1 and then 31.
        result = 28629151 * result + (this.viewPagerAdapter != null ? 1 : 0);
        result = 31 * result + (this.viewPager != null ? 1 : 0);
        // Value items add their own hashCode, or 0 for null, matching the null-safe checks in
        // equals.
        result = 31 * result + (this.getTabListState() != null ? this.getTabListState().hashCode() : 0);
        result = 31 * result + (this.getTabSelection() != null ? this.getTabSelection().hashCode() : 0);
        result = 31 * result + (this.getTabDetails() != null ? this.getTabDetails().hashCode() : 0);
        result = 31 * result + (this.tabsClickListener == null ? 0 : 1);
        result = 31 * result + (this.getCurrentArea() != null ? this.getCurrentArea().hashCode() : 0);
        result = 31 * result + (this.pdpArea != null ? this.pdpArea.hashCode() : 0);
        result = 31 * result + (this.getTabId() != null ? this.getTabId().hashCode() : 0);
        result = 31 * result + (this.getTabTitle() != null ? this.getTabTitle().hashCode() : 0);
        result = 31 * result + (this.getPortrait() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels here differ from the getters they read: tab list state prints as
        // watchlistData, selection as watchNowData and details as downloadData.
        return "CollectionsTabsModel_{" +
                "viewPagerAdapter=" + this.viewPagerAdapter +
                ", viewPager=" + this.viewPager +
                ", watchlistData=" + this.getTabListState() +
                ", watchNowData=" + this.getTabSelection() +
                ", downloadData=" + this.getTabDetails() +
                ", animateToArea=" + this.getCurrentArea() +
                ", pdpArea=" + this.pdpArea +
                ", titleLogoUrl=" + this.getTabId() +
                ", assetTitle=" + this.getTabTitle() +
                ", portrait=" + this.getPortrait() +
                "}" + super.toString();
    }
}
