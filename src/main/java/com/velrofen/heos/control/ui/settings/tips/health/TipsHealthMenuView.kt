/*
 * Builds a settings page that lists up to three health tip entries, each shown only when its
 * feature flag is on, and opens a web tip page for the entry the user picks. TipsHealthMenuPage
 * owns the entries and creates the view through getView, which inflates the layout and adds a back
 * button via initViews. The view records a screen event each time it is bound. Tapping an entry
 * records that entry's own screen event, builds a tip address from the shared constants and passes
 * it, with the health title, to PageLauncher. cancel detaches the entry actions so the items stop
 * referring back to the page.
 */
package com.velrofen.heos.control.ui.settings.tips.health

import android.content.Context
import android.util.AttributeSet
import analytics.AnalyticsEvent
import analytics.ScreenReport
import analytics.AnalyticsScreen
import app.browse2.BrowseItem
import app.settings.BaseSettingsPage
import app.tips.PageLauncher
import app.ui.item.IconItem
import app.util.ContextRegistry
import app.util.ResourceHelper
import com.velrofen.heos.control.ui.BaseDataListView
import com.velrofen.heos.phone.R
import java.util.Locale
import features.Features
import app.analytics.Analytics

class TipsHealthMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : BaseDataListView(context, attrs) {
	override fun bind(page: BrowseItem) {
		super.bind(page)

		// This runs on every bind, so binding the same view again records the health screen again.
		Analytics.track(context, AnalyticsEvent.HEOS_TIPS, ScreenReport(AnalyticsScreen.screenHeosHealth))
	}

	override fun getSource(): TipsHealthMenuPage {
		// Casts the bound source, so a source of any other page type makes this throw
		// ClassCastException.
		return super.getSource() as TipsHealthMenuPage
	}

	override fun initViews(layoutId: Int) {
		super.initViews(layoutId)

		addBackButton()
	}

	companion object {
		// The remaining %s placeholders are filled in later with the language and theme.
		private const val DOMAIN_STR = "https://%s/%%s/%s?theme=%%s"
		private const val BASE_PATH_STR = "static.example/heos_app/whats_new_and_tips"
	}

	class TipsHealthMenuPage : BaseSettingsPage() {

		private var whyAddDeviceItem: IconItem? = null
		private var howAddDeviceItem: IconItem? = null
		private var compatibleDevicesItem: IconItem? = null

		init {
			// All three items are built whatever the flags say. Only adding them to the list
			// depends on the flags below.
			whyAddDeviceItem = IconItem(ResourceHelper.getString(R.string.tips_health_why_add_to_masimo_health_app), 0).setArrowVisible(true).setAction { openWhyAddTips() } as IconItem
			howAddDeviceItem = IconItem(ResourceHelper.getString(R.string.tips_health_how_add_to_masimo_health_app), 0).setArrowVisible(true).setAction { openHowToAddTips() } as IconItem
			compatibleDevicesItem = IconItem(ResourceHelper.getString(R.string.tips_health_devices_compatible_with_masimo_health_app), 0).setArrowVisible(true).setAction { openDevicesCompatibleTips() } as IconItem

			if (isFeatureEnabled("healthWhyAddDeviceMasimoHealthApp")) whyAddDeviceItem?.let{addItem(it)}
			if (isFeatureEnabled("healthHowAddDeviceMasimoHealthApp")) howAddDeviceItem?.let{addItem(it)}
			if (isFeatureEnabled("healthDevicesCompatibleMasimoHealthApp")) compatibleDevicesItem?.let{addItem(it)}
		}

		private fun isFeatureEnabled(featureName: String): Boolean {
			return Features.isEnabled(featureName)
		}

		private fun openDevicesCompatibleTips() {
			Analytics.track(
				ContextRegistry.getApplicationContext(),
				AnalyticsEvent.HEOS_TIPS,
				ScreenReport(AnalyticsScreen.screenHealthDevicesCompatibleMasimoHealthApp)
			)

			val title: String = ResourceHelper.getString(R.string.tips_catgeory_title_health)
			val resource: String = String.format(Locale.US, DOMAIN_STR, BASE_PATH_STR, "tips_health_devices_compatible_with_masimo_health_app.html")
			PageLauncher(title, resource)
		}

		private fun openHowToAddTips() {
			Analytics.track(
				ContextRegistry.getApplicationContext(),
				AnalyticsEvent.HEOS_TIPS,
				ScreenReport(AnalyticsScreen.screenHealthHowAddDeviceMasimoHealthApp)
			)

			val title: String = ResourceHelper.getString(R.string.tips_catgeory_title_health)
			val resource: String = String.format(Locale.US, DOMAIN_STR, BASE_PATH_STR, "tips_health_how_add_device_to_masimo_health_app.html")
			PageLauncher(title, resource)
		}

		private fun openWhyAddTips() {
			Analytics.track(
				ContextRegistry.getApplicationContext(),
				AnalyticsEvent.HEOS_TIPS,
				ScreenReport(AnalyticsScreen.screenHealthWhyAddDeviceMasimoHealthApp)
			)

			val title: String = ResourceHelper.getString(R.string.tips_catgeory_title_health)
			val resource: String = String.format(Locale.US, DOMAIN_STR, BASE_PATH_STR, "tips_health_why_add_device_to_masimo_health_app.html")
			PageLauncher(title, resource)
		}

		override fun getTitle(): String {
			return ResourceHelper.getString(R.string.tips_catgeory_title_health)
		}

		override fun getView(): TipsHealthMenuView {
			return (createInflater().inflate(this.layoutId, null) as TipsHealthMenuView).apply {
				initViews(this@TipsHealthMenuPage.layoutId)
			}
		}

		override fun getLayoutId(): Int {
			return R.layout.settings_view_tips_masimo_health_menu_view
		}

		override fun cancel() {
			super.cancel()
			// Each action is cleared before its item is dropped, because the action lambdas
			// capture this page.
			whyAddDeviceItem?.setAction(null)
			whyAddDeviceItem = null
			howAddDeviceItem?.setAction(null)
			howAddDeviceItem = null
			compatibleDevicesItem?.setAction(null)
			compatibleDevicesItem = null
		}

	}
}
