/*
 * Line-out level picker with a variable and a fixed option, shown as two rows where the current
 * level carries a tick. bind creates both rows, labelling the variable one as analog-only when the
 * device passes both the link and module checks, then reads the current level; each UI resume
 * reads it again. Tapping a row sends that level to the device and ticks the row on success, or
 * clears both ticks and shows the error on failure.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.devices.DeviceRegistry;
import app.devices.SoundbarDevice;
import app.settings.LineOutLevelPage;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.util.InterruptManager;
import app.util.ResourceHelper;

import app.browse2.BrowseItem;

public class LineOutLevelView extends BaseDataListView implements InterruptManager.InterruptListener
{
   private IconItem  fixedOption;
   private IconItem  variableOption;
   /**
    * Set in bind; LevelSelectRunnable reads it to decide whether to show the variable-level
    * notice.
    */
   private boolean   analogOnly;

   public LineOutLevelView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   private void refreshLevel()
   {
      // The page's getIndex() serves as the device id for every lookup here.
      SoundbarDevice device = DeviceRegistry.getDevice(getSource().getIndex());
      if (device != null)
      {
         applyLevel(device.getLineOutLevel());
      }
   }

   private void applyLevel(ConfigDevice.LineOutLevel level)
   {
      IconItem selected = null;

      // Both rows are reset first, so at most one row ends up ticked; e.g. LOL_UNKNOWN leaves
      // selected null and both rows blank.
      variableOption.setIconRes(0);
      variableOption.setSelected(false);

      fixedOption.setIconRes(0);
      fixedOption.setSelected(false);

      switch (level)
      {
      case LOL_VARIABLE:
         selected = variableOption;
         break;

      case LOL_FIXED:
         selected = fixedOption;
         break;
      }

      if (selected != null)
      {
         selected.setIconRes(R.drawable.cell_background_selected_tick);
         selected.setSelected(true);
      }
      onVarietyChanged();
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);

      SoundbarDevice device = DeviceRegistry.getDevice(getSource().getIndex());

      boolean analog_only = (device != null && device.isHeosLink() && device.isMt40Module());

      analogOnly = analog_only;

      variableOption = (IconItem) new IconItem(ResourceHelper.getString((analog_only ? R.string.lol_variable_analog_only : R.string.lol_variable)), 0).setLayoutRes(
              R.layout.item_icon_simple_right).setAction(
              new LevelSelectRunnable(ConfigDevice.LineOutLevel.LOL_VARIABLE));

      fixedOption = (IconItem) new IconItem(ResourceHelper.getString(R.string.lol_fixed), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(
              new LevelSelectRunnable(ConfigDevice.LineOutLevel.LOL_FIXED));

      addItem(variableOption);
      addItem(fixedOption);

      // The rows are announced before refreshLevel, which calls onVarietyChanged again once it
      // finds the device and sets the tick.
      onVarietyChanged();

      refreshLevel();

      InterruptManager.addListener(this);
   }

   @Override
   public void onInterrupt(InterruptManager.InterruptEvent event)
   {
      switch (event)
      {
         case UI_RESUME:
            refreshLevel();
            break;
      }
   }

   @Override
   public LineOutLevelPage getSource()
   {
      return ((LineOutLevelPage) super.getSource());
   }

   @Override
   public void onCancel()
   {
      variableOption = null;
      fixedOption = null;

      super.onCancel();
   }
   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      addBackButton();
   }

   @Override
   public void onRecycled()
   {
      InterruptManager.removeListener(this);

      clearItems();
      super.onRecycled();
   }

   private class LevelSelectRunnable implements Runnable
   {
      private ConfigDevice.LineOutLevel level;

      public LevelSelectRunnable(ConfigDevice.LineOutLevel level)
      {
         this.level = level;
      }

      @Override
      public void run()
      {
         SoundbarDevice device = DeviceRegistry.getDevice(getSource().getIndex());
         if (device != null)
         {
            // On an analog-only device the variable choice shows a notice first and is then still
            // sent to the device.
            if (analogOnly && ((level == ConfigDevice.LineOutLevel.LOL_VARIABLE)))
            {
               ErrorController.showError(new Notice(ResourceHelper.getString(R.string.line_out_level), ResourceHelper.getString(R.string.lol_variable_alert_message)));
            }

            int result = device.setLineOutLevel(level);
            if (!ErrorController.isSuccess(result))
            {
               ErrorController.showError(ErrorController.createError(result));
               // A failed set leaves neither row ticked, rather than restoring the previous level.
               applyLevel(ConfigDevice.LineOutLevel.LOL_UNKNOWN);
            }
            else
            {
               applyLevel(level);
            }
         }
         else
         {
            // If the device is gone by tap time, nothing is sent and both ticks are cleared.
            applyLevel(ConfigDevice.LineOutLevel.LOL_UNKNOWN);
         }
      }
   }
}
