/*
 * Builds the hero section as an Epoxy group model on top of HeroCollectionsModel, bound through a
 * ModelGroupHolder. The constructor passes a Function0 callback up to the parent. Chained setters
 * set the selected tab, a match-screen-height flag and an index callback, each after onMutation().
 * layout and both id overloads forward to the parent and return this so chaining keeps the
 * subclass type. equals and hashCode add these three properties to the parent's, with the callback
 * compared only by presence.
 */
package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.home.HomeTab;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.ModelGroupHolder;

import kotlin.Unit;

@com.newrelic.agent.android.instrumentation.Instrumented()
public class HeroGroupModel extends app.pdp4.HeroCollectionsModel implements GeneratedModel<ModelGroupHolder>, HeroGroupModelBuilder {
    public HeroGroupModel(kotlin.jvm.functions.Function0<Unit> analyticsRefPill) {
        super(analyticsRefPill);
    }

    /**
     * Forwards the int to the parent's layout(int) and returns this as HeroGroupModel rather than
     * the parent type.
     */
    @Override
    public HeroGroupModel layout(int spanSize) {
        super.layout(spanSize);
        return this;
    }

    @Override
    public HeroGroupModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HeroGroupModel animateToArea(@Nullable HomeTab animateToArea) {
        onMutation();
        super.setSelectedTab(animateToArea);
        return this;
    }

    /**
     * isPortrait sets the parent's match-screen-height flag, so whatever is passed here is what
     * isMatchScreenHeight() later returns.
     */
    @Override
    public HeroGroupModel isPortrait(boolean portrait) {
        onMutation();
        super.setMatchScreenHeight(portrait);
        return this;
    }

    /**
     * The index callback is stored through setHeightCallback and read back through
     * getHeightCallback(), which equals and hashCode check only for null.
     */
    @Override
    public HeroGroupModel onIndexChanged(@NonNull kotlin.jvm.functions.Function1<? super Integer, Unit> onIndexChanged) {
        onMutation();
        super.setHeightCallback(onIndexChanged);
        return this;
    }

    /**
     * Both bind hooks are empty; binding comes from HeroCollectionsModel.
     */
    @Override
    public void handlePostBind(ModelGroupHolder onHolderBind, int position) {
    }

    @Override
    public void handlePreBind(EpoxyViewHolder onModelBoundListener, ModelGroupHolder onHolderBind, int position) {
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ModelGroupHolder view) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ModelGroupHolder view) {
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public void unbind(ModelGroupHolder holder) {
        super.unbind(holder);
    }

    // Builder-typed variant, delegates to id(long)
    @Override
    public HeroGroupModel currentAreaId(long currentAreaId) {
        return id(currentAreaId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeroGroupModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeroGroupModel that = (HeroGroupModel) o;
        if (getSelectedTab() != null ? !getSelectedTab().equals(that.getSelectedTab()) : that.getSelectedTab() != null) {
            return false;
        }
        if (isMatchScreenHeight() != that.isMatchScreenHeight()) {
            return false;
        }
        // Because only nullness is compared, two different non-null callbacks leave the models
        // equal.
        return (getHeightCallback() == null) == (that.getHeightCallback() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 31^5
        result = 28629151 * result + (getSelectedTab() != null ? getSelectedTab().hashCode() : 0);
        result = 31 * result + (isMatchScreenHeight() ? 1 : 0);
        result = 31 * result + (getHeightCallback() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the selected tab and the flag are printed; the callback is left out, and the
        // parent's string is appended.
        return "HeroGroupModel_{" +
                "animateToArea=" + getSelectedTab() +
                ", portrait=" + isMatchScreenHeight() +
                "}" + super.toString();
    }
}
