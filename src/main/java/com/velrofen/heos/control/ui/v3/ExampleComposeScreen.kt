/*
 * Shows a centred greeting with a counter published by a state holder, which it gets through the
 * same getOrCreateInstance call as the drag screen. The holder gets onCleared on bind, onStart on
 * enter and cancel on recycle, each after the parent's own step.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.browse2.BrowseItem
import com.velrofen.heos.control.ui.v3.common.ComposeScreen
import ui.browse.ExampleStateHolder

class ExampleComposeScreen @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null
) : ComposeScreen(context, attrs) {

	private val viewModel = ExampleStateHolder.getOrCreateInstance()

	override fun bind(page: BrowseItem) {
		super.bind(page)
		viewModel.onCleared()
	}

	@Composable
	override fun ScreenContent() {
		// collectAsState subscribes while the content is composed, so each new exampleUiState
		// value recomposes the text with the latest count.
		val count by viewModel.exampleUiState.collectAsState()
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "Hello HEOS!\n Welcome to Compose!\n$count",
	            modifier = Modifier
		            .align(Alignment.Center),
	            textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
        }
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
