package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The ids of the rail tile cells' views. In no file: written from its caller (TileCellView); each
 * names the view of the cell layouts (or ids_tiles.xml) of the same name in snake case (the
 * expiration badge, channel logo and content line keep the ids the SLE and VOD cells name them by).
 */
@Instrumented
public final class Ids {
    public static int cellRoot = resources.R.id.cell_root;

    public static int channelLogo = resources.R.id.channel_logo_view;

    public static int channelLogoGradient = resources.R.id.channel_logo_gradient;

    public static int contentFlexbox = resources.R.id.info_container;

    public static int cyviZa = resources.R.id.expiration_badge;

    public static int downloadButton = resources.R.id.download_button;

    public static int liveBadge = resources.R.id.live_badge;

    public static int manhattanChannelLogo = resources.R.id.manhattan_channel_logo;

    public static int preTimeInfo = resources.R.id.pre_time_info;

    public static int premiumBadge = resources.R.id.premium_badge;

    public static int promoTile = resources.R.id.promo_tile;

    public static int progressBar = resources.R.id.progress_bar;

    public static int ratingIcon = resources.R.id.rating_icon;

    public static int ratingPercentage = resources.R.id.rating_percentage;

    public static int seasonEpisode = resources.R.id.season_episode;

    public static int seasons = resources.R.id.seasons;

    public static int sizeText = resources.R.id.size_text;

    public static int tileImage = resources.R.id.tile_image;

    public static int tileTitle = resources.R.id.tile_title;

    public static int timeInfo = resources.R.id.time_info;

    public static int tuneInBadge = resources.R.id.tune_in_badge;

    public static int year = resources.R.id.year;
}
