/*
 * List item for one setup animation, holding a title, a side LED state, a selectable flag and a
 * SpeakerImageMap that resolves image resource ids. selectModel asks that map for an image id
 * until cancel drops the map, after which it returns 0. runCompletionAttachment runs a Runnable
 * stored on the item under an attachment key.
 */
package app.settings;

import app.browse2.BaseItem;
import com.velrofen.heos.control.ui.settings.SetupAnimationsListView;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SpeakerImageMap;
import com.velrofen.heos.phone.R;

public class SetupAnimationsListPage extends app.browse2.BaseItem {
    private final String title;
    public final boolean selectable;
    public ModelState.SideLedState selectedModel;
    private SpeakerImageMap selector;

    public SetupAnimationsListPage(final String title, final ModelState.SideLedState selected, final boolean selectable, SpeakerImageMap selector) {
        // Raises the position by one from whatever value the base class holds at construction.
        setPosition(getPosition() + 1);
        this.title = title;
        this.selectedModel = selected;
        this.selector = selector;
        this.selectable = selectable;
    }

    @Override
    public void cancel() {
        // Releasing the map first makes later selectModel calls return 0 instead of using a
        // cancelled map.
        selector = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return title;
    }

    public int selectModel(ModelState updatedModelState, ModelState.SideLedState sideLedState) {
        return selector != null ? selector.getImageResId(updatedModelState, sideLedState) : 0;
    }

    @Override
    public SetupAnimationsListView getView() {
        SetupAnimationsListView view = (SetupAnimationsListView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void runCompletionAttachment() {
        Object attachment = getValue(R.id.attachment_run_on_complete);
        // A missing value, or a value of any other type, is ignored, since instanceof is false for
        // null.
        if (attachment instanceof Runnable) {
            ((Runnable) attachment).run();
        }
    }

    public int getLayoutId() {
        return R.layout.settings_view_setup_animations_list;
    }

    @Override
    public boolean hasPosition() {
        return false;
    }
}
