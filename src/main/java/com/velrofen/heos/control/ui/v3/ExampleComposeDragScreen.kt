/*
 * Shows a Compose drag screen driven by a state holder from
 * ExampleStateHolder.getOrCreateInstance. Binding calls onCleared on the holder, entering calls
 * onStart, and recycling calls cancel after the parent's cleanup. Drag changes go straight to the
 * holder's moveItem.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.browse2.BrowseItem
import app.examples.ExampleDragScreen
import com.velrofen.heos.control.ui.v3.common.ComposeScreen
import ui.browse.ExampleStateHolder

class ExampleComposeDragScreen @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null
) : ComposeScreen(context, attrs) {

	private val viewModel = ExampleStateHolder.getOrCreateInstance()

	override fun bind(page: BrowseItem) {
		super.bind(page)
		viewModel.onCleared()
	}

	@Composable
	override fun ScreenContent() {

		ExampleDragScreen(
			state = viewModel.getState(),
			modifier = Modifier.fillMaxWidth(),
			onChange = viewModel::moveItem
		)
	}

	override fun onEnter() {
		super.onEnter()
		viewModel.onStart()
	}

	override fun onCancel() {
		super.onCancel()
	}

	override fun onRecycled() {
		super.onRecycled()
		viewModel.cancel()
	}

}
