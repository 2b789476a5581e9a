/*
 * Previews a text style in settings. bind fills two sample views with the same text and applies
 * the FontTestPage style to both. It then wires three spinners that change size, letter spacing
 * and line spacing on the second view only, so the first stays as a reference. Each spinner starts
 * at the entry matching the second view's current value. FontTestPage supplies the style id and
 * title and inflates this view, and three nested adapters draw the spinner options.
 */
package com.velrofen.heos.control.ui.settings

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import app.browse2.BrowseItem
import app.settings.SettingsScreen
import app.util.ContextRegistry
import app.util.DisplayInfo
import com.velrofen.heos.control.ui.BaseDataView
import com.velrofen.heos.phone.R
import kotlin.math.roundToInt

class FontTest(context: Context?, attr: AttributeSet?) : BaseDataView(context, attr) {

  /**
   * The cast throws ClassCastException if the base source is not a FontTestPage.
   */
  override fun getSource(): FontTestPage = super.getSource() as FontTestPage

  override fun bind(item: BrowseItem) {
    super.bind(item)

    val textView = findViewById<TextView>(R.id.fonttextedit)
    textView.text =
      "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Proin lobortis libero eget erat elementum luctus. \nMorbi sit amet libero non augue cursus mollis. Nunc feugiat facilisis libero ac lobortis."
    val textView2 = findViewById<TextView>(R.id.fonttextedit2)
    textView2.text =
      "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Proin lobortis libero eget erat elementum luctus. \nMorbi sit amet libero non augue cursus mollis. Nunc feugiat facilisis libero ac lobortis."
    // Below API 23 only the overload taking a Context exists, so the registry's current context is
    // passed along with the style id.
    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      textView.setTextAppearance(ContextRegistry.getCurrentContext(), source.styleResId)
      textView2.setTextAppearance(ContextRegistry.getCurrentContext(), source.styleResId)
    } else {
      textView.setTextAppearance(source.styleResId)
      textView2.setTextAppearance(source.styleResId)
    }

    // lineSpacingExtra is read from the style itself and set on both views in pixels, with
    // multiplier 1; a style without it gives 1.0 px.
    val a = ContextRegistry.getCurrentContext().obtainStyledAttributes(
      source.styleResId,
      intArrayOf(android.R.attr.lineSpacingExtra)
    )
    textView.setLineSpacing(a.getDimension(0, 1.0f), 1.0f)
    textView2.setLineSpacing(a.getDimension(0, 1.0f), 1.0f)
    // The TypedArray is recycled once both values are read and must not be used after this.
    a.recycle()

    val spinner = findViewById<Spinner>(R.id.fontsize)
    val adapter =
      FontSizeAdapter(arrayOf("10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32"), context)
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    spinner.adapter = adapter
    // The current size in pixels is turned back into sp and rounded to find its entry, e.g. 42 px
    // at scaled density 3.0 gives "14", position 4; a size with no entry gives -1.
    val pos = adapter.getPosition((textView2.textSize / DisplayInfo.getScaledDensity()).roundToInt().toString())
    spinner.setSelection(pos)
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The entry is read as an sp value, so "18" means 18 sp whatever the screen density.
        val str = spinner.selectedItem as String
        val tlc = textView2
        tlc.setTextSize(TypedValue.COMPLEX_UNIT_SP, str.toFloat())
        tlc.invalidate()
      }

      override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    val letterSpacingSpinner = findViewById<Spinner>(R.id.letterspacing)
    val letterSpacingAdapter =
      LetterSpacingAdapter(arrayOf("-0.05", "-0.04", "-0.03", "-0.02", "-0.01", "0.0", "0.01", "0.02", "0.03", "0.04", "0.05"), context)
    letterSpacingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    letterSpacingSpinner.adapter = letterSpacingAdapter
    // The float's string form must equal an entry exactly, e.g. 0.0 matches "0.0", while 0.025
    // matches nothing and gives -1.
    val letterSpacingPos = letterSpacingAdapter.getPosition(textView2.letterSpacing.toString())
    letterSpacingSpinner.setSelection(letterSpacingPos)
    letterSpacingSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val str = letterSpacingSpinner.selectedItem as String
        // Letter spacing is in ems, so "0.02" adds 0.02 of the text size between letters.
        textView2.letterSpacing = str.toFloat()
        textView2.invalidate()
      }

      override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    val lineSpacingSpinner = findViewById<Spinner>(R.id.linespace)
    val lineSpacingAdapter = LineSpacingAdapter(arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), context)
    lineSpacingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    lineSpacingSpinner.adapter = lineSpacingAdapter
    // Extra line spacing in pixels is divided by the scaled density and rounded, e.g. 12 px at 3.0
    // gives "4".
    val lineSpacingPos = lineSpacingAdapter.getPosition((textView2.lineSpacingExtra / DisplayInfo.getScaledDensity()).roundToInt().toString())
    lineSpacingSpinner.setSelection(lineSpacingPos)
    lineSpacingSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val str = lineSpacingSpinner.selectedItem as String
        val tlc = textView2
        // This reverses the lookup above: "4" at scaled density 3.0 sets 12 px of extra spacing,
        // with the multiplier left at 1.
        tlc.setLineSpacing(str.toFloat() * DisplayInfo.getScaledDensity(), 1.0f)
        tlc.invalidate()
      }

      override fun onNothingSelected(parent: AdapterView<*>) {}
    }
  }

  override fun initViews(layoutResId: Int) {
    super.initViews(layoutResId)
    // The back button is added only after the base class has set up the views.
    addBackButton()
  }

  /**
   * styleResId is the style that bind applies to both sample views; title is returned as the page
   * title.
   */
  class FontTestPage(val styleResId: Int, private val title: String?) : SettingsScreen() {
    override fun getTitle(): String? = title

    val layoutResId: Int
      get() = R.layout.settings_view_fonttest

    /**
     * The layout is inflated without a parent, so its root must be a FontTest or the cast throws;
     * initViews gets the same layout id.
     */
    override fun getView(): FontTest =
      (createInflater().inflate(layoutResId, null) as FontTest).apply { this.initViews(layoutResId) }
  }

  /**
   * Both the closed spinner and its dropdown rows are drawn as centred 16 sp text; the cast relies
   * on simple_spinner_item inflating a TextView.
   */
  private class FontSizeAdapter(objects: Array<String>, context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, objects) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
      with(super.getDropDownView(position, convertView, parent) as TextView) {
        setTextSize(16f)
        gravity = Gravity.CENTER
        return this
      }
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      with(super.getView(position, convertView, parent) as TextView) {
        setTextSize(16f)
        gravity = Gravity.CENTER
        return this
      }
    }
  }

  /**
   * Draws letter spacing entries the same way as FontSizeAdapter.
   */
  private class LetterSpacingAdapter(objects: Array<String>, context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, objects) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
      with(super.getDropDownView(position, convertView, parent) as TextView) {
        setTextSize(16f)
        gravity = Gravity.CENTER
        return this
      }
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      with(super.getView(position, convertView, parent) as TextView) {
        setTextSize(16f)
        gravity = Gravity.CENTER
        return this
      }
    }
  }

  /**
   * Draws line spacing entries the same way as FontSizeAdapter.
   */
  private class LineSpacingAdapter(objects: Array<String>, context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, objects) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
      with(super.getDropDownView(position, convertView, parent) as TextView) {
        setTextSize(16f)
        gravity = Gravity.CENTER
        return this
      }
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      with(super.getView(position, convertView, parent) as TextView) {
        setTextSize(16f)
        gravity = Gravity.CENTER
        return this
      }
    }
  }
}
