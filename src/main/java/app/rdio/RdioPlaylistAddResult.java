/*
 * Reports the outcome of adding to a playlist, given the playlist name and a flag. Failure text
 * names the playlist and the Rdio title, while success text names only the playlist. When the flag
 * is set, accepting either dialog calls ViewHandlerProvider.tryExitWith with a JobPage whose
 * isOverLimit rule is fixed at construction.
 */
package app.rdio;

import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.source.ServiceRequestDialogObserver;
import app.util.ResourceHelper;

public class RdioPlaylistAddResult extends ServiceRequestDialogObserver {
    private String playlistName;
    /**
     * Set once in the constructor and checked by both accept hooks, so success and failure behave
     * alike.
     */
    private boolean applyLimitFilter;

    public RdioPlaylistAddResult(String name, boolean limitFilter) {
        playlistName = name;
        applyLimitFilter = limitFilter;
    }

    @Override
    protected void onFailureAccepted() {
        if (applyLimitFilter) {
            applyStationLimitFilter();
        }
    }

    @Override
    protected void onSuccessAccepted() {
        if (applyLimitFilter) {
            applyStationLimitFilter();
        }
    }

    @Override
    protected TaskMessage getFailureDialogInfo() {
        return new TaskMessage() {
            @Override
            public String getMessage() {
                return String.format(
                        ResourceHelper.getString(R.string.error_controller_generic_couldnt_add_message),
                        playlistName,
                        ResourceHelper.getString(R.string.title_rdio)
                );
            }

            @Override
            public String getTitle() {
                return ResourceHelper.getString(R.string.ok);
            }
        };
    }

    @Override
    protected TaskMessage getSuccessDialogInfo() {
        return new TaskMessage() {
            @Override
            public String getMessage() {
                // The success pattern takes only the playlist name, unlike the failure pattern,
                // which also takes the service title.
                return String.format(
                        ResourceHelper.getString(R.string.error_controller_generic_added_playlist),
                        playlistName
                );
            }

            @Override
            public String getTitle() {
                return ResourceHelper.getString(R.string.ok);
            }
        };
    }

    private void applyStationLimitFilter() {
        ViewHandlerProvider.tryExitWith(
                new JobPage() {
                    @Override
                    public boolean isOverLimit(BrowseItem item) {
                        // The item is not consulted: with getCount() at 3 every item is over the
                        // limit, and at 2 or below none is.
                        return getCount() > 2;
                    }
                }
        );
    }
}
