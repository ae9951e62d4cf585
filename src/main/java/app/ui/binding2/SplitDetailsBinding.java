/*
 * bind does a two-level lookup. It finds the hero and metadata sections under the root, then
 * searches for each section's children only within that section, and wraps the results in
 * HeroBinding and MetadataBinding. A missing view at either level stops the search and is reported
 * by resource name in a NullPointerException. inflate rejects a null parent and binds either from
 * parent or from the inflated view, depending on attachToParent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;

import resources.R;

/**
 * Holds the views of the rated episode tile (tile_rated_episode): its hero section (image and
 * branding logo) and its metadata section (info line, synopsis, audio description and
 * availability), inflated into the tile itself, which is the root. In no file: written from
 * RatedEpisodeTile, which reads these views.
 */
@Instrumented
public final class SplitDetailsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final HeroBinding heroBinding;

    @NonNull
    public final MetadataBinding metadataBinding;

    private SplitDetailsBinding(@NonNull View rootView, @NonNull HeroBinding heroBinding,
            @NonNull MetadataBinding metadataBinding) {
        this.rootView = rootView;
        this.heroBinding = heroBinding;
        this.metadataBinding = metadataBinding;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SplitDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Objects.requireNonNull throws a NullPointerException with the message parent when parent
        // is null, even when attachToParent is false.
        Objects.requireNonNull(parent, "parent");
        // The caller's attach flag goes straight to the inflater; with a parent present, layout
        // params are generated from it either way.
        View root = inflater.inflate(R.layout.tile_rated_episode, parent, attachToParent);
        // With attachToParent true, inflate returns parent itself, so the search covers all of
        // parent. With false, it starts at the detached tile.
        return bind(attachToParent ? parent : root);
    }

    @NonNull
    public static SplitDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.hero_section;
            View heroSection = ViewBindings.findChildViewById(rootView, id);
            if (heroSection == null) {
                break missingId;
            }
            id = R.id.tile_branding_logo;
            // Searched within heroSection, not rootView, so a tile_branding_logo elsewhere in the
            // tile does not satisfy this lookup.
            ImageView tileBrandingLogo = ViewBindings.findChildViewById(heroSection, id);
            if (tileBrandingLogo == null) {
                break missingId;
            }
            id = R.id.metadata_section;
            // Back to rootView: the metadata section is found from the tile root, not from inside
            // heroSection.
            View metadataSection = ViewBindings.findChildViewById(rootView, id);
            if (metadataSection == null) {
                break missingId;
            }
            id = R.id.info_container;
            // The FlexboxLayout with id info_container is stored as ratingsLayout; the field name
            // and the id differ.
            FlexboxLayout ratingsLayout = ViewBindings.findChildViewById(metadataSection, id);
            if (ratingsLayout == null) {
                break missingId;
            }
            id = R.id.tile_description;
            TextView tileDescription = ViewBindings.findChildViewById(metadataSection, id);
            if (tileDescription == null) {
                break missingId;
            }
            id = R.id.audio_description_txt;
            TextView audioDescriptionTxt = ViewBindings.findChildViewById(metadataSection, id);
            if (audioDescriptionTxt == null) {
                break missingId;
            }
            id = R.id.availability_icon;
            ImageView availabilityIcon = ViewBindings.findChildViewById(metadataSection, id);
            if (availabilityIcon == null) {
                break missingId;
            }
            id = R.id.availability_txt;
            TextView availabilityTxt = ViewBindings.findChildViewById(metadataSection, id);
            if (availabilityTxt == null) {
                break missingId;
            }
            // The nested bindings are built only here, after all eight lookups succeed, so a
            // partly found tile never yields any binding object.
            return new SplitDetailsBinding(rootView,
                    new HeroBinding(heroSection, tileBrandingLogo),
                    new MetadataBinding(metadataSection, ratingsLayout, tileDescription,
                            audioDescriptionTxt, availabilityIcon, availabilityTxt));
        }
        // The reported name may belong to a section or to a child inside one, whichever lookup
        // failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The hero section: the tile's image with its branding logo. */
    public static final class HeroBinding implements ViewBinding {
        @NonNull
        private final View rootView;

        @NonNull
        public final ImageView tileBrandingLogo;

        /**
         * Package-private, so only code in this package, such as bind above, creates it. Its root
         * is the hero section, not the tile.
         */
        HeroBinding(@NonNull View rootView, @NonNull ImageView tileBrandingLogo) {
            this.rootView = rootView;
            this.tileBrandingLogo = tileBrandingLogo;
        }

        @Override
        @NonNull
        public View getRoot() {
            return rootView;
        }
    }

    /** The metadata section: the info line, synopsis, audio description and availability. */
    public static final class MetadataBinding implements ViewBinding {
        @NonNull
        private final View rootView;

        @NonNull
        public final FlexboxLayout ratingsLayout;

        @NonNull
        public final TextView tileDescription;

        @NonNull
        public final TextView audioDescriptionTxt;

        @NonNull
        public final ImageView availabilityIcon;

        @NonNull
        public final TextView availabilityTxt;

        /**
         * Its rootView is the metadata section view, so getRoot of this nested binding returns
         * that section, not the tile root.
         */
        MetadataBinding(@NonNull View rootView, @NonNull FlexboxLayout ratingsLayout,
                @NonNull TextView tileDescription, @NonNull TextView audioDescriptionTxt,
                @NonNull ImageView availabilityIcon, @NonNull TextView availabilityTxt) {
            this.rootView = rootView;
            this.ratingsLayout = ratingsLayout;
            this.tileDescription = tileDescription;
            this.audioDescriptionTxt = audioDescriptionTxt;
            this.availabilityIcon = availabilityIcon;
            this.availabilityTxt = availabilityTxt;
        }

        @Override
        @NonNull
        public View getRoot() {
            return rootView;
        }
    }
}
