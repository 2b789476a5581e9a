/*
 * Declares the binding for the queue layout. It exposes the layout's views and the included
 * transport binding as final fields, holds three variables (a NowPlayViewModel, a QueueAdapter and
 * a QueueViewModel) in protected fields, and leaves their setters abstract. The static inflate
 * methods create a binding from the layout resource.
 */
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

public abstract class NowPlayingQueueBinding
extends ViewDataBinding {
    /**
     * Binding of the included transport layout, which gets its model from the subclass.
     */
    public final ButtonBarBinding transportBinding;
    /**
     * The bound variables are written only by the subclass setters and read in its
     * executeBindings.
     */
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

    /**
     * The subclass locates every view in its mapped array and passes it in here; localFieldCount
     * is the number of observer slots the framework reserves.
     */
    protected NowPlayingQueueBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageButton prevButton, AppCompatImageButton nextButton, AppCompatTextView titleText, AppCompatTextView subtitleText, LinearLayoutCompat controlsLayout, Guideline guideBtnTopH1, Guideline guideBtnTopH2, Guideline guideBtnTopV1, Guideline guideBtnTopV2, Guideline guideListTop, RecyclerView queueList, FrameLayout queueContainer, View separator, ButtonBarBinding transportBinding) {
        super(bindingComponent, root, localFieldCount);
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.controlsLayout = controlsLayout;
        this.guideBtnTopH1 = guideBtnTopH1;
        this.guideBtnTopH2 = guideBtnTopH2;
        this.guideBtnTopV1 = guideBtnTopV1;
        this.guideBtnTopV2 = guideBtnTopV2;
        this.guideListTop = guideListTop;
        this.queueList = queueList;
        this.queueContainer = queueContainer;
        this.separator = separator;
        this.transportBinding = transportBinding;
    }

    /**
     * Inflates with the default binding component and delegates to the overload below.
     */
    public static NowPlayingQueueBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return NowPlayingQueueBinding.inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NowPlayingQueueBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes that the binding the framework creates for this layout extends this
        // class.
        return (NowPlayingQueueBinding) ViewDataBinding.inflateInternal(inflater, com.velrofen.heos.phone.R.layout.v3_view_now_playing_queue, root, attachToRoot, bindingComponent);
    }

    /**
     * Returns whatever the last setQueueState stored, which is null before the first call.
     */
    public QueueAdapter getQueueState() {
        return this.queueState;
    }

    /**
     * Implementations store the variable, mark it dirty and request a rebind.
     */
    public abstract void setMediaInfo(NowPlayViewModel mediaInfo);

    public abstract void setQueueState(QueueAdapter queueState);

    public abstract void setTransportState(QueueViewModel transportState);
}
