/*
 * Gives typed access to three image views of the avatar_icons layout. inflate attaches the
 * layout's views straight into a caller's parent and then calls bind on that parent, so the parent
 * becomes the binding's root. bind can also be used alone on a hierarchy that is already built.
 * Instances come only from bind, which either finds all three icons or throws.
 */
package ui.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;


@Instrumented
public final class AvatarIconsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.ImageView firstIcon;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.ImageView secondIcon;
    @androidx.annotation.NonNull
    @SuppressWarnings("unused")
    public final android.widget.ImageView thirdIcon;
    /**
     * A plain View because, when built through inflate, it is the caller's parent rather than a
     * view from this layout.
     */
    @androidx.annotation.NonNull
    private final android.view.View rootView;

    private AvatarIconsBinding(
            @androidx.annotation.NonNull android.view.View rootView,
            @androidx.annotation.NonNull android.widget.ImageView firstIcon,
            @androidx.annotation.NonNull android.widget.ImageView secondIcon,
            @androidx.annotation.NonNull android.widget.ImageView thirdIcon) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    @androidx.annotation.NonNull
    public android.view.View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static AvatarIconsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.NonNull android.view.ViewGroup parent) {
        // parent is mandatory here: the views are attached into it and then searched for beneath
        // it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the new views to it, so the
        // returned view is not needed.
        inflater.inflate(resources.R.layout.avatar_icons, parent);
        return bind(parent);
    }

    @androidx.annotation.NonNull
    public static AvatarIconsBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the required view currently looked up, named in the error if it is missing
        int id;
        // A failed lookup leaves this block with id still naming that view, which leads to the
        // throw; only three successful finds return.
        missingId: {
            id = resources.R.id.firstIcon;
            android.widget.ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon != null) {
                id = resources.R.id.secondIcon;
                android.widget.ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
                if (secondIcon != null) {
                    id = resources.R.id.thirdIcon;
                    android.widget.ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
                    if (thirdIcon != null) {
                        return new AvatarIconsBinding(rootView, firstIcon, secondIcon, thirdIcon);
                    }
                }
            }
        }
        // Example: if firstIcon is found but secondIcon is missing, id is R.id.secondIcon, and its
        // full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
