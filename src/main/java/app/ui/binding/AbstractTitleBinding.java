/*
 * Declares a header-row binding with a title, subtitle, label, left count frame and right count
 * icon, and the five values that drive them. TitleBinding supplies the setters, which store the
 * value and rebind the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTitleBinding extends ViewDataBinding {
    public final TextView subtitleView;
    public final TextView titleView;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView rightCountIcon;
    public final FrameLayout leftCountFrame;
    public final TextView labelView;

    /**
     * Last values passed to the setters; each starts null, and a view that reads one is refreshed
     * only after its setter runs or the binding is fully invalidated.
     */
    protected Integer leftCount;
    protected String label;
    protected Integer rightCount;
    protected String subtitle;
    protected String title;

    /**
     * The constructor order (subtitle before title, right icon before left frame) must match what
     * subclasses pass, since the two TextView parameters are interchangeable to the compiler.
     */
    protected AbstractTitleBinding(Object bindingComponent,
                                   View root,
                                   int localFieldCount,
                                   TextView subtitle,
                                   TextView title,
                                   ConstraintLayout main,
                                   AppCompatImageView rightCountIcon,
                                   FrameLayout leftCountFrame,
                                   TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.subtitleView = subtitle;
        this.titleView = title;
        this.rootLayout = main;
        this.rightCountIcon = rightCountIcon;
        this.leftCountFrame = leftCountFrame;
        this.labelView = labelView;
    }

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);

    public abstract void setRightCount(Integer rightCount);

    public abstract void setLeftCount(Integer leftCount);

    public abstract void setLabel(String label);
}
