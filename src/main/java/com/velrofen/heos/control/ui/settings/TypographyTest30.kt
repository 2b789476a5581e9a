/*
 * Builds a developer settings screen of sample TextViews, one per text style, where tapping any
 * sample opens a page that previews that style. TypographyPage inflates the
 * settings_view_typography30 layout, casts its root to TypographyTest30 and calls initViews, which
 * adds a back button. When the view is bound to a BrowseItem, bind looks up each sample TextView
 * and attaches a click listener that forwards to a private handler. Each handler reads the
 * sample's current text and pairs it with a fixed style resource in a FontTest.FontTestPage. It
 * then copies the position from the inherited source and pushes the page through
 * ViewHandlerProvider.
 */
package com.velrofen.heos.control.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.browse2.BaseItem
import app.browse2.BrowseItem
import app.browse2.ViewHandlerProvider
import app.settings.SettingsScreen
import app.util.ResourceHelper
import com.velrofen.heos.control.ui.BaseDataView
import com.velrofen.heos.phone.R

/**
 * The (Context, AttributeSet) constructor is the one LayoutInflater calls when it builds a view
 * from an XML tag, which is how TypographyPage.getView obtains its instance.
 */
class TypographyTest30(context: Context, attrs: AttributeSet) : BaseDataView(context, attrs) {

	/**
	 * Runs the base binding first, then wires the listeners. setOnClickListener replaces any
	 * listener already set on a view, so binding the same view again still leaves one listener per
	 * sample TextView rather than stacking them.
	 */
	override fun bind(browseItem: BrowseItem) {
		super.bind(browseItem)

		// Each findViewById searches only this view's own hierarchy, so every id below must exist
		// in the inflated layout; a missing id returns null and the setOnClickListener call after
		// it throws.
		val heading_large = findViewById<TextView>(R.id.heading_large)
		// The lambda captures the looked-up TextView and passes it along with the clicked view;
		// because the listener is set on that same TextView, both arguments refer to one object.
		heading_large.setOnClickListener(View.OnClickListener { v -> onHeadingLargeClick(heading_large, v) })
		// Emphasis variants get their own handler so each maps to a distinct style resource, for
		// example heading_large_emp opens cell_general_heading_large_emphasis rather than
		// cell_general_heading_large.
		val heading_large_emp = findViewById<TextView>(R.id.heading_large_emp)
		heading_large_emp.setOnClickListener(View.OnClickListener { v -> onHeadingLargeEmphasisClick(heading_large_emp, v) })
		val heading_medium = findViewById<TextView>(R.id.heading_medium)
		heading_medium.setOnClickListener(View.OnClickListener { v -> onHeadingMediumClick(heading_medium, v) })
		val heading_medium_emp = findViewById<TextView>(R.id.heading_medium_emp)
		heading_medium_emp.setOnClickListener(View.OnClickListener { v -> onHeadingMediumEmphasisClick(heading_medium_emp, v) })
		val heading_small = findViewById<TextView>(R.id.heading_small)
		heading_small.setOnClickListener(View.OnClickListener { v -> onHeadingSmallClick(heading_small, v) })
		val heading_small_emp = findViewById<TextView>(R.id.heading_small_emp)
		heading_small_emp.setOnClickListener(View.OnClickListener { v -> onHeadingSmallEmphasisClick(heading_small_emp, v) })
		// The first group of ids maps to styles with a cell_general_ prefix, so paragraph_large
		// opens cell_general_paragraph_large and general_note opens cell_general_note.
		val paragraph_large = findViewById<TextView>(R.id.paragraph_large)
		paragraph_large.setOnClickListener(View.OnClickListener { v -> onParagraphLargeClick(paragraph_large, v) })
		val general_note = findViewById<TextView>(R.id.general_note)
		general_note.setOnClickListener(View.OnClickListener { v -> onGeneralNoteClick(general_note, v) })
		val general_subtitle = findViewById<TextView>(R.id.general_subtitle)
		general_subtitle.setOnClickListener(View.OnClickListener { v -> onGeneralSubtitleClick(general_subtitle, v) })
		val general_error = findViewById<TextView>(R.id.general_error)
		general_error.setOnClickListener(View.OnClickListener { v -> onGeneralErrorClick(general_error, v) })
		// From here on, each sample id has the same name as its style resource, so
		// editorial_heading_large opens R.style.editorial_heading_large without any added prefix.
		val editorial_heading_large = findViewById<TextView>(R.id.editorial_heading_large)
		editorial_heading_large.setOnClickListener(View.OnClickListener { v -> onEditorialHeadingLargeClick(editorial_heading_large, v) })
		val editorial_heading_medium = findViewById<TextView>(R.id.editorial_heading_medium)
		editorial_heading_medium.setOnClickListener(View.OnClickListener { v -> onEditorialHeadingMediumClick(editorial_heading_medium, v) })
		val editorial_paragraph_large = findViewById<TextView>(R.id.editorial_paragraph_large)
		editorial_paragraph_large.setOnClickListener(View.OnClickListener { v -> onEditorialParagraphLargeClick(editorial_paragraph_large, v) })
		val editorial_paragraph_medium = findViewById<TextView>(R.id.editorial_paragraph_medium)
		editorial_paragraph_medium.setOnClickListener(View.OnClickListener { v -> onEditorialParagraphMediumClick(editorial_paragraph_medium, v) })
		val editorial_paragraph_small = findViewById<TextView>(R.id.editorial_paragraph_small)
		editorial_paragraph_small.setOnClickListener(View.OnClickListener { v -> onEditorialParagraphSmallClick(editorial_paragraph_small, v) })
		val editorial_list_large = findViewById<TextView>(R.id.editorial_list_large)
		editorial_list_large.setOnClickListener(View.OnClickListener { v -> onEditorialListLargeClick(editorial_list_large, v) })
		val navigation_title_large = findViewById<TextView>(R.id.navigation_title_large)
		navigation_title_large.setOnClickListener(View.OnClickListener { v -> onNavigationTitleLargeClick(navigation_title_large, v) })
		val navigation_title_medium = findViewById<TextView>(R.id.navigation_title_medium)
		navigation_title_medium.setOnClickListener(View.OnClickListener { v -> onNavigationTitleMediumClick(navigation_title_medium, v) })
		val navigation_description = findViewById<TextView>(R.id.navigation_description)
		navigation_description.setOnClickListener(View.OnClickListener { v -> onNavigationDescriptionClick(navigation_description, v) })
		val navigation_action = findViewById<TextView>(R.id.navigation_action)
		navigation_action.setOnClickListener(View.OnClickListener { v -> onNavigationActionClick(navigation_action, v) })
		val navigation_tab_bar_large = findViewById<TextView>(R.id.navigation_tab_bar_large)
		navigation_tab_bar_large.setOnClickListener(View.OnClickListener { v -> onNavigationTabBarLargeClick(navigation_tab_bar_large, v) })
		val navigation_tab_bar_small = findViewById<TextView>(R.id.navigation_tab_bar_small)
		navigation_tab_bar_small.setOnClickListener(View.OnClickListener { v -> onNavigationTabBarSmallClick(navigation_tab_bar_small, v) })
		val cell_track_playing = findViewById<TextView>(R.id.cell_track_playing)
		cell_track_playing.setOnClickListener(View.OnClickListener { v -> onCellTrackPlayingClick(cell_track_playing, v) })
		val cell_track_timer = findViewById<TextView>(R.id.cell_track_timer)
		cell_track_timer.setOnClickListener(View.OnClickListener { v -> onCellTrackTimerClick(cell_track_timer, v) })
		// The local name is shortened, but the lookup, the handler and the style all use
		// cell_segmented_control_label; the selected variant below follows the same pairing.
		val cell_label = findViewById<TextView>(R.id.cell_segmented_control_label)
		cell_label.setOnClickListener(View.OnClickListener { v -> onCellSegmentedControlLabelClick(cell_label, v) })
		val cell_label_selected = findViewById<TextView>(R.id.cell_segmented_control_label_selected)
		cell_label_selected.setOnClickListener(View.OnClickListener { v -> onCellSegmentedControlLabelSelectedClick(cell_label_selected, v) })
		val cell_slider_x_axis_value = findViewById<TextView>(R.id.cell_slider_x_axis_value)
		cell_slider_x_axis_value.setOnClickListener(View.OnClickListener { v -> onCellSliderXAxisValueClick(cell_slider_x_axis_value, v) })
		val button_primary = findViewById<TextView>(R.id.button_primary)
		button_primary.setOnClickListener(View.OnClickListener { v -> onButtonPrimaryClick(button_primary, v) })
		val button_secondary = findViewById<TextView>(R.id.button_secondary)
		button_secondary.setOnClickListener(View.OnClickListener { v -> onButtonSecondaryClick(button_secondary, v) })
	}

	// Each handler opens a font test page showing the tapped text in its style.
	private fun onHeadingLargeClick(textView: TextView, v: View) {
		// The text is read when the tap happens, not at bind time, so the page gets whatever the
		// sample shows at that moment. The as String cast needs the text to be a String instance;
		// any other CharSequence type makes it throw ClassCastException.
		val text : String = textView.text as String
		// The style id is fixed for this handler and only the sample text varies, so the preview
		// always uses cell_general_heading_large, whatever words the sample holds.
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_heading_large, text)
		// source is inherited from BaseDataView and is read at the time of the tap, so the pushed
		// item takes the position that source holds at that moment.
		item.position = source.position
		// The position is assigned before the push, so the item already carries it when pushView
		// receives it.
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * Same three steps as onHeadingLargeClick, with only the style resource changed. Adding a new
	 * sample means adding a view id to the layout, a lookup and listener line in bind, and one
	 * more handler of this shape.
	 */
	private fun onHeadingLargeEmphasisClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_heading_large_emphasis, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onHeadingMediumClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_heading_medium, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onHeadingMediumEmphasisClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_heading_medium_emphasis, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onHeadingSmallClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_heading_small, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onHeadingSmallEmphasisClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_heading_small_emphasis, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * The paragraph sample gets the cell_general_ prefix like the headings, even though its view
	 * id has no general_ part.
	 */
	private fun onParagraphLargeClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_paragraph_large, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onGeneralNoteClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_note, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onGeneralSubtitleClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_subtitle, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * The error sample previews cell_general_error with the text as displayed; nothing in this
	 * handler depends on an error state.
	 */
	private fun onGeneralErrorClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_general_error, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onEditorialHeadingLargeClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.editorial_heading_large, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onEditorialHeadingMediumClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.editorial_heading_medium, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onEditorialParagraphLargeClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.editorial_paragraph_large, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onEditorialParagraphMediumClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.editorial_paragraph_medium, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onEditorialParagraphSmallClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.editorial_paragraph_small, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * The list sample is handled like any other: its whole text goes to the page as one string
	 * with the editorial_list_large style.
	 */
	private fun onEditorialListLargeClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.editorial_list_large, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onNavigationTitleLargeClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.navigation_title_large, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onNavigationTitleMediumClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.navigation_title_medium, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onNavigationDescriptionClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.navigation_description, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onNavigationActionClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.navigation_action, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * The tab bar samples have a large and a small style, each with its own handler, so the two
	 * sizes can be compared on separate pages.
	 */
	private fun onNavigationTabBarLargeClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.navigation_tab_bar_large, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onNavigationTabBarSmallClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.navigation_tab_bar_small, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onCellTrackPlayingClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_track_playing, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onCellTrackTimerClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_track_timer, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * Opens cell_segmented_control_label, the style that matches the lookup id, not the shortened
	 * local name in bind.
	 */
	private fun onCellSegmentedControlLabelClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_segmented_control_label, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * The selected label has its own style resource, cell_segmented_control_label_selected, so the
	 * preview shows only how that style renders the text, not any selection state.
	 */
	private fun onCellSegmentedControlLabelSelectedClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_segmented_control_label_selected, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * The slider axis sample passes its text as a plain string, so whatever value the sample shows
	 * is what the preview page renders.
	 */
	private fun onCellSliderXAxisValueClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.cell_slider_x_axis_value, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	private fun onButtonPrimaryClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.button_primary, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * Last of the handlers; like the rest it ignores the clicked-view argument and works only from
	 * the captured TextView.
	 */
	private fun onButtonSecondaryClick(textView: TextView, v: View) {
		val text : String = textView.text as String
		val item : BaseItem = FontTest.FontTestPage(R.style.button_secondary, text)
		item.position = source.position
		ViewHandlerProvider.pushView(item)
	}

	/**
	 * Called by TypographyPage.getView right after inflation, before the view is returned;
	 * addBackButton runs only after the base initViews has finished.
	 */
	override fun initViews(layoutId: Int) {
		super.initViews(layoutId)
		addBackButton()
	}

	/**
	 * Settings entry for this screen: it names the layout, builds the view from it and supplies
	 * the title.
	 */
	class TypographyPage : SettingsScreen() {
		/**
		 * A getter-only property that returns the same layout resource id on every read; getView
		 * passes it both to the inflater and to initViews.
		 */
		val layoutId: Int
			get() = R.layout.settings_view_typography30

		override fun getView(): com.velrofen.heos.control.ui.settings.TypographyTest30
			{
				val inflater = createInflater()
				// Inflating with a null parent returns the layout's root view itself, so the cast
				// needs that root element to be TypographyTest30; any other root type makes the
				// cast throw ClassCastException.
				val view = inflater.inflate(layoutId, null) as com.velrofen.heos.control.ui.settings.TypographyTest30
				// initViews runs before the view is returned, so the back button is there on first
				// display; bind is not called here.
				view.initViews(layoutId)
				return view
			}

		/**
		 * The title comes from a string resource rather than a literal, so it follows the app's
		 * active resource configuration.
		 */
		override fun getTitle(): String
			= ResourceHelper.getString(R.string.dev_typography_test_3_0)
	}
}
