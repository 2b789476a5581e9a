package com.velrofen.heos.control.ui.settings.wizard.name;

import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.phone.R;

import java.util.List;
import java.util.Locale;

import com.velrelor.aios.aci.InputModifyObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;

import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.DeviceRegistry;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.devices.SoundbarDevice;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

/**
 * Names a device or a group: shows the name page with the current name and suggestions, and on
 * submit renames the device (or its group) and, inside a setup, goes on to the exit advice.
 */
public class NameWizard extends WizardBase
{
   /** Suggested names offered to AV devices, whose names are kept to plain characters. */
   public static final Integer DEFAULT_NAMES = R.string.device_name_values_non_translate;

   public enum StepResult
   {
      OK, HANDLED, SKIP, INVALID, FAILED
   }

   /** What to name and how; callers override what differs from the defaults. */
   public static class NameStep
   {
      private final int id;
      private Integer names = R.string.device_name_values;

      public NameStep(int id)
      {
         this.id = id;
      }

      private Stream stream;

      /** Names an input stream of the source sourceId instead of a device. */
      public NameStep(Stream stream, int sourceId)
      {
         this(sourceId);
         this.stream = stream;
      }

      public int getId()
      {
         return id;
      }

      /** Suggestion list (a string resource of names separated by '|'), null for none. */
      public NameStep withNames(Integer names)
      {
         this.names = names;
         return this;
      }

      public String getTitle()
      {
         return ResourceHelper.getString(R.string.name);
      }

      public String getMessage()
      {
         return ResourceHelper.getString(R.string.name_set_message_room);
      }

      /** Longest name in UTF-8 bytes. */
      public int getMaxLength()
      {
         return 64;
      }

      public boolean isGroupName()
      {
         return false;
      }

      public String getInitialName()
      {
         if (isGroupName())
         {
            AiosDeviceWrapper group = AiosDeviceManager.getDevice(id);
            return group != null ? group.getName() : "";
         }
         SoundbarDevice device = DeviceRegistry.getDevice(id);
         return device != null ? device.getName() : "";
      }

      /** True shows a back button that leaves the naming without a change. */
      public boolean allowsBack()
      {
         return true;
      }

      /** True when the setup goes on after the name (exit advice). */
      public boolean allowsNext()
      {
         return false;
      }

      /** True lets an empty name leave the device name as it is. */
      public boolean isSkippable()
      {
         return false;
      }
   }

   private NameStep step;
   private boolean nameValid = true;

   public void start(NameStep step)
   {
      this.step = step;
      nameValid = true;
      AppLog.logInfo("Name", String.format(Locale.US, "start(id=%d)", step.getId()));
      ViewHandlerProvider.pushView(new NameSetView.Factory()
      {
         @Override
         public String getTitle()
         {
            return NameWizard.this.step.getTitle();
         }
      });
   }

   /** Fills the page's list with the step's suggested names. */
   public void setItems(List<ListItem> items)
   {
      if (step != null)
      {
         addSuggestions(items, step.names);
      }
   }

   public static void addSuggestions(List<ListItem> items, Integer names)
   {
      if (names != null)
      {
         for (String name : ResourceHelper.getString(names).split("\\|"))
         {
            items.add(new IconItem(name, 0));
         }
      }
   }

   public String getOldName()
   {
      return step != null ? step.getInitialName() : "";
   }

   /** Characters a name may use, null for any. */
   public String[] getAllowedChars()
   {
      return null;
   }

   public int getMaxBytes()
   {
      return step != null ? step.getMaxLength() : 64;
   }

   public String getMessage()
   {
      return step != null ? step.getMessage() : "";
   }

   public boolean isNextStep()
   {
      return step != null && step.allowsNext();
   }

   /** False after a name was refused, so the page asks again in red. */
   public boolean isNameValid()
   {
      return nameValid;
   }

   public boolean isPending()
   {
      return step != null && step.allowsBack();
   }

   public void cancelPending()
   {
      AppLog.logInfo("Name", "cancelled");
      finish();
   }

   public StepResult submitName(String name)
   {
      String newName = name != null ? name.trim() : "";
      if (TextFormat.isEmpty(newName))
      {
         nameValid = false;
         if (!step.isSkippable())
         {
            return StepResult.INVALID;
         }
         proceed();
         return StepResult.SKIP;
      }
      if (newName.equals(getOldName()))
      {
         proceed();
         return StepResult.SKIP;
      }
      int result;
      if (step.stream != null)
      {
         MediaSearchResult source = MediaSearch.findServerById(step.getId());
         result = source == null ? Status.Result.INVALID_NULL_ARG.getValue()
               : source.renameInput(step.stream, newName, new InputModifyObserver()
         {
            @Override
            public void onInputModified(int input, int value)
            {
            }

            @Override
            public void onInputModifyFailed(int error)
            {
               ErrorController.showError(ErrorController.createError(error));
            }
         });
      }
      else if (step.isGroupName())
      {
         AiosDeviceWrapper group = AiosDeviceManager.getDevice(step.getId());
         if (group == null)
         {
            return StepResult.FAILED;
         }
         group.setGroupName(newName);
         result = 0;
      }
      else
      {
         SoundbarDevice device = DeviceRegistry.getDevice(step.getId());
         if (device == null)
         {
            return StepResult.FAILED;
         }
         result = device.setName(newName);
      }
      AppLog.logInfo("Name", String.format(Locale.US, "setName(%s)=%d", newName, result));
      if (!ErrorController.isSuccess(result))
      {
         nameValid = false;
         ErrorController.showError(ErrorController.createError(result));
         return StepResult.HANDLED;
      }
      nameValid = true;
      proceed();
      return StepResult.OK;
   }

   private void proceed()
   {
      int id = step.getId();
      boolean next = step.allowsNext();
      finish();
      if (next)
      {
         WizardManager.findOrCreate(ExitWizard.class).startForDevice(id);
      }
   }

   @Override
   public int getWizardOwnerId()
   {
      return 2;
   }
}
