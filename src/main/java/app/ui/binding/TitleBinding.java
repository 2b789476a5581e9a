/*
 * Binds five plain values (title, subtitle, label, left count and right count) to a header row of
 * three text views, a frame and an icon. Each setter stores its value, sets one dirty bit and
 * requests a rebind; executeBindings then updates only the views whose bits are set. No observable
 * model is registered, so values change only through the setters or setVariable.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import ui.nowplaying.controls.PlaybackControls;

public class TitleBinding extends AbstractTitleBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 is title, 2 left count, 4 label, 8 right count, 16 subtitle and 32 a full rebind;
     * starting at -1 marks everything pending.
     */
    private long dirtyFlags = -1L;

    public TitleBinding(DataBindingComponent bindingComponent, View root) {
        // The layout contributes six tagged views, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange can
        // return false.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[5], (FrameLayout) bindings[4], (TextView) bindings[1]);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.rightCountIcon.setTag(null);
        this.leftCountFrame.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 appears in all five masks (33, 34, 36, 40, 48), so every view is refreshed.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setLeftCount(Integer LeftCount) {
        this.leftCount = LeftCount;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setLabel(String Label) {
        this.label = Label;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setRightCount(Integer RightCount) {
        this.rightCount = RightCount;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock, so a setter running during the pass leaves its bit for
        // the following pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = this.title;
        Integer leftCount = this.leftCount;
        String label = this.label;
        Integer rightCount = this.rightCount;
        String subtitle = this.subtitle;
        boolean titleIsNull = false;
        int titleTextResolvedVISIBLE = 0;
        if ((dirtyFlags & 33) != 0) {
            titleIsNull = title == null;
            boolean titleTextIsEmpty = TextUtils.isEmpty(title);
            if ((dirtyFlags & 33) != 0) {
                dirtyFlags |= titleIsNull ? 2048 : 1024;
            }
            if ((dirtyFlags & 33) != 0) {
                dirtyFlags |= titleTextIsEmpty ? 512 : 256;
            }
            // Both null and "" hide the title with View.GONE. Otherwise it stays VISIBLE.
            if (titleTextIsEmpty) {
                titleTextResolvedVISIBLE = View.GONE;
            }
        }
        // The Integer is used directly as a visibility value: null unboxes to 0, which is
        // View.VISIBLE, while setLeftCount(View.GONE) hides the frame.
        int leftCountFrameResolvedVISIBLE = (dirtyFlags & 34) != 0 ? safeUnbox(leftCount) : 0;
        // The Integer is passed as a resource id; null becomes 0.
        int rightCountIconResolvedResource = (dirtyFlags & 40) != 0 ? safeUnbox(rightCount) : 0;
        boolean subtitleIsNull = false;
        int subtitleTextResolvedVISIBLE = 0;
        if ((dirtyFlags & 48) != 0) {
            subtitleIsNull = subtitle == null;
            boolean subtitleTextIsEmpty = TextUtils.isEmpty(subtitle);
            if ((dirtyFlags & 48) != 0) {
                dirtyFlags |= subtitleIsNull ? 128 : 64;
            }
            if ((dirtyFlags & 48) != 0) {
                dirtyFlags |= subtitleTextIsEmpty ? 8192 : 4096;
            }
            if (subtitleTextIsEmpty) {
                subtitleTextResolvedVISIBLE = View.GONE;
            }
        }
        // A missing title or subtitle is shown as empty text.
        String subtitleTextResolved = null;
        if ((dirtyFlags & 48) != 0) {
            subtitleTextResolved = subtitleIsNull ? "" : subtitle;
        }
        String titleTextResolvedtext = null;
        if ((dirtyFlags & 33) != 0) {
            titleTextResolvedtext = titleIsNull ? "" : title;
        }
        // Example: setSubtitle("") sets bit 16, mask 48 matches, so the subtitle gets empty text
        // and View.GONE, while the title and other views stay untouched.
        if ((48 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleTextResolved);
            this.subtitleView.setVisibility(subtitleTextResolvedVISIBLE);
        }
        if ((33 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleTextResolvedtext);
            this.titleView.setVisibility(titleTextResolvedVISIBLE);
        }
        if ((40 & dirtyFlags) != 0) {
            PlaybackControls.setButtonResource(this.rightCountIcon, rightCountIconResolvedResource);
        }
        if ((34 & dirtyFlags) != 0) {
            this.leftCountFrame.setVisibility(leftCountFrameResolvedVISIBLE);
        }
        if ((36 & dirtyFlags) != 0) {
            // The label is passed unchanged, including null.
            TextViewBindingAdapter.setText(this.labelView, label);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 31 to 35 map to subtitle, title, right count, left count and label, matching the ids
        // each setter notifies; any other id returns false.
        if (32 == variableId) {
            setTitle((String) variable);
        } else if (34 == variableId) {
            setLeftCount((Integer) variable);
        } else if (35 == variableId) {
            setLabel((String) variable);
        } else if (33 == variableId) {
            setRightCount((Integer) variable);
        } else if (31 == variableId) {
            setSubtitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
