/*
 * Sets up a screen whose layout root carries a data binding. When its views are found, it attaches
 * that binding and gives it a new VolumeViewModel. It then registers a one-shot layout listener
 * that copies the album art's laid-out width and height into the static ScreenSize grid fields.
 * This view writes those fields only after a layout pass in which both sizes are above zero.
 */
package com.velrofen.heos.control.ui.v3.nowplaying.controlbar.nowplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;

import app.browse2.BrowseItem;

import app.nowplay.NowPlayViewModel;
import app.nowplay.VolumeViewModel;

import app.ui.binding.NowPlayingBinding;

import com.velrofen.heos.control.ui.v3.Screen;

import ui.v3.common.ScreenSize;

public class NowPlayView extends Screen
{
    //// DATA
    //

    NowPlayViewModel nowPlayingState;
    NowPlayingBinding nowPlayBinding;

    //// CONSTRUCTORS / INITIALIZATION
    //

    public NowPlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    //// FRAMEWORK INTERFACE
    //

    @Override
    public void findViews()
    {
        super.findViews();

        // This view is the root of its layout (v3_view_now_playing): its binding is attached here,
        // before cacheViewSize reads albumArt.
        nowPlayBinding = DataBindingUtil.bind(this);

        nowPlayingState = NowPlayViewModel.getInstance();
        // A new VolumeViewModel is created on every findViews call, so calling it again replaces
        // the model the binding held.
        nowPlayBinding.setViewModel(new VolumeViewModel());

        cacheViewSize();
    }

    @Override
    public void bind(BrowseItem browseItem)
    {
        super.bind(browseItem);
    }

    // Stores the laid-out album art size once it is known.
    private void cacheViewSize()
    {
        nowPlayBinding.albumArt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removing the listener before reading the sizes makes it run once; otherwise
                // every later layout pass would rewrite the grid size.
                nowPlayBinding.albumArt.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int w = nowPlayBinding.albumArt.getWidth();
                int h = nowPlayBinding.albumArt.getHeight();
                // A zero width or height leaves the earlier ScreenSize values unchanged, and
                // because the listener is already removed, no later pass tries again.
                if(w > 0 && h > 0)
                {
                    ScreenSize.gridWidth = w;
                    ScreenSize.gridHeight = h;
                }
            }
        });
    }
}
