/*
 * Works with the quick-select presets of the device that leads the current player.
 * findQuickSelectDevice resolves the current player's leader, then its device in DeviceRegistry,
 * then that device's QuickSelectWrapper. Every public method except getQuickSelectLabel calls it
 * again each time and returns an empty result or does nothing when no wrapper is found. Recall and
 * store results pass through ErrorController: failures become error notices, a successful store
 * shows a toast, and a successful recall may show a long-press tip until the user dismisses it
 * with OK. Some device models use the smart select string in place of the quick select label.
 */
package app.albumart

import android.widget.Toast
import app.devices.DeviceRegistry
import app.devices.PlayerManager
import app.devices.QuickSelectWrapper
import app.status.AlertButton
import app.status.ErrorController
import app.status.Notice
import app.util.AppPreferences
import app.util.ContextRegistry
import app.util.ResourceHelper
import com.velrelor.aios.aci.Status
import com.velrofen.heos.phone.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QuickSelectUseCase {

    private fun findQuickSelectDevice(): QuickSelectWrapper? =
        PlayerManager.getCurrentPlayer()?.leader?.let {
            DeviceRegistry.getDevice(it.deviceId).quickSelect
        }

    fun isQuickSelectAvailable() = findQuickSelectDevice() != null

    suspend fun getQuickSelectList(): List<QuickSelect> = withContext(Dispatchers.IO) {
        val wrapper = findQuickSelectDevice() ?: return@withContext emptyList()
        (1..wrapper.quickSelectCount).map {
            // A null slot name becomes an empty title.
            QuickSelect(it, wrapper.getQuickSelectName(it).orEmpty())
        }
    }

    fun getQuickSelectLabel(): String {
        var label = ResourceHelper.getString(R.string.quick_select)
        PlayerManager.getCurrentPlayer()?.leader?.let {
            DeviceRegistry.getDevice(it.deviceId)?.run {
                // The label changes only when one model-year flag and one brand flag are both set.
                if ((isFy20PlusAvr || isFy22PlusAvr) && (isMarantzAvr || isMarantzFy20To23Avr || isMarantzFy23Model)) {
                    label = ResourceHelper.getString(R.string.smart_select)
                }
            }
        }
        return label
    }

    fun recallQuickSelect(id: Int) {
        val device = findQuickSelectDevice() ?: return
        val result = device.recallQuickSelect(id)
        // ITEM_NOT_AVAILABLE is handled like success, so it leads to the tip path and not to an
        // error notice.
        if (ErrorController.isSuccess(result) || result == Status.Result.ITEM_NOT_AVAILABLE.value) {
            // The tip keeps showing after each recall until OK clears this preference.
            if (AppPreferences.getQuickSelectTip()) {
                val label = ResourceHelper.getString(R.string.quick_select)
                var quickSelectLabel = label
                // If there is no current player, leader or device, the method returns here and no
                // tip is shown.
                PlayerManager.getCurrentPlayer()?.leader?.let { leader ->
                    DeviceRegistry.getDevice(leader.deviceId)?.let { device ->
                        quickSelectLabel = if ((device.isFy20PlusAvr || device.isFy22PlusAvr) && (device.isMarantzAvr || device.isMarantzFy20To23Avr || device.isMarantzFy23Model)) {
                            ResourceHelper.getString(R.string.smart_select)
                        } else {
                            label
                        }
                    } ?: return
                } ?: return
                ErrorController.showError(
                    Notice(
                        ResourceHelper.getString(R.string.heos_tip),
                        String.format(Locale.US, ResourceHelper.getString(R.string.quick_select_long_press_tip), quickSelectLabel),
                    ).addAction(
                        AlertButton(
                            ResourceHelper.getString(R.string.ok),
                            object : AlertButton.ButtonListener() {
                                override fun onSelected() {
                                    AppPreferences.setQuickSelectTip(false)
                                }
                            },
                            AlertButton.ButtonType.POSITIVE,
                        ),
                    ),
                )
            }
        } else {
            // Every other result code is turned into an error notice by createError.
            ErrorController.showError(
                ErrorController.createError(result),
            )
        }
    }

    fun storeQuickSelect(id: Int) {
        val wrapper = findQuickSelectDevice() ?: return
        val result = wrapper.saveQuickSelect(id)
        if (ErrorController.isSuccess(result)) {
            // The name is read after saving, so the toast shows the name the wrapper reports at
            // that point.
            val name = wrapper.getQuickSelectName(id)
            Toast.makeText(ContextRegistry.getApplicationContext(),
                String.format(Locale.getDefault(), ResourceHelper.getString(R.string.quick_select_store_success_msg), name), Toast.LENGTH_SHORT).show()
        } else {
            // A failed store shows an error notice and no toast.
            ErrorController.showError(ErrorController.createError(result))
        }
    }
}
