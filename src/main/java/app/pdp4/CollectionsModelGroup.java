/*
 * Epoxy model group built on HeightTrackingModel. It passes a height listener to its parent and
 * exposes chainable setters. Its only own state is the inherited visible flag: isPortrait writes
 * it, and equals, hashCode and toString add it on top of the parent's versions. The pre- and
 * post-bind hooks are empty, and the visibility callbacks only forward to the parent.
 */
package app.pdp4;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.ModelGroupHolder;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CollectionsModelGroup extends HeightTrackingModel implements GeneratedModel<ModelGroupHolder>, CollectionsGroupBuilder {

    /**
     * The listener goes straight to HeightTrackingModel; this class adds no fields.
     */
    public CollectionsModelGroup(HeightListener heightListener) {
        super(heightListener);

    }

    @Override
    public void unbind(ModelGroupHolder holder) {
        super.unbind(holder);
    }

    @Override
    public void handlePostBind(ModelGroupHolder holder, int position) {
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, ModelGroupHolder holder, int position) {
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ModelGroupHolder holder) {
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);


    }

    @Override
    public CollectionsModelGroup id(long id) {
        super.id(id);

        return this;

    }

    @Override
    public CollectionsModelGroup layout(int layoutRes) {
        super.layout(layoutRes);

        return this;

    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ModelGroupHolder holder) {
        super.onVisibilityStateChanged(visibilityState, holder);

    }

    @Override
    public CollectionsModelGroup isPortrait(boolean portrait) {
        // onMutation runs before the write, so Epoxy's check against changing a model after it has
        // been added happens before any state changes.
        this.onMutation();
        // The portrait flag is stored as the inherited visible flag, so portrait false makes the
        // group not visible.
        super.setVisible(portrait);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CollectionsModelGroup)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            CollectionsModelGroup that = (CollectionsModelGroup) o;
            // Reached only when the parent's equality already holds; the visible flag then decides
            // the result.
            return this.isVisible() == that.isVisible();
        }
    }

    @Override
    public CollectionsModelGroup currentAreaId(long id) {
        // The area id becomes the Epoxy model id, so groups for different areas get different ids.
        return this.id(id);

    }


    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes in the same flag that equals compares. For example, a parent hash of 1 with
        // visible true gives 28629151 * 1 + 1 = 28629152.
        result = 28629151 * result + (isVisible() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The flag is printed under the portrait key because isPortrait is what sets it.
        return "CollectionsGroupModel_{" +
                "portrait=" + isVisible() +
                "}" + super.toString();
    }
}
