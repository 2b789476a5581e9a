/*
 * Drives a three-tab navigation bar. The constructor binds each child view of the given layout to
 * a tab position and picks icons, titles and kinds from either the legacy set (Rooms, Media, Now)
 * or the v3 set (Home, Rooms, Search), based on a stored preference. Taps are routed to
 * ViewHandlerProvider.showTab. selectTab records the chosen kind and highlights the matching tab,
 * and the static lastTab carries the last selection over to the next TabBar built. In the legacy
 * layout, refreshNowPlaying and refreshRoomsLabel rewrite the third and first labels from the
 * current player; in the v3 layout both return at once.
 */
package app.browse2;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.pages.PageStack;
import app.source.MediaSource;
import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.TextFormat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.phone.R;

public class TabBar implements PageStack.KindProvider
{
    /**
     * Static, so it is shared by every TabBar instance. The constructor ends with
     * selectTab(lastTab), so a rebuilt bar shows the tab selected last, which is Media until some
     * kind ordered before Settings has been selected.
     */
    private static PageStack.PageKind lastTab = PageStack.PageKind.Media;

    private final View[] tabViews;
    private final ImageView[] tabIncon;
    private final TextView[] tabLabel;
    /**
     * All per-tab arrays are indexed by position 0 to 2 and must keep the same length as tabIcons,
     * which sizes the view arrays in the constructor.
     */
    private final int[] tabIcons = new int[]
            { R.drawable.tabbar_rooms, R.drawable.tabbar_music, R.drawable.tabbar_now_playing };
    private final int[] tabIconsSelected = new int[]
            { R.drawable.tabbar_home_selector_v3, R.drawable.tabbar_rooms_selector_v3, R.drawable.tabbar_search_selector_v3 };
    private final int[] tabTitles = new int[]{ R.string.rooms, R.string.music, R.string.now_playing };
    private final int[] tabTitlesV3 = new int[]{ R.string.home, R.string.rooms, R.string.search };

    /**
     * Index i of legacyTabs or v3Tabs is the kind opened by the child view tagged i.
     */
    private final PageStack.PageKind[] legacyTabs = new PageStack.PageKind[]{ PageStack.PageKind.Rooms, PageStack.PageKind.Media,
            PageStack.PageKind.Now };
    private final PageStack.PageKind[] v3Tabs = new PageStack.PageKind[]{ PageStack.PageKind.Home, PageStack.PageKind.Rooms,
            PageStack.PageKind.Search };

    private PageStack.PageKind currentTab;
    private boolean enabled;
    private boolean v3Layout;

    public TabBar(LinearLayout tabbar)
    {
        currentTab = PageStack.PageKind.Media;
        tabViews = new View[tabIcons.length];
        tabIncon = new ImageView[tabIcons.length];
        tabLabel = new TextView[tabIcons.length];
        enabled = true;
        // Read once here, so the layout choice stays fixed for the life of this TabBar.
        v3Layout = AppPreferences.getHeos30Enabled();
        // Children are paired with tabs by position, so the layout must hold no more children than
        // tabIcons has entries.
        for (int i = 0; i < tabbar.getChildCount(); i++)
        {
            tabViews[i] = tabbar.getChildAt(i);
            if (tabViews[i] != null)
            {
                // The position tag is what onTabClicked reads back to find the tab kind.
                tabViews[i].setTag(Integer.valueOf(i));
                tabViews[i].setOnClickListener(this::onTabClicked);
                tabIncon[i] = (ImageView) tabViews[i].findViewById(com.onesignal.R.id.icon);
                tabIncon[i].setImageResource(v3Layout ? tabIconsSelected[i] : tabIcons[i]);
                tabLabel[i] = (TextView) tabViews[i].findViewById(com.onesignal.R.id.text);
                tabLabel[i].setText(v3Layout ? tabTitlesV3[i] : tabTitles[i]);
            }
        }
        if (v3Layout)
        {
            // In the v3 layout, a long press on the third tab (Search) opens Now and a long press
            // on the first tab (Home) opens Media, the two kinds that have no tab there.
            tabViews[2].setOnLongClickListener(TabBar::onNowLongClick);
            tabViews[0].setOnLongClickListener(TabBar::onMediaLongClick);
        }
        if (v3Layout)
        {
            // The bar's layout params are cast to FrameLayout.LayoutParams, so the bar must sit
            // inside a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabbar.getLayoutParams();
            int height = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.v3_tabcontrol_height);
            lp.height = height;
            tabbar.setLayoutParams(lp);
        }
        tabbar.setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
        selectTab(lastTab);
    }

    private MediaEntry getNowPlayingEntry()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        return player != null ? player.getCurrentEntry() : null;
    }

    /**
     * Falls back to the MD_NAME metadata when the title is empty, and returns null for a null
     * item.
     */
    private String getMediaTitle(Media playable)
    {
        if (playable == null)
        {
            return null;
        }
        String title = playable.getTitle();
        if (TextFormat.isEmpty(title))
        {
            title = playable.getMetadata(Media.MetadataKey.MD_NAME);
        }
        return title;
    }

    /**
     * Returns -1 for kinds absent from the active layout, for example Media in the v3 layout,
     * which leaves the highlighting unchanged in selectTab.
     */
    private int indexOfTab(PageStack.PageKind tab)
    {
        PageStack.PageKind[] kinds = v3Layout ? v3Tabs : legacyTabs;
        for (int i = 0; i < kinds.length; i++)
        {
            if (tab == kinds[i])
            {
                return i;
            }
        }
        return -1;
    }

    private void onTabClicked(View v)
    {
        // The tag set in the constructor gives the tab position; for example, 2 maps to Now in the
        // legacy layout and to Search in v3.
        int id = ((Integer) v.getTag()).intValue();
        PageStack.PageKind tab = v3Layout ? v3Tabs[id] : legacyTabs[id];
        if (tab == currentTab)
        {
            // Tapping the active tab again returns it to its root page
            ItemHolder page = ViewHandlerProvider.getHandler().getViewContainer().getCurrentPage();
            // The tab is reset to its root only when a bound page is showing; the showTab call
            // below runs in either case.
            if (page != null && page.isBound())
            {
                PageStack.setRoot(tab);
            }
        }
        ViewHandlerProvider.showTab(tab, true);
    }

    private static boolean onNowLongClick(View v)
    {
        ViewHandlerProvider.showTab(PageStack.PageKind.Now, true);
        return true;
    }

    private static boolean onMediaLongClick(View v)
    {
        ViewHandlerProvider.showTab(PageStack.PageKind.Media, true);
        return true;
    }

    /**
     * Needs both a current entry and a PLAYING state. Any exception while reading the state,
     * including a player that has gone since the entry was read, counts as not playing.
     */
    private boolean isPlaying()
    {
        MediaEntry entry = getNowPlayingEntry();
        if (entry == null)
        {
            return false;
        }
        try
        {
            return PlayerManager.getCurrentPlayer().getPlayerState() == MediaPlayer.PlayerState.PLAYING;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private void clearSelection()
    {
        // Every tab gets the default text colour, so only the tab that selectTab then marks stays
        // red.
        for (int i = 0; i < tabIcons.length; i++)
        {
            tabIncon[i].setSelected(false);
            tabLabel[i].setTextColor(ResourceHelper.getResources().getColor(R.color.defaultTextColor));
        }
    }

    private void updateNowPlayingLabel(MediaEntry entry, MediaSource source)
    {
        resetNowPlayingText();
        // A null or empty title falls back to the now playing string, so the label is not left
        // blank.
        String title = getMediaTitle(entry);
        if (title == null || title.length() <= 0)
        {
            title = ResourceHelper.getString(R.string.now_playing);
        }
        if (title == null || TextFormat.isEmpty(title))
        {
            resetNowPlayingText();
        }
        else
        {
            setNowPlayingText(title);
        }
    }

    private void setNowPlayingText(String label)
    {
        if (tabLabel[2] != null)
        {
            tabLabel[2].setText(label);
        }
    }

    private void resetNowPlayingText()
    {
        if (tabLabel[2] != null)
        {
            tabLabel[2].setText(ResourceHelper.getString(R.string.now_playing));
        }
    }

    private void setRoomsText(String label)
    {
        if (tabLabel[0] != null)
        {
            tabLabel[0].setText(label);
        }
    }

    @Override
    public PageStack.PageKind getKind()
    {
        return currentTab;
    }

    public void selectTab(PageStack.PageKind tab)
    {
        // Kinds from Settings onwards in enum order are not stored as the current or last tab, but
        // indexOfTab is still tried for them.
        if (tab.ordinal() < PageStack.PageKind.Settings.ordinal())
        {
            currentTab = tab;
            lastTab = tab;
        }
        int index = indexOfTab(tab);
        if (index >= 0)
        {
            // Clearing first keeps at most one tab highlighted.
            clearSelection();
            tabIncon[index].setSelected(true);
            tabLabel[index].setTextColor(ResourceHelper.getResources().getColor(R.color.red));
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setTabsEnabled(boolean enable)
    {
        enabled = enable;
        for (int i = 0; i < tabViews.length; i++)
        {
            tabViews[i].setEnabled(enable);
        }
    }

    public void refreshNowPlaying()
    {
        // In v3 the third tab is Search and the first is Home, so neither the now playing label
        // nor the rooms label is rewritten there.
        if (v3Layout)
        {
            return;
        }
        if (!isPlaying())
        {
            resetNowPlayingText();
            return;
        }
        MediaEntry entry = getNowPlayingEntry();
        updateNowPlayingLabel(entry, MediaSource.getSource(entry));
    }

    public void refreshRoomsLabel()
    {
        if (v3Layout)
        {
            return;
        }
        PlayerController player = PlayerManager.getCurrentPlayer();
        // With no player, or an empty zone name, the label falls back to the rooms string.
        String label = player != null ? player.getNameForOption(MediaPlayer.NameOption.NAME_ZONE) : "";
        if (TextFormat.isEmpty(label))
        {
            label = ResourceHelper.getString(R.string.rooms);
        }
        setRoomsText(label);
    }
}
