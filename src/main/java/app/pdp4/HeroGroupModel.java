package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.home.HomeTab;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.r0_2;

import sn0.o0_2;

@com.newrelic.agent.android.instrumentation.Instrumented()
public class HeroGroupModel extends app.pdp4.HeroCollectionsModel implements GeneratedModel<r0_2>, HeroGroupModelBuilder {
    public HeroGroupModel(go0.a_2<o0_2> analyticsRefPill) {
        super(analyticsRefPill);
    }

    /**
     * Overridden only to return this class so span-size calls keep chaining with the subclass
     * type.
     */
    @Override
    public HeroGroupModel b0(int spanSize) {
        super.b0(spanSize);
        return this;
    }

    @Override
    public HeroGroupModel X(long id) {
        super.X(id);
        return this;
    }

    @Override
    public HeroGroupModel setAnimateToArea(@Nullable HomeTab animateToArea) {
        d0();
        super.setSelectedTab(animateToArea);
        return this;
    }

    @Override
    public HeroGroupModel setPortrait(boolean portrait) {
        d0();
        super.setMatchScreenHeight(portrait);
        return this;
    }

    /**
     * onIndexChanged is stored as the parent's height callback, so it is reported under that name.
     */
    @Override
    public HeroGroupModel setOnIndexChanged(@NonNull go0.l_2<? super Integer, o0_2> onIndexChanged) {
        d0();
        super.setHeightCallback(onIndexChanged);
        return this;
    }

    @Override
    public void handlePostBind(r0_2 onHolderBind, int position) {
    }

    @Override
    public void handlePreBind(EpoxyViewHolder onModelBoundListener, r0_2 onHolderBind, int position) {
    }

    @Override
    public void g0(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, r0_2 view) {
        super.g0(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public void h0(int visibilityState, r0_2 view) {
        super.h0(visibilityState, view);
    }

    @Override
    public void l0(r0_2 holder) {
        super.l0(holder);
    }

    // Builder-typed variant, delegates to X(long)
    @Override
    public HeroGroupModelBuilder setCurrentAreaId(long currentAreaId) {
        return X(currentAreaId);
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
        // The callback counts only by presence, so swapping one lambda for another keeps the
        // models equal.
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
        return "HeroGroupModel_{" +
                "animateToArea=" + getSelectedTab() +
                ", portrait=" + isMatchScreenHeight() +
                "}" + super.toString();
    }
}
