package com.dortano.legacy.monolith.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dortano.ui.core.components.loading.LoadingView;
import com.dortano.ui.core.compose.elements.ButtonDropdownComposeView;
import com.dortano.ui.core.compose.elements.DownloadSeasonButtonComposeView;
import com.dortano.ui.itempicker.EdgeToEdgeDialogComposeView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;
import w7.ViewBinding;
import w7.ViewBindings;

/**
 * Holds the views of the fragment_pdp_episodes layout (PdpListFragment): the season selector's
 * title, the Premium Plus download block, the download-season button, the episode grid, its
 * loading view and the compose season picker. The root is the episode list itself.
 */
@Instrumented
public final class FragmentPdpEpisodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout episodesList;

  @NonNull
  public final ButtonDropdownComposeView seasonSelectorTitle;

  @NonNull
  public final DownloadSeasonButtonComposeView downloadSeasonButton;

  @NonNull
  public final PdpDownloadWithPremiumPlusBinding downloadWithPremiumPlus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final EdgeToEdgeDialogComposeView seasonSelectorList;

  private FragmentPdpEpisodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout episodesList, @NonNull ButtonDropdownComposeView seasonSelectorTitle,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdpEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pdp_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view here is required. The first null lookup aborts with that view's resource name.
   */
  @NonNull
  public static FragmentPdpEpisodesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout episodesList = (ConstraintLayout) rootView;

      id = R.id.seasonSelectorTitle;
      ButtonDropdownComposeView seasonSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonSelectorTitle == null) {
        break missingId;
      }

      id = R.id.downloadSeasonButton;
      DownloadSeasonButtonComposeView downloadSeasonButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadSeasonButton == null) {
        break missingId;
      }

      id = R.id.downloadWithPremiumPlus;
      View downloadWithPremiumPlusView = ViewBindings.findChildViewById(rootView, id);
      if (downloadWithPremiumPlusView == null) {
        break missingId;
      }
      PdpDownloadWithPremiumPlusBinding downloadWithPremiumPlus =
          PdpDownloadWithPremiumPlusBinding.bind(downloadWithPremiumPlusView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.seasonSelectorList;
      EdgeToEdgeDialogComposeView seasonSelectorList = ViewBindings.findChildViewById(rootView, id);
      if (seasonSelectorList == null) {
        break missingId;
      }

      return new FragmentPdpEpisodesBinding((ConstraintLayout) rootView, episodesList,
          seasonSelectorTitle, downloadSeasonButton, downloadWithPremiumPlus, recyclerView, loading,
          seasonSelectorList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
