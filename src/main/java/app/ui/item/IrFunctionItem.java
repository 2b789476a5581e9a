/*
 * Lists an IR function as a preset option. Its tick icon mirrors the function's selected state,
 * and a progress bar shows while the function is loading. The tick is recomputed only in
 * updateTickIcon, so that method must be called again after the selection changes.
 */
package app.ui.item;

import app.ir.IrFunction;
import android.view.View;

import com.velrofen.heos.phone.R;

public class IrFunctionItem extends PresetOptionItem {
    private IrFunction function;

    public IrFunctionItem(IrFunction function) {
        // Starts with icon 0, and updateTickIcon sets the real icon below; function must be
        // non-null because getName is called on it.
        super(function.getName(), 0);
        setLayoutRes(R.layout.item_ir_function_option);
        this.function = function;
        updateTickIcon();
    }

    public IrFunction getOption() {
        return this.function;
    }

    public void updateTickIcon() {
        this.setIconRes(function.isSelected() ? R.drawable.cell_background_selected_tick : 0);
    }

    @Override
    public View bindView(View v) {
        View progress = v.findViewById(R.id.progress_bar);
        if (progress != null) {
            progress.setVisibility(this.function.isLoading() ? View.VISIBLE : View.GONE);
        }
        return super.bindView(v);
    }
}
