package ui.browse

import androidx.databinding.BaseObservable

// A simple data class representing a single item in our list
data class ExampleItem(val id: String, val text: String) : BaseObservable()
