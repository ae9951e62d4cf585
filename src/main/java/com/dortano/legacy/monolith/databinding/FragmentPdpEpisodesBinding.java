/*
 * Builds a typed holder for the episodes layout. inflate inflates it unattached and hands the root
 * to bind, which looks up the child views and only then calls the private constructor. The
 * download block is wrapped by PdpDownloadWithPremiumPlusBinding.bind, so that binding checks its
 * own inner views.
 */
package com.dortano.legacy.monolith.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.loading.LoadingView;
import com.dortano.ui.core.compose.elements.ButtonDropdownComposeView;
import com.dortano.ui.core.compose.elements.DownloadSeasonButtonComposeView;
import com.dortano.ui.itempicker.EdgeToEdgeDialogComposeView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the fragment_pdp_episodes layout (PdpListFragment): the season selector's
 * title, the Premium Plus download block, the download-season button, the episode grid, its
 * loading view and the compose season picker. The root is the episode list itself. The grid and
 * the loading view are found by their ids, the others by their tags (the layout gives them no ids
 * of their own, so that no library id is renumbered).
 */
@Instrumented
public final class FragmentPdpEpisodesBinding implements ViewBinding {
  /**
   * rootView and episodesList are the same FrameLayout; bind passes the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout episodesList;

  @NonNull
  public final ButtonDropdownComposeView seasonSelectorTitle;

  @NonNull
  public final DownloadSeasonButtonComposeView downloadSeasonButton;

  /**
   * A nested binding, not a view; its root is the view tagged "downloadWithPremiumPlus".
   */
  @NonNull
  public final PdpDownloadWithPremiumPlusBinding downloadWithPremiumPlus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final EdgeToEdgeDialogComposeView seasonSelectorList;

  private FragmentPdpEpisodesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout episodesList, @NonNull ButtonDropdownComposeView seasonSelectorTitle,
      @NonNull DownloadSeasonButtonComposeView downloadSeasonButton,
      @NonNull PdpDownloadWithPremiumPlusBinding downloadWithPremiumPlus,
      @NonNull RecyclerView recyclerView, @NonNull LoadingView loading,
      @NonNull EdgeToEdgeDialogComposeView seasonSelectorList) {
    this.rootView = rootView;
    this.episodesList = episodesList;
    this.seasonSelectorTitle = seasonSelectorTitle;
    this.downloadSeasonButton = downloadSeasonButton;
    this.downloadWithPremiumPlus = downloadWithPremiumPlus;
    this.recyclerView = recyclerView;
    this.loading = loading;
    this.seasonSelectorList = seasonSelectorList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdpEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent, so bind
    // always gets the root; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_pdp_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view here is required. The first missing one aborts with its resource name or tag.
   */
  @NonNull
  public static FragmentPdpEpisodesBinding bind(@NonNull View rootView) {
    String missingTag;
    // Labelled block: each failed lookup breaks out with missingTag naming it and falls to the
    // throw below, while success returns from inside.
    missingTag: {
      // An unchecked cast: a root that is not a FrameLayout fails with ClassCastException, not the
      // missing-view error.
      FrameLayout episodesList = (FrameLayout) rootView;

      missingTag = "seasonSelectorTitle";
      // The tag string serves both as the lookup key and as the name in the error message.
      ButtonDropdownComposeView seasonSelectorTitle = rootView.findViewWithTag(missingTag);
      if (seasonSelectorTitle == null) {
        break missingTag;
      }

      missingTag = "downloadSeasonButton";
      DownloadSeasonButtonComposeView downloadSeasonButton = rootView.findViewWithTag(missingTag);
      if (downloadSeasonButton == null) {
        break missingTag;
      }

      missingTag = "downloadWithPremiumPlus";
      View downloadWithPremiumPlusView = rootView.findViewWithTag(missingTag);
      if (downloadWithPremiumPlusView == null) {
        break missingTag;
      }
      PdpDownloadWithPremiumPlusBinding downloadWithPremiumPlus =
          PdpDownloadWithPremiumPlusBinding.bind(downloadWithPremiumPlusView);

      missingTag = "seasonSelectorList";
      EdgeToEdgeDialogComposeView seasonSelectorList = rootView.findViewWithTag(missingTag);
      if (seasonSelectorList == null) {
        break missingTag;
      }

      // Id lookups are reported by resource name, in the package:type/entry form getResourceName
      // returns.
      int id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        missingTag = rootView.getResources().getResourceName(id);
        break missingTag;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        missingTag = rootView.getResources().getResourceName(id);
        break missingTag;
      }

      return new FragmentPdpEpisodesBinding((FrameLayout) rootView, episodesList,
          seasonSelectorTitle, downloadSeasonButton, downloadWithPremiumPlus, recyclerView, loading,
          seasonSelectorList);
    }
    // Reached only by a break; tags are checked before ids, so with both seasonSelectorTitle and
    // recyclerView absent the message is "Missing required view: seasonSelectorTitle".
    throw new NullPointerException("Missing required view: ".concat(missingTag));
  }
}
