package seekbar;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

/** Data binding's seek-bar progress callback: forwards the change to its handler with the id of the bound bar. */
public final class ProgressChangeListener implements SeekBarBindingAdapter.OnProgressChanged {
    private final ProgressChangeHandler handler;
    private final int sourceId;

    public ProgressChangeListener(ProgressChangeHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        handler.onProgress(sourceId, seekBar, progress, fromUser);
    }

    public interface ProgressChangeHandler {
        void onProgress(int sourceId, SeekBar seekBar, int progress, boolean fromUser);
    }
}
