/*
 * Holds the app's data as static state behind an enum singleton and loads each kind of data on
 * demand from remote feeds. loadMainData has to succeed first. It builds the season configuration,
 * seasonFeed, whose URLs and ids the feed loaders read, and it resets the image caches and gallery
 * whenever it reloads. Competition data forms a tree in the championships map: championship by
 * stage id, then round by round id, then game by match id, with comments and goals stored on each
 * game. Each get method returns the stored value and calls its private fetch method only when that
 * value is null or a refresh is requested; matches, comments and goals are written back into the
 * tree. Helper methods turn round codes and match status keys into display text and map team and
 * event keys to drawable resources.
 */
package com.gi.realbetisbalompie.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import org.json.simple.JSONObject;

import com.gi.libraryutility.ui.ToastHelper;
import com.gi.realbetisbalompie.R;
import com.gi.realbetisbalompie.constants.AppConstants;
import com.gi.realbetisbalompie.data.GalleryData;
import com.gi.realbetisbalompie.data.Game;
import com.gi.realbetisbalompie.data.Goal;
import com.gi.realbetisbalompie.data.Championship;
import com.gi.realbetisbalompie.data.NewsItem;
import com.gi.realbetisbalompie.data.Player;
import com.gi.realbetisbalompie.data.Standing;
import com.gi.realbetisbalompie.data.Round;
import com.gi.realbetisbalompie.data.Comment;
import com.gi.realbetisbalompie.data.Video;
import com.gi.realbetisbalompie.data.feed.AtomFeedParser;
import com.gi.realbetisbalompie.data.feed.CommentFeed;
import com.gi.realbetisbalompie.data.feed.CsvMatchLoader;
import com.gi.realbetisbalompie.data.feed.FeedLoader;
import com.gi.realbetisbalompie.data.feed.GalleryFeed;
import com.gi.realbetisbalompie.data.feed.GoalsXmlParser;
import com.gi.realbetisbalompie.data.feed.HomeConfig;
import com.gi.realbetisbalompie.data.feed.NewsFeed;
import com.gi.realbetisbalompie.data.feed.RemoteConfig;
import com.gi.realbetisbalompie.data.feed.ResultsUpdater;
import com.gi.realbetisbalompie.data.feed.StandingsFeed;
import com.gi.realbetisbalompie.data.feed.VideoXmlParser;
import com.gi.realbetisbalompie.network.FileDownloader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All state lives in static fields, so INSTANCE carries no data of its own and every method is
 * called statically on the type.
 */
public enum DataManager {

    INSTANCE;

    private final static String TAG = DataManager.class.getSimpleName();

    /**
     * Season configuration from the last successful loadMainData. It is null before the first load
     * and after a failed one, and most loaders check it or read URLs from it.
     */
    private static HomeConfig seasonFeed;
    /**
     * Cached news feed. loadNewsFeed replaces it when it is stale and sets it to null when a load
     * fails.
     */
    private static NewsFeed newsFeed;
    /**
     * Holds only the latest standings request, because fetchStandings clears it before each one.
     */
    private static StandingsFeed standingsFeed;
    /**
     * The three video lists are cached after the first non-empty load, and loadMainData does not
     * reset them.
     */
    public static List<NewsItem> newsVideos = null;
    public static List<NewsItem> tvVideos = null;
    public static List<Video> goalVideos = null;
    /**
     * Built lazily by getTeamBadgeIds and rebuilt if found empty.
     */
    private static HashMap<String, Integer> teamBadgeIds;
    private static Map<String, Integer> eventIconIds;
    public static List<GalleryData> gallery;

    /**
     * Image caches, replaced with new empty maps each time loadMainData reloads the season
     * configuration.
     */
    public static HashMap<String, Bitmap> bitmapCache;
    public static HashMap<String, Bitmap> thumbnailCache;
    public static HashMap<String, Drawable> drawableCache;

    /**
     * Filled from the default locale on the first call to getCountry or getLanguage and kept after
     * that.
     */
    public static String country;
    public static String language;

    /**
     * Keyed by stage id as a string. It stays null until initChampionships runs with main data
     * loaded.
     */
    private static Map<String, Championship> championships;

    /**
     * A null context, a null round or any other code returns the input unchanged; only the five
     * cup codes are translated.
     */
    public static String translateRound(Context context, String round) {
        if (context != null && round != null) {
            if (round.equals("1x16")) {
                round = context.getString(R.string.ronda_dieciseisavos);
            } else if (round.equals("1x8")) {
                round = context.getString(R.string.ronda_octavos);
            } else if (round.equals("1x4")) {
                round = context.getString(R.string.ronda_cuartos);
            } else if (round.equals("1x2")) {
                round = context.getString(R.string.ronda_semifinal);
            } else if (round.equals("final")) {
                round = context.getString(R.string.ronda_final);
            }
        }
        return round;
    }

    /**
     * Returns -1 for a null game or for a status key found in none of the three lists.
     */
    public static int getMatchStatusCode(Game game) {
        int code = -1; // 0 en curso, 1 sin empezar, 2 finalizado
        if (game != null) {
            // The status text comes from getStatusKey. Lists are tried in order live, finished, not
            // started, so a value present in several lists takes the first match.
            String status = game.getStatusKey();
            if (containsIgnoreCase(status, AppConstants.liveStatuses)) {
                code = 0;
            } else if (containsIgnoreCase(status, AppConstants.finishedStatuses)) {
                code = 2;
            } else if (containsIgnoreCase(status, AppConstants.notStartedStatuses)) {
                code = 1;
            }
        }
        return code;
    }

    /**
     * Checks every entry without stopping at the first match, which gives the same result. str
     * must be non-null whenever list has entries, since equalsIgnoreCase is called on it.
     */
    public static boolean containsIgnoreCase(String str, String[] list) {
        boolean exists = false;
        for (String item : list) {
            if (str.equalsIgnoreCase(item)) {
                exists = true;
            }
        }
        return exists;
    }

    public static String getStatusText(Context ctx, Game game) {
        // The initial value is always overwritten, because getMatchStatusCode returns only -1, 0,
        // 1 or 2 and each has its own case.
        String status = ctx.getString(R.string.status_fin);
        switch (getMatchStatusCode(game)) {
            case -1: // unknown status
                status = "";
                break;

            case 0: // game playing
                // Code 0 means getMatchStatusCode saw a non-null game. Each pair of equivalent
                // keys maps to one string, and any other live key shows empty text.
                if (game.getStatusKey().equalsIgnoreCase("1H") || game.getStatusKey().equalsIgnoreCase("1T")) {
                    status = ctx.getString(R.string.status_1T);
                } else if (game.getStatusKey().equalsIgnoreCase("2H") || game.getStatusKey().equalsIgnoreCase("2T")) {
                    status = ctx.getString(R.string.status_2T);
                } else if (game.getStatusKey().equalsIgnoreCase("HT") || game.getStatusKey().equalsIgnoreCase("DESC")) {
                    status = ctx.getString(R.string.status_DESC);
                } else {
                    status = "";
                }
                break;

            case 1: // not started
                Date gameTime = null;
                if (game != null && game.isFinished()) {
                    gameTime = game.getDate();
                    Date current = new Date();
                    try {
                        // Shows only the time when kick-off is at or before now plus the window
                        // from getMatchDateWindow; otherwise formatDate gets an empty pattern.
                        // With a window of 86400000 ms, a game three hours away shows its time and
                        // a game two days away does not. Any exception, including missing main
                        // data, falls back to the empty pattern.
                        long offset = DataManager.getMainData().getMatchDateWindow();
                        Date d = new Date(current.getTime() + offset);
                        if (gameTime.compareTo(d) <= 0) {
                            status = game.formatDate("HH:mm");
                        } else {
                            status = game.formatDate("");
                        }
                    } catch (Exception ex) {
                        status = game.formatDate("");
                    }
                } else {
                    status = "";
                }
                break;

            case 2: // finished
                status = ctx.getString(R.string.status_fin);
                break;

            default:
                break;
        }
        return status;
    }

    /**
     * Reloads only when online and the configuration is missing or older than its own refresh
     * period. Offline, it shows a toast and returns the current configuration, which may be null.
     */
    public static synchronized HomeConfig loadMainData(Activity activity) throws Exception {
        if (FileDownloader.isNetworkAvailable(activity)) {
            if ((seasonFeed == null) || isOlderThan(seasonFeed.getRefreshMillis(), seasonFeed.getCalendar())) {
                try {
                    seasonFeed = new HomeConfig(DataManager.getCountry());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastHelper.show(R.string.error_problems_system, Toast.LENGTH_SHORT);
                    seasonFeed = null;
                    throw ex;
                }
                // New season data invalidates the three image caches and the gallery. Video lists
                // and championships are kept.
                bitmapCache = new HashMap<String, Bitmap>();
                thumbnailCache = new HashMap<String, Bitmap>();
                drawableCache = new HashMap<String, Drawable>();
                gallery = null;
            }
        } else {
            ToastHelper.show(R.string.error_connection_problem, Toast.LENGTH_SHORT);
        }
        return seasonFeed;
    }

    /**
     * Subtracts period milliseconds from now and reports whether that limit is after calendar.
     * With period 600000 and calendar fifteen minutes ago, the limit is ten minutes ago, which is
     * after calendar, so the result is true. period goes through intValue, and a null period
     * throws.
     */
    public static boolean isOlderThan(Long period, Calendar calendar) {
        boolean isOlder;
        Calendar limit = new GregorianCalendar();
        limit.add(GregorianCalendar.MILLISECOND, period.intValue() * -1);
        isOlder = limit.after(calendar);
        return isOlder;
    }

    /**
     * Read once from the default locale; later locale changes do not alter the stored value.
     */
    public static String getCountry() {
        if (country == null) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    /**
     * Reports "ES" for a Spanish default locale and "EN" for every other language, and the value
     * is fixed after the first call.
     */
    public static String getLanguage() {
        if (language == null) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ES")) {
                language = "ES";
            } else {
                language = "EN";
            }
        }
        return language;
    }

    /**
     * Parses only when main data is loaded and the list is missing or empty, so an empty result is
     * retried on the next call. Before main data loads, the stored value is returned as is and may
     * be null.
     */
    public static synchronized List<Video> getGoalVideos() {
        if (seasonFeed != null) {
            if (goalVideos == null || goalVideos.size() == 0) {
                VideoXmlParser parser = new VideoXmlParser(seasonFeed.getGoals3dUrl());
                try {
                    parser.parse();
                    goalVideos = parser.getVideos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed parse is logged and leaves an empty list rather than null.
                if (goalVideos == null) {
                    goalVideos = new ArrayList<Video>();
                }
            }
        }
        return goalVideos;
    }

    /**
     * Players get all fields from the full roster feed. The technical staff get only the short
     * fields, and the rest are empty strings. Every key read must be present in each entry.
     */
    public static synchronized List<Player> getPlayers(boolean showPlayers) {
        // Returns an empty list when main data or the roster URL is missing.
        List<Player> players = new ArrayList<Player>();
        if (showPlayers) {
            if (seasonFeed != null && seasonFeed.getTeamRosterUrl() != null) {
                FeedLoader loader = new FeedLoader(seasonFeed.getTeamRosterUrl());
                // Each entry is cast to JSONObject and every field is read with toString.
                for (int i = 0; i < loader.getFeed().size(); i++) {
                    JSONObject map = (JSONObject) loader.getFeed().get(i);
                    Player p = new Player(map.get("name").toString(), map.get("short_name").toString(), map.get("image").toString(),
                            map.get("thumbnail").toString(), map.get("position").toString(), map.get("date_birth").toString(),
                            map.get("dorsal").toString(), map.get("description").toString());
                    players.add(p);
                }
            }
        } else {
            // Reads the same roster URL as the branch above. Only the loader class and the fields
            // kept differ.
            if (seasonFeed != null && seasonFeed.getTeamRosterUrl() != null) {
                RemoteConfig config = new RemoteConfig(seasonFeed.getTeamRosterUrl());
                for (int i = 0; i < config.getValues().size(); i++) {
                    JSONObject map = (JSONObject) config.getValues().get(i);
                    Player p = new Player("", map.get("short_name").toString(), map.get("image").toString(), map.get("thumbnail").toString(),
                            map.get("position").toString(), "", "", "");
                    players.add(p);
                }
            }
        }
        return players;
    }

    /**
     * Refetches when the gallery is missing, when it is empty or when reload is set.
     */
    public static synchronized List<GalleryData> getGalleryData(Context ctx, boolean reload) {
        if (gallery == null || gallery.size() == 0 || reload) {
            // The existing list is cleared in place, so a list handed out by an earlier call also
            // becomes empty.
            if (gallery != null) { // clear existing data
                gallery.clear();
            } else {
                gallery = new ArrayList<GalleryData>();
            }

            DataManager.getMainData();
            // Without a gallery URL, the cleared or new empty list is returned. Otherwise gallery
            // is replaced by the list from fetchImages.
            if (seasonFeed != null && seasonFeed.getGalleryUrl() != null) {
                GalleryFeed feed = new GalleryFeed(seasonFeed.getGalleryUrl());
                gallery = feed.fetchImages();
            }
        }
        return gallery;
    }

    /**
     * Reloads when online and the news feed is missing or older than the season configuration's
     * refresh period. Like loadMainData, it shows a toast when offline and returns the cached
     * feed.
     */
    public static synchronized NewsFeed loadNewsFeed(Activity activity) throws Exception {
        if (FileDownloader.isNetworkAvailable(activity)) {
            DataManager.getMainData();
            String lang = DataManager.getLanguage();
            if (newsFeed == null || isOlderThan(seasonFeed.getRefreshMillis(), newsFeed.getCalendar()) || !lang.equalsIgnoreCase(language)) {
                try {
                    String url = seasonFeed.getNewsUrl();
                    newsFeed = new NewsFeed(url);
                } catch (Exception ex) {
                    ToastHelper.show(R.string.error_problems_system, Toast.LENGTH_SHORT);
                    ex.printStackTrace();
                    newsFeed = null;
                    throw ex;
                }
            }
        } else {
            ToastHelper.show(R.string.error_connection_problem, Toast.LENGTH_SHORT);
        }
        return newsFeed;
    }

    public static synchronized List<NewsItem> getNewsVideos() {
        // Once newsVideos is non-empty, it is returned as is.
        if (seasonFeed != null && (newsVideos == null || newsVideos.size() == 0)) {
            AtomFeedParser rssParser = new AtomFeedParser(seasonFeed.getVideosUrl());
            // The empty list is assigned before parsing, so a failure returns an empty list and
            // the next call tries again.
            newsVideos = new ArrayList<NewsItem>();
            try {
                rssParser.parse();
                newsVideos = rssParser.getEntries();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return newsVideos;
    }

    /**
     * The TV feed, kept in its own field so that the news feed's items never stand in for it.
     * Once tvVideos is non-empty, it is returned as is.
     */
    public static synchronized List<NewsItem> getTvVideos() {
        if (seasonFeed != null && (tvVideos == null || tvVideos.size() == 0)) {
            AtomFeedParser rssParser = new AtomFeedParser(seasonFeed.getYoutubeVideosUrl());
            // Same rule as getNewsVideos: a failed parse leaves an empty list, which is retried.
            tvVideos = new ArrayList<NewsItem>();
            try {
                rssParser.parse();
                tvVideos = rssParser.getEntries();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return tvVideos;
    }

    /**
     * The map itself is returned, so changes made by callers persist across calls.
     */
    public static HashMap<String, Integer> getTeamBadgeIds() {
        if (teamBadgeIds == null || teamBadgeIds.size() == 0) {
            initTeamBadgeIds();
        }
        return teamBadgeIds;
    }

    /**
     * Built lazily and rebuilt if found empty; the stored map is returned directly.
     */
    public static Map<String, Integer> getEventIconIds() {
        if (eventIconIds == null || eventIconIds.size() == 0) {
            initEventIconIds();
        }
        return eventIconIds;
    }

    /**
     * Keys are a mix of numeric strings and team names, and a lookup finds a badge only when it
     * uses the same form as the key here.
     */
    private static void initTeamBadgeIds() { // Spanish teams badges map
        teamBadgeIds = new HashMap<String, Integer>();
        teamBadgeIds.put("Albacete", R.drawable.albacete_t1);
        teamBadgeIds.put("36484", R.drawable.alcorcon_t1);
        teamBadgeIds.put("Alcoyano", R.drawable.alcoyano_t1);
        teamBadgeIds.put("13902", R.drawable.almeria_t1);
        teamBadgeIds.put("13978", R.drawable.athletic_t1);
        teamBadgeIds.put("14833", R.drawable.atletico_t1);
        teamBadgeIds.put("36301", R.drawable.barcelona_b_t1);
        teamBadgeIds.put("13962", R.drawable.barcelona_t1);
        teamBadgeIds.put("13860", R.drawable.betis_t1);
        teamBadgeIds.put("Cartagena", R.drawable.cartagena_t1);
        teamBadgeIds.put("30280", R.drawable.celta_t1);
        teamBadgeIds.put("36367", R.drawable.cordoba_t1);
        teamBadgeIds.put("14899", R.drawable.deportivo_t1);
        teamBadgeIds.put("36425", R.drawable.elche_t1);
        teamBadgeIds.put("14876", R.drawable.espanyol_t1);
        teamBadgeIds.put("15027", R.drawable.getafe_t1);
        teamBadgeIds.put("Gimnastic", R.drawable.gimnastic_t1);
        teamBadgeIds.put("35356", R.drawable.girona_t1);
        teamBadgeIds.put("34576", R.drawable.granada_t1);
        teamBadgeIds.put("35583", R.drawable.guadalajara_t1);
        teamBadgeIds.put("23736", R.drawable.hercules_t1);
        teamBadgeIds.put("36254", R.drawable.huesca_t1);
        teamBadgeIds.put("35412", R.drawable.las_palmas_t1);
        teamBadgeIds.put("35427", R.drawable.levante_t1);
        teamBadgeIds.put("34722", R.drawable.lugo_t1);
        teamBadgeIds.put("14064", R.drawable.malaga_t1);
        teamBadgeIds.put("13998", R.drawable.mallorca_t1);
        teamBadgeIds.put("34652", R.drawable.mirandes_t1);
        teamBadgeIds.put("32025", R.drawable.murcia_t1);
        teamBadgeIds.put("13877", R.drawable.numancia_t1);
        teamBadgeIds.put("14852", R.drawable.osasuna_t1);
        teamBadgeIds.put("34723", R.drawable.ponferradina_t1);
        teamBadgeIds.put("15115", R.drawable.racing_t1);
        teamBadgeIds.put("27750", R.drawable.rayo_t1);
        teamBadgeIds.put("14084", R.drawable.real_madrid_t1);
        teamBadgeIds.put("26911", R.drawable.real_sociedad_t1);
        teamBadgeIds.put("14021", R.drawable.recreativo_t1);
        teamBadgeIds.put("35668", R.drawable.sabadell_t1);
        teamBadgeIds.put("Salamanca", R.drawable.salamanca_t1);
        teamBadgeIds.put("14042", R.drawable.sevilla_t1);
        teamBadgeIds.put("15092", R.drawable.sporting_t1);
        teamBadgeIds.put("Tenerife", R.drawable.tenerife_t1);
        teamBadgeIds.put("15010", R.drawable.valencia_t1);
        teamBadgeIds.put("13939", R.drawable.valladolid_t1);
        teamBadgeIds.put("13924", R.drawable.villareal_t1);
        teamBadgeIds.put("VillarrealB", R.drawable.villarreal_b_t1);
        teamBadgeIds.put("35536", R.drawable.xerez_t1);
        teamBadgeIds.put("29248", R.drawable.zaragoza_t1);
    }

    /**
     * Match event type to icon map
     */
    public static void initEventIconIds() {
        eventIconIds = new HashMap<String, Integer>();
        // Keys are event type strings. Types absent here have no entry of their own, and the
        // separate "default" key gives one icon for any other type.
        eventIconIds.put("3", R.drawable.ic_ev_3);
        eventIconIds.put("4", R.drawable.ic_ev_4);
        eventIconIds.put("5", R.drawable.ic_ev_5);
        eventIconIds.put("6", R.drawable.ic_ev_6);
        eventIconIds.put("7", R.drawable.ic_ev_7);
        eventIconIds.put("8", R.drawable.ic_ev_8);
        eventIconIds.put("9", R.drawable.ic_ev_9);
        eventIconIds.put("10", R.drawable.ic_ev_10);
        eventIconIds.put("11", R.drawable.ic_ev_11);
        eventIconIds.put("12", R.drawable.ic_ev_12);
        eventIconIds.put("13", R.drawable.ic_ev_13);
        eventIconIds.put("14", R.drawable.ic_ev_14);
        eventIconIds.put("15", R.drawable.ic_ev_15);
        eventIconIds.put("16", R.drawable.ic_ev_16);
        eventIconIds.put("25", R.drawable.ic_ev_25);
        eventIconIds.put("default", R.drawable.ic_ev_normal);
    }

    // // // // CHAMPIONSHIP RELATED METHODS

    public static void initChampionships() {
        // Built only once main data is loaded, so an earlier lookup does not keep an empty map.
        if (championships == null && seasonFeed != null) {
            // Leagues get round ids "1" up to the configured maximum; with a maximum of 38, ids
            // run "1" to "38". Cups take their round id lists from the configuration.
            championships = new HashMap<String, Championship>();
            if (seasonFeed != null) {
                // Liga BBVA
                Championship bbva = new Championship(seasonFeed.getBbvaStageId().toString(), "LIGA BBVA");
                List<String> bbvaRoundIds = new ArrayList<String>();
                int bbvaMaxRounds = seasonFeed.getBbvaMaxRounds().intValue();
                for (int i = 1; i <= bbvaMaxRounds; i++) {
                    bbvaRoundIds.add(String.valueOf(i));
                }
                bbva.setRoundIds(bbvaRoundIds);
                // Stage ids are stored as strings, the form that getChampionship and the fetch
                // methods look up.
                championships.put(seasonFeed.getBbvaStageId().toString(), bbva);
                // Liga BBVA Adelante
                Championship adelante = new Championship(seasonFeed.getAdelanteStageId().toString(), "LIGA Adelante");
                List<String> adelanteRoundIds = new ArrayList<String>();
                int adelanteMaxRounds = seasonFeed.getAdelanteMaxRounds().intValue();
                for (int i = 1; i <= adelanteMaxRounds; i++) {
                    adelanteRoundIds.add(String.valueOf(i));
                }
                adelante.setRoundIds(adelanteRoundIds);
                championships.put(seasonFeed.getAdelanteStageId().toString(), adelante);
                // Copa del Rey
                Championship copa = new Championship(seasonFeed.getCopaReyStageId().toString(), "Copa del Rey");
                copa.setRoundIds(seasonFeed.getCopaReyRounds());
                championships.put(seasonFeed.getCopaReyStageId().toString(), copa);
                // Europa League
                Championship uefa = new Championship(seasonFeed.getEuropaLeagueStageId().toString(), "Europa League");
                uefa.setRoundIds(seasonFeed.getEuropaLeagueRounds());
                championships.put(seasonFeed.getEuropaLeagueStageId().toString(), uefa);
                // Champions
                Championship champ = new Championship(seasonFeed.getChampionsStageId().toString(), "Champions");
                champ.setRoundIds(seasonFeed.getChampionsRounds());
                championships.put(seasonFeed.getChampionsStageId().toString(), champ);

                // Runs the results updater once all five championships are in the map.
                updateCurrentRounds();
            }
        }
    }

    /**
     * Returns null when main data is not loaded.
     */
    public static List<String> getActiveCompetitions() {
        List<String> competitions = null;
        if (seasonFeed != null) {
            competitions = seasonFeed.getActiveCompetitions();
        }
        return competitions;
    }

    /**
     * Builds the map on first use. Before main data loads it stays null, so this logs and returns
     * null, as it also does for a null or unknown stage id.
     */
    public static Championship getChampionship(String stageid) {
        Championship champ = null;
        if (championships == null) {
            initChampionships();
        }
        if (stageid != null && championships != null && championships.containsKey(stageid)) {
            champ = championships.get(stageid);
        } else {
            Log.e(TAG, "Unable to find championship");
        }
        return champ;
    }

    public static void updateCurrentRounds() {
        // Calls run directly, so the update runs synchronously on the caller's thread; seasonFeed
        // must be non-null.
        new ResultsUpdater(seasonFeed, seasonFeed.getCurrentRoundUrl()).run();
    }

    /**
     * The empty map is returned only when the championship is missing. A found championship's own
     * rounds map is returned as is and may be null.
     */
    public static Map<String, Round> getRounds(String stageid) {
        Map<String, Round> rounds = new HashMap<String, Round>();
        Championship champ = DataManager.getChampionship(stageid);
        if (champ != null) {
            rounds = champ.getRounds();
        } else {
            Log.e(TAG, "Unable to get rounds");
        }
        return rounds;
    }

    /**
     * A round id with no stored Round is created on demand and kept in the championship, so later
     * lookups find the same object.
     */
    public static Round getRound(String stageid, String roundid) {
        Round round = null;
        // rounds may be null for a championship with no rounds yet; createRound then builds the
        // map.
        Map<String, Round> rounds = DataManager.getRounds(stageid);
        if (roundid != null) {
            if (rounds != null && rounds.containsKey(roundid)) {
                round = rounds.get(roundid);
            }
            if (round == null) { // no round found
                round = createRound(stageid, roundid);
            }
        } else {
            Log.e(TAG, "Unable to find round");
        }
        return round;
    }

    /**
     * Returns null when the championship or either id is missing.
     */
    private static Round createRound(String stageid, String roundid) {
        Round round = null;
        Championship champ = DataManager.getChampionship(stageid);
        if (champ != null && stageid != null && roundid != null) {
            round = new Round();
            round.setName(roundid);
            // Writes into the championship's round map, creating the map if it is missing, and sets
            // it back so the new round is kept.
            Map<String, Round> rounds = championships.get(stageid).getRounds();
            if (rounds == null) {
                rounds = new HashMap<String, Round>();
            }
            rounds.put(roundid, round);
            championships.get(stageid).setRounds(rounds);
        }
        return round;
    }

    public static Round getNextRound(String stageid, String roundid) {
        return findRound(stageid, roundid, 1);
    }

    public static Round getPreviousRound(String stageid, String roundid) {
        return findRound(stageid, roundid, -1);
    }

    /**
     * If roundid is not in roundIds, position stays 0. Next then yields roundIds[1] and previous
     * yields roundIds[0]. The result is clamped to the list ends: with roundIds "1".."38", asking
     * for the round after "38" gives index 38, clamped to 37, which is "38" again.
     */
    private static Round findRound(String stageid, String roundid, int inc) {
        Round round = null;
        Championship champ = DataManager.getChampionship(stageid);
        if (champ != null && roundid != null) {
            List<String> roundIds = champ.getRoundIds();
            if (roundIds != null && roundIds.size() > 0) {
                int limit = roundIds.size();
                int position = 0;
                boolean finished = false;
                // Stops at the first matching id, so a duplicate id later in the list is never
                // taken as the start.
                for (int i = 0; i < limit && finished == false; i++) { // search position
                    if (roundIds.get(i).equals(roundid)) {
                        position = i;
                        finished = true;
                    }
                }
                position += inc;
                if (position >= limit) {
                    position = limit - 1;
                } else if (position < 0) {
                    position = 0;
                }
                Log.d(TAG, "Getting Round: " + position + " Inc: " + inc);
                // Goes through getRound, so a round id that has no Round yet is created and stored
                // rather than returning null.
                round = getRound(stageid, roundIds.get(position));
            } else {
                Log.e(TAG, "Unable to find round ids");
            }
        } else {
            Log.e(TAG, "Unable to find round");
        }
        return round;
    }

    /**
     * Uses the championship's stored standings unless they are null or refresh is set. A missing
     * championship yields an empty list, and a failed fetch yields null.
     */
    public static List<Standing> getStandings(String stageid, boolean refresh) {
        List<Standing> standings = new ArrayList<Standing>();
        Championship champ = DataManager.getChampionship(stageid);
        if (champ != null) {
            standings = champ.getStandings();
            if (standings == null || refresh) {
                standings = fetchStandings(stageid);
            }
        } else {
            Log.e(TAG, "Unable to find championship standings");
        }
        return standings;
    }

    /**
     * stageid is parsed as a Long for the standings request. The rows are read from the shared
     * standingsFeed field, which a failed request leaves null, so no rows are returned.
     */
    private static List<Standing> fetchStandings(String stageid) {
        // Cleared first, so a failed request cannot leave an earlier stage's rows in place.
        standingsFeed = null;
        try {
            standingsFeed = new StandingsFeed(seasonFeed.getStandingsUrl(), Long.valueOf(stageid));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return standingsFeed != null ? standingsFeed.getRows() : null;
    }

    /**
     * getRound creates a missing round, so round is null only when the championship or roundid is
     * missing, and then an empty map is returned. Games that are null, or a refresh request,
     * trigger fetchMatches.
     */
    public static Map<String, Game> getMatches(String stageid, String roundid, boolean refresh) {
        Map<String, Game> matches = new HashMap<String, Game>();
        Round round = DataManager.getRound(stageid, roundid);
        if (round != null) {
            matches = round.getGames();
            if (matches == null || refresh) {
                matches = fetchMatches(stageid, roundid);
            }
        } else {
            Log.e(TAG, "Unable to find matches");
        }
        return matches;
    }

    private static Map<String, Game> fetchMatches(String stageid, String roundid) {
        Map<String, Game> matches = null;
        if (DataManager.getRound(stageid, roundid) != null && stageid != null && roundid != null) {
            // The URL template has two "%@" placeholders filled in order, stage id first and round
            // id second. For example ".../%@/%@" with stage "123" and round "5" becomes
            // ".../123/5".
            String url = seasonFeed.getMatchesUrl().replaceFirst("%@", stageid).replaceFirst("%@", roundid);
            CsvMatchLoader loader = new CsvMatchLoader(url, stageid, roundid);
            loader.load();
            matches = loader.getEntries();
            // Stores the games on the round, which getRound above creates if needed, so later
            // calls without refresh skip the download.
            championships.get(stageid).getRounds().get(roundid).setGames(matches);
        }
        return matches;
    }

    /**
     * Copies the map values and sorts them by Game's natural ordering; a null map gives an empty
     * list.
     */
    public static List<Game> getMatchList(String stageid, String roundid, boolean refresh) {
        List<Game> matches = new ArrayList<Game>();
        Map<String, Game> matchList = DataManager.getMatches(stageid, roundid, refresh);
        if (matchList != null) {
            matches.addAll(matchList.values());
        }
        Collections.sort(matches);
        return matches;
    }

    /**
     * refresh is passed on to getMatches, so true reloads the whole round before the lookup.
     */
    public static Game getMatch(String stageid, String roundid, String matchid, boolean refresh) {
        Game match = null;
        Map<String, Game> matches = DataManager.getMatches(stageid, roundid, refresh);
        if (matchid != null && matches != null && matches.containsKey(matchid)) {
            match = matches.get(matchid);
        } else {
            Log.e(TAG, "Unable to find match");
        }
        return match;
    }

    public static List<Comment> getMatchComments(String stageid, String roundid, String matchid, boolean refresh) {
        List<Comment> comments = null;
        // Looks up the match without refreshing the round, so only the comments are reloaded.
        Game match = DataManager.getMatch(stageid, roundid, matchid, false);
        if (match != null) {
            comments = match.getComments();
            if (comments == null || refresh) {
                comments = DataManager.fetchMatchComments(stageid, roundid, matchid);
            }
        } else {
            Log.e(TAG, "Unable to find match comments");
        }
        return comments;
    }

    private static List<Comment> fetchMatchComments(String stageid, String roundid, String matchid) {
        List<Comment> comments = null;
        // Returns null when main data, the match or an id is missing, or when parsing fails. A
        // failure keeps any comments already stored on the match.
        Game match = DataManager.getMatch(stageid, roundid, matchid, false);

        if (seasonFeed != null && match != null) {
            if (stageid != null && roundid != null && matchid != null) {
                // replace substitutes every "%@" with the match id, unlike the two replaceFirst
                // calls for matches.
                String url = seasonFeed.getMatchCommentsUrl().replace("%@", matchid);
                CommentFeed feed = new CommentFeed(url);
                try {
                    feed.parse();
                    comments = feed.getComments();
                    // Stores the parsed comments on the game reached through the championship
                    // tree, so the next getMatchComments without refresh finds them.
                    championships.get(stageid).getRounds().get(roundid).getGames().get(matchid).setComments(comments);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return comments;
    }

    /**
     * Same caching rule as comments: goals are fetched when none are stored or when refresh is
     * set.
     */
    public static List<Goal> getGoals3D(String stageid, String roundid, String matchid, boolean refresh) {
        List<Goal> goals3d = null;
        Game match = DataManager.getMatch(stageid, roundid, matchid, false);
        if (match != null) {
            goals3d = match.getGoals();
            if (goals3d == null || refresh) {
                goals3d = fetchGoals3D(stageid, roundid, matchid);
            }
        } else {
            Log.e(TAG, "Unable to find match goles3d");
        }
        return goals3d;
    }

    private static List<Goal> fetchGoals3D(String stageid, String roundid, String matchid) {
        // Returns an empty list when the match, an id or the goal comments URL is missing.
        List<Goal> goals3d = new ArrayList<Goal>();
        Game match = DataManager.getMatch(stageid, roundid, matchid, false);

        if (seasonFeed != null && match != null) {
            if (stageid != null && roundid != null && matchid != null) {
                String goalCommentsUrl = seasonFeed.getGoalCommentsUrl();
                if (goalCommentsUrl != null) {
                    String url = goalCommentsUrl.replace("%@", matchid);
                    // The parser is given the match as well as the URL for each goal.
                    GoalsXmlParser parser = new GoalsXmlParser(url, match);
                    try {
                        parser.parse();
                        List<Goal> goals = parser.getGoals();
                        // The merge reads comments already stored on the match, so comments have to
                        // be fetched before goals for the two to be paired.
                        List<Comment> input = match.getComments();
                        goals3d = mergeGoalData(input, goals);

                        // Caches the merged goals on the stored match. On a parse failure the
                        // empty list is returned and nothing is cached.
                        championships.get(stageid).getRounds().get(roundid).getGames().get(matchid).setGoals(goals3d);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return goals3d;
    }

    /**
     * Walks the comments from the last entry to the first and numbers each goal comment (type "6")
     * 1, 2, 3 in that order. Each goal comment is paired with the first goal whose getNumber
     * equals that number. For example, with goal comments at indices 10 and 3, index 10 gets
     * number 1 and index 3 gets number 2. Returns the goals list; when either list is null,
     * nothing is paired.
     */
    private static List<Goal> mergeGoalData(List<Comment> comments, List<Goal> goals) {
        if (comments != null && goals != null) {
            int pos = 0;
            // Counting from the end makes the last comment in the list the first goal.
            for (int i = comments.size() - 1; i >= 0; i--) { // bucle comentarios
                Comment commentary = comments.get(i);
                if (commentary.getType().equals("6")) { // is goal commentary
                    pos++; // next goalScore found
                    int playSize = goals.size();
                    boolean moreplays = true;
                    for (int j = 0; j < playSize && moreplays; j++) {
                        Goal play = goals.get(j);
                        // Only the first goal with this number is linked. Later goals carrying
                        // the same number stay unpaired.
                        if (play.getNumber() == pos) {
                            play.setDescription(commentary.getText());
                            commentary.setGoal(play);

                            // Both set calls store back the same objects, which the setters above
                            // already changed in place.
                            comments.set(i, commentary); // update comments list
                            goals.set(j, play); // update goals list
                            moreplays = false; // goto next goalScore
                        }
                    }
                }
            }
        }
        return goals;
    }

    /**
     * May return null when main data is not loaded yet, because initChampionships builds nothing
     * then.
     */
    public static Map<String, Championship> getChampionships() {
        if (championships == null) {
            initChampionships();
        }
        return championships;
    }

    /**
     * Does no loading; returns null until loadMainData has succeeded.
     */
    public static HomeConfig getMainData() {
        return seasonFeed;
    }

}
