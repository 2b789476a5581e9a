/*
 * Shows the action sheet as a Material bottom-sheet dialog whose content is drawn with Compose.
 * The sheet's items come from the home state holder. Cancelling, dismissing and the sheet's hide
 * callback each call showMediaActionSheet on that holder. Picking an item dismisses the dialog
 * first and then passes the item to the holder inside a coroutine.
 */
package actionsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.velrofen.heos.phone.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.home.HomeStateHolder
import kotlinx.coroutines.launch
import theme.AppTheme
import androidx.compose.foundation.layout.fillMaxWidth

class ActionSheetFragment: BottomSheetDialogFragment() {
	/**
	 * Fetched once via getInstance when the fragment is constructed.
	 */
	val viewModel: HomeStateHolder = HomeStateHolder.getInstance()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Uses the modal bottom-sheet style instead of the default dialog theme.
		return BottomSheetDialog(requireContext(), R.style.ModalBottomSheetDialogTheme)
	}
	/**
	 * Cancelling by back press or by touching outside also notifies the holder.
	 */
	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		viewModel.showMediaActionSheet()
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		viewModel.showMediaActionSheet()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		val composeView =
			ComposeView(requireContext()).apply {
				// Dispose the Composition when viewLifecycleOwner is destroyed
				setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
				// The content of the view
				setContent {
					AppTheme {
						// This scope belongs to the composition and is used to launch item
						// actions.
						val scope = rememberCoroutineScope()
						// Sheet surface with square bottom corners
						Surface(
							modifier = Modifier.fillMaxWidth(),
							shape =
								MaterialTheme.shapes.large.copy(
									bottomEnd = CornerSize(0.dp),
									bottomStart = CornerSize(0.dp),
								),
							color = MaterialTheme.colors.surface,
						) {
							// In the launched coroutine, dismiss runs before runActionItem, so the
							// sheet closes before the action starts.
							ActionsSheet(
								sheetState = viewModel.getActionSheet(),
								modifier = Modifier.fillMaxWidth(),
								hideBottomSheet = { viewModel.showMediaActionSheet(); dismiss()},
								onItemClicked = { scope.launch { dismiss(); viewModel.runActionItem(it) } },
							)
						}
					}
				}
			}
		return composeView
	}
}
