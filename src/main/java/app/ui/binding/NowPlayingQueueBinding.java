package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nowplay.NowPlayViewModel;
import app.queue.QueueAdapter;
import app.queue.QueueViewModel;

/**
 * This is the base for the queue screen binding. It exposes the bound views as public final
 * fields, while the models live in protected fields that are only changed through the abstract
 * setters.
 */
public abstract class NowPlayingQueueBinding
extends ViewDataBinding {
    public final ButtonBarBinding transportBinding;
    protected NowPlayViewModel mediaInfo;
    public final AppCompatImageButton nextButton;
    public final LinearLayoutCompat controlsLayout;
    public final RecyclerView queueList;
    public final Guideline guideBtnTopH1;
    public final AppCompatImageButton prevButton;
    public final AppCompatTextView subtitleText;
    public final Guideline guideListTop;
    protected QueueAdapter queueState;
    public final Guideline guideBtnTopV2;
    public final Guideline guideBtnTopH2;
    public final AppCompatTextView titleText;
    protected QueueViewModel transportState;
    public final FrameLayout queueContainer;
    public final View separator;
    public final Guideline guideBtnTopV1;

    protected NowPlayingQueueBinding(Object object, View view, int localFieldCount, AppCompatImageButton appCompatImageButton, AppCompatImageButton appCompatImageButton2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, LinearLayoutCompat linearLayoutCompat, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4, Guideline guideline5, RecyclerView recyclerView, FrameLayout frameLayout, View view2, ButtonBarBinding buttonBarBinding) {
        super(object, view, localFieldCount);
        this.prevButton = appCompatImageButton;
        this.nextButton = appCompatImageButton2;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
        this.controlsLayout = linearLayoutCompat;
        this.guideBtnTopH1 = guideline;
        this.guideBtnTopH2 = guideline2;
        this.guideBtnTopV1 = guideline3;
        this.guideBtnTopV2 = guideline4;
        this.guideListTop = guideline5;
        this.queueList = recyclerView;
        this.queueContainer = frameLayout;
        this.separator = view2;
        this.transportBinding = buttonBarBinding;
    }

    /**
     * This inflates with the default binding component. The layout must resolve to a
     * NowPlayingQueueBinding, or the cast in inflateWithComponent fails.
     */
    public static NowPlayingQueueBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return NowPlayingQueueBinding.inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NowPlayingQueueBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object object) {
        // The last argument is passed through as the binding component, so null or a wrong type is
        // not checked here.
        return (NowPlayingQueueBinding) ViewDataBinding.inflateInternal(layoutInflater, com.velrofen.heos.phone.R.layout.v3_view_now_playing_queue, viewGroup, attachToParent, object);
    }

    /**
     * This returns the adapter last given to setQueueState, or null before any call.
     */
    public QueueAdapter getQueueState() {
        return this.queueState;
    }

    /**
     * Implementations must mark the binding dirty and request a rebind. Assigning the field alone
     * would not update the views.
     */
    public abstract void setMediaInfo(NowPlayViewModel mediaInfo);

    public abstract void setQueueState(QueueAdapter queueState);

    public abstract void setTransportState(QueueViewModel transportState);
}
