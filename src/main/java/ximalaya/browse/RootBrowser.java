/*
 * Builds the root Ximalaya menu: search, leaderboards, recommended, all categories and, for an
 * enabled user, a library entry. Each entry's action returns at once in demo mode. Otherwise most
 * actions build a BaseMediaBrowser whose sendRequest calls one XimalayaMusicSource method. They
 * wrap it in a XimalayaFilterBrowse, start the request and push the view. The leaderboard list
 * instead comes from settings JSON requested from the feedback service when the menu is built.
 * leaderboardJson and leaderboardsLoaded are shared by that settings callback, the leaderboard
 * action and leaderboardsLoader.
 */
package ximalaya.browse;

import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.media.pages.SimpleListPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.source.XimalayaMusicSource;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.TrackCell;
import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.ximalya.XimalayaFilterBrowse;
import com.velrofen.heos.control.ui.media.ximalya.XimalayaRootView;
import com.velrofen.heos.control.ui.media.ximalya.XimalayaSearchPage;
import com.velrofen.heos.phone.R;

import android.text.format.DateUtils;

import app.help.FeedbackSettingsListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RootBrowser extends ItemListPage {


    /**
     * Builds a search page with two tabs, tracks first and albums second, each a search browser
     * for one media type.
     */
    private IconItem searchItem =
            (IconItem) (new IconItem(ResourceHelper.getString(R.string.search),
                    R.drawable.search_magnifying_glass)).setArrowVisible(true).setAction(new Runnable() {
                @Override
                public void run() {
                    if (DeviceController.isDemoMode()) {
                        return;
                    }
                    XimalayaSearchPage ximalayaSearchPage = new XimalayaSearchPage(ResourceHelper.getString(R.string.search));
                    ximalayaSearchPage.addPage(createSearchBrowser(Media.MediaType.MEDIA_TRACK, R.string.ximalaya_tracks));
                    ximalayaSearchPage.addPage(createSearchBrowser(Media.MediaType.MEDIA_ALBUM, R.string.albums));
                    ViewHandlerProvider.pushView(ximalayaSearchPage);
                }
            });

    /**
     * The leaderboard entry opens a list built from the stored settings JSON rather than from a
     * service request.
     */
    private IconItem leaderboardItem =
            (IconItem) (new IconItem(ResourceHelper.getString(R.string.ximalaya_root_leaderboard), 0)).setArrowVisible(true).setAction(new Runnable() {
                @Override
                public void run() {
                    if (DeviceController.isDemoMode()) {
                        return;
                    }
                    // If the settings callback has already stored the JSON, the list opens at
                    // once. Otherwise a progress request with CLOSE_DONE waits, and
                    // loadLeaderboards dismisses that same flag on arrival, which runs the loader
                    // as a success callback. The two flags must stay equal.
                    if(RootBrowser.this.leaderboardsLoaded){
                        RootBrowser.this.leaderboardsLoader.run();
                    }else{
                        // Wait for the leaderboard settings before opening the list
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).addSuccessCallback(leaderboardsLoader));
                    }
                }
            });
    /**
     * True once the settings callback has run, or at once when no feedback service exists. It is
     * false while a retrieval is still outstanding.
     */
    private boolean leaderboardsLoaded;
    /**
     * Raw JSON from the "ximalayaLeaderboards" setting. The loader reads a "boards" array whose
     * elements carry "name" and "id".
     */
    public String leaderboardJson;

    /**
     * Turns leaderboardJson into a simple list page with one row per board and pushes it.
     */
    ChainRegistry.ChainedRunnable leaderboardsLoader = new ChainRegistry.ChainedRunnable() {
        @Override
        public void run() {
            // When the JSON is null or empty, nothing is pushed and the tap has no visible result.
            if(!TextFormat.isEmpty(leaderboardJson)){
                ItemListPage page = new SimpleListPage(){
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.ximalaya_root_leaderboard);
                    }
                };
                try {
                    JSONObject res = new JSONObject(leaderboardJson);
                    // If "boards" is absent, optJSONArray gives null and the length call below
                    // throws into the catch. An empty page is then pushed.
                    JSONArray contents = res.optJSONArray("boards");

                    for (int i = 0; i < contents.length(); i++) {
                        // Each element is read back as text and parsed again, so a nested object
                        // and a string holding an object both work.
                        JSONObject palylist = new JSONObject(contents.optString(i));
                        String title = palylist.get("name").toString();
                        // The id is kept as text because getAlbumsByList takes it as a string.
                        String id = palylist.get("id").toString();
                        page.getItems().add(createLeaderboardItem(id, title, 0, true));
                    }
                }catch(Exception e){
                    AppLog.logMessage("ximalayaLeaderboards", "Error parsing.", e);
                }

                ViewHandlerProvider.pushView(page);
            }



        }
    };

    /**
     * The recommended entry fetches picks through getPicks and shows them in a RecommendedBrowser.
     */
    private IconItem recommendedItem =
            (IconItem) (new IconItem(ResourceHelper.getString(R.string.ximalaya_root_recommended), 0))
                    .setArrowVisible(true).setAction(new Runnable() {
                @Override
                public void run() {
                    if (DeviceController.isDemoMode()) {
                        return;
                    }
                    BaseRequestPage page = new BaseMediaBrowser() {
                        @Override
                        protected int sendRequest(int startOffset, int maxRequested) {
                            XimalayaMusicSource service = ServiceProvider.getXimalayaService();
                            // Without a service, sendRequest returns the INVALID_NULL_ARG status
                            // value instead of a request handle. Every page in this class does the
                            // same.
                            return service != null?service.getPicks(startOffset, maxRequested, this):Status.Result.INVALID_NULL_ARG.getValue();
                        }
                    };

                    RecommendedBrowser categoryBrowser = new RecommendedBrowser(page){
                        @Override
                        public String getTitle() {
                            return ResourceHelper.getString(R.string.ximalaya_root_recommended);
                        }
                    };
                    // The request is started before the wrapping view is pushed.
                    page.startBrowse();
                    ViewHandlerProvider.pushView(categoryBrowser);
                }
            });


    /**
     * The all-categories entry lists genres from getGenres in a plain filter browse.
     */
    private IconItem allCategoriesItem=
            (IconItem) (new IconItem(ResourceHelper.getString(R.string.ximalaya_root_all_categories), 0))
                    .setArrowVisible(true).setAction(new Runnable() {
                        @Override
                        public void run() {
                            if (DeviceController.isDemoMode()) {
                                return;
                            }
                            BaseRequestPage page = new BaseMediaBrowser() {
                                @Override
                                protected int sendRequest(int startOffset, int maxRequested) {
                                    XimalayaMusicSource service = ServiceProvider.getXimalayaService();
                                    return service != null?service.getGenres(startOffset, maxRequested, this):Status.Result.INVALID_NULL_ARG.getValue();
                                }
                            };

                            XimalayaFilterBrowse categoryBrowser = new XimalayaFilterBrowse(page){
                                @Override
                                public String getTitle() {
                                    return ResourceHelper.getString(R.string.ximalaya_root_all_categories);
                                }
                            };
                            page.startBrowse();
                            ViewHandlerProvider.pushView(categoryBrowser);
                        }
                    });

    /**
     * The library entry opens a fixed two-row list, subscriptions then listening history. The
     * constructor adds this entry only for an enabled user.
     */
    private IconItem libraryItem =
            (IconItem) (new IconItem(ResourceHelper.getString(R.string.ximalaya_root_mylibrary), 0))
                    .setArrowVisible(true).setAction(new Runnable() {
                        @Override
                        public void run() {
                            if (DeviceController.isDemoMode()) {
                                return;
                            }
                            ItemListPage libraryPage = new SimpleListPage() {
                                @Override
                                public String getTitle() {
                                    return ResourceHelper.getString(R.string.ximalaya_root_mylibrary);
                                }
                            };
                            libraryPage.getItems().add(createSubscriptionsItem(R.string.ximalaya_subscriptions, true));
                            libraryPage.getItems().add(createHistoryItem(R.string.ximalaya_listening_history, true));
                            ViewHandlerProvider.pushView(libraryPage);
                        }
                    });




    /**
     * loadLeaderboards runs first, so the settings request is already out before any row can be
     * tapped. The rows then appear in the order added.
     */
    public RootBrowser()
    {

        loadLeaderboards();
        addItem(searchItem);
        addItem(leaderboardItem);
        addItem(recommendedItem);

        addItem(allCategoriesItem);

        ServiceWrapper s = ServiceProvider.getXimalayaService();
        // The library check runs once, at construction; a later change in the user's state does
        // not add or remove the row.
        if(s != null && s.isEnabledForCurrentUser()){
            addItem(libraryItem);
        }
    }

    /**
     * Builds one leaderboard row. Tapping it fetches the board's albums by id and titles the page
     * with the board name.
     */
    private IconItem createLeaderboardItem(final String id, final String name, int iconResId, boolean arrowVisible){
        return (IconItem) (new IconItem(name, iconResId)).setArrowVisible(arrowVisible).setAction(new Runnable() {
            @Override
            public void run() {
                BaseRequestPage page = new BaseMediaBrowser() {
                    @Override
                    protected int sendRequest(int startOffset, int maxRequested) {
                        XimalayaMusicSource service = ServiceProvider.getXimalayaService();
                        return service != null?service.getAlbumsByList(startOffset, maxRequested, this, id):Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };

                XimalayaFilterBrowse categoryBrowser = new XimalayaFilterBrowse(page){
                    @Override
                    public void onItemBound(ListItem li) {
                        // Turns on the count display before the base binding runs.
                        li.setCountVisible(true);
                        super.onItemBound(li);
                    }

                    @Override
                    public String getTitle() {
                        return name;
                    }
                };
                page.startBrowse();
                ViewHandlerProvider.pushView(categoryBrowser);
            }
        });
    }

    /**
     * Builds the listening history row: mixed history from getMixedHistory, grouped under Today,
     * Yesterday and Earlier headers.
     */
    private IconItem createHistoryItem(final int titleRes, boolean arrowVisible){
        return (IconItem) (new IconItem(ResourceHelper.getString(titleRes),
                0)).setArrowVisible(arrowVisible).setAction(new Runnable() {
            @Override
            public void run() {
                BaseRequestPage page = new BaseMediaBrowser() {
                    @Override
                    protected int sendRequest(int startOffset, int maxRequested) {
                        XimalayaMusicSource service = ServiceProvider.getXimalayaService();
                        return service != null?service.getMixedHistory(startOffset, maxRequested, this):Status.Result.INVALID_NULL_ARG.getValue();
                    }

                    @Override
                    protected boolean supportsPartialLoad() {
                        // Turns off the base class's partial loading for history.
                        return false;
                    }
                };

                XimalayaFilterBrowse categoryBrowser = new XimalayaFilterBrowse(page){
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(titleRes);
                    }

                    @Override
                    public void onCountUpdated(int count) {
                        addSectionHeaders();
                        markSectionDividers();
                        notifySelectionChanged();
                    }

                    // Groups history entries by the day they were played
                    @Override
                    protected String getSectionKey(ListItem li) {
                        // Rows that are not TrackCells, and tracks with no source media, fall back
                        // to the default key.
                        if(li instanceof TrackCell) {
                            Media media = ((TrackCell) li).getSourceMedia();
                            if (media != null) {
                                // The play date is parsed as local time in the form
                                // year-month-day, then 'T', then hours:minutes:seconds.
                                DateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                                // "Earlier" stays when parsing fails or the date is before
                                // yesterday.
                                String dateKey = "Earlier";

                                try {
                                    Date date = parser.parse(media.getMetadata(Media.MetadataKey.MD_PLAY_DATE));
                                    if (DateUtils.isToday(date.getTime())) {
                                        dateKey = "Today";
                                    }

                                    // Moving the time forward one day tests for yesterday. A play
                                    // at 23:00 on the previous calendar day becomes 23:00 today,
                                    // so its key is "Yesterday". A play two days back only reaches
                                    // yesterday and stays "Earlier".
                                    if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
                                        dateKey = "Yesterday";
                                    }
                                } catch (ParseException e) {
                                    AppLog.logMessage("ximalaya", "Date Format parse failed", e);
                                }

                                return dateKey;
                            }
                        }
                        return super.getSectionKey(li);
                    }

                    @Override
                    protected String[][] getSortFields() {
                        return new String[][]{
                                new String[]{
                                        "Today", ResourceHelper.getString(R.string.ximalaya_category_today)
                                }, new String[]{
                                "Yesterday", ResourceHelper.getString(R.string.ximalaya_category_yesterday)
                        }, new String[]{
                                "Earlier", ResourceHelper.getString(R.string.ximalaya_category_earlier)
                        }};
                    }

                    @Override
                    protected boolean allowsAggregate() {
                        return false;
                    }

                    @Override
                    protected boolean shouldShowAggregate() {
                        return true;
                    }

                    @Override
                    protected boolean hasParent() {
                        return false;
                    }
                };
                page.startBrowse();
                ViewHandlerProvider.pushView(categoryBrowser);
            }
        });
    }

    /**
     * Builds one search tab for the given media type. The search term and category id are read
     * from the page's extras on each request, not when the tab is built.
     */
    private XimalayaFilterBrowse createSearchBrowser(final Media.MediaType type, final int titleResId) {
        BaseRequestPage page = new BaseMediaBrowser() {
            @Override
            protected String getNoInfoMessage() {
                // The no-results message fills the search term into the localized format string.
                String term = (String) this.getExtra(R.id.request_attachment_search_term);
                return String.format(Locale.getDefault(),
                        ResourceHelper.getString(com.velrofen.heos.phone.R.string.error_no_search_result), term);
            }

            @Override
            protected int sendRequest(int startOffset, int maxRequested) {
                XimalayaMusicSource service = ServiceProvider.getXimalayaService();
                if(service != null){
                    String search = (String) this.getExtra(R.id.request_attachment_search_term);
                    String category = (String) this.getExtra(R.id.ximalaya_add_attachment_category_id);
                    return service.searchByName(startOffset, maxRequested, this, search, type, category);
                }

                return Status.Result.INVALID_NULL_ARG.getValue();
            }


        };

        XimalayaFilterBrowse searchBrowser = new XimalayaFilterBrowse(page) {
            @Override
            public String getTitle() {
                return ResourceHelper.getString(titleResId);
            }

            @Override
            public boolean isSearchable() {
                return false;
            }

            @Override
            protected boolean hasParent() {
                return false;
            }
        };
        // Caps the tab at 100 items. The page is returned without startBrowse being called.
        page.setMaxItems(100);


        return searchBrowser;
    }

    /**
     * Builds the subscriptions row, which lists followed albums from getFollowingAlbums.
     */
    private IconItem createSubscriptionsItem(final int titleRes, boolean arrowVisible){
        return (IconItem) (new IconItem(ResourceHelper.getString(titleRes),
                0)).setArrowVisible(arrowVisible).setAction(new Runnable() {
            @Override
            public void run() {
                BaseRequestPage page = new BaseMediaBrowser() {
                    @Override
                    protected int sendRequest(int startOffset, int maxRequested) {
                        XimalayaMusicSource service = ServiceProvider.getXimalayaService();
                        // The page's getNextRef value is passed along with the offset and count.
                        return service != null?service.getFollowingAlbums(startOffset, maxRequested, this, getNextRef()):Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };

                XimalayaFilterBrowse categoryBrowser = new XimalayaFilterBrowse(page){
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(titleRes);
                    }
                };
                page.startBrowse();
                ViewHandlerProvider.pushView(categoryBrowser);
            }
        });
    }

    @Override
    public BaseDataView getView() {
        // The layout must inflate to a XimalayaRootView, or this cast fails.
        XimalayaRootView v = (XimalayaRootView)createInflater().inflate(this.getLayoutId(), null);
        v.initViews(this.getLayoutId());
        return v;
    }

    public int getLayoutId() {
        return R.layout.ximalaya_view_root;
    }



    @Override
    public String getTitle() {
        return "";
    }


    /**
     * Starts an asynchronous fetch of the leaderboard settings. The stored JSON and the loaded
     * flag are updated only when the callback arrives.
     */
    public void loadLeaderboards() {
        FeedbackService srv = DeviceController.getFeedbackService();
        if(srv == null) {
            // Without the feedback service no JSON will arrive, so leaderboardsLoaded is set
            // and tapping leaderboards runs the loader at once, which opens nothing.
            AppLog.logInfo("Feedback", "Error: Feedback service could not be found.");
            this.leaderboardsLoaded = true;
            return;
        }

        // Reset to false so that a tap made before the callback waits on a progress request
        // instead of reading stale JSON.
        this.leaderboardsLoaded = false;
        int result = srv.retrieveSettings(new FeedbackSettingsListener() {
            @Override
            public void onResult(String key) {
                // The JSON is stored before the dismissal below, so the loader started by that
                // dismissal reads the new value.
                RootBrowser.this.leaderboardJson = key;
                RootBrowser.this.leaderboardsLoaded = true;
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            }
        }, "ximalayaLeaderboards");
        // The return code is only logged. leaderboardsLoaded stays false until the callback runs.
        AppLog.logInfo("Feedback", String.format(Locale.US, "FeedbackService.retrieveSettings() = %d", Integer.valueOf(result)));
    }
}
