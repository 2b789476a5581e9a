/*
 * Lets the user enter a name, limited by the shared NameWizard's allowed-character list and its
 * UTF-8 byte budget. initViews wires up the edit field, the clear button and the next/done
 * controls, and fetches the wizard. bind then validates and trims the wizard's old name, shows it,
 * and installs the filters built by createInputFilters. Both the next text and the right icon
 * button submit the field through wizard.submitName. onCancel detaches the listeners and nulls the
 * view fields, so handlers that reach those fields without a null check must not run after it.
 */
package com.velrofen.heos.control.ui.settings.wizard.name;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.settings.BaseSettingsPage;

import app.setup.WizardManager;

import app.status.ErrorController;
import app.status.Notice;


import app.util.AppInfo;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class NameSetView extends BaseDataListView
{
   private CustomEditText nameEdit;
   private ImageView actionIcon;
   private TextView messageView;
   private View clearButton;
   private AutoFitTextView nextText;

   private NameWizard wizard;

   /**
    * Shared by the next text and the right icon button. onTouchInput is called with false on the
    * field before the text is submitted. Any StepResult other than HANDLED, OK or SKIP shows a
    * generic operation-failed notice.
    */
   private final View.OnClickListener nextClickListener = new OnClickListener()
   {

      @Override
      public void onClick(View view)
      {
         ViewHandlerProvider.onTouchInput(false, nameEdit);
         NameWizard.StepResult r = wizard.submitName(nameEdit.getText().toString());
         if (r != NameWizard.StepResult.HANDLED && r != NameWizard.StepResult.OK && r != NameWizard.StepResult.SKIP)
         {
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
         }
      }
   };

   public NameSetView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public static class Factory extends BaseSettingsPage
   {
      /**
       * Hands this page's items to the wizard obtained from WizardManager when the factory is
       * constructed, before any view is inflated.
       */
      public Factory()
      {
         super();
         NameWizard wizard = WizardManager.findOrCreate(NameWizard.class);
         wizard.setItems(getItems());
      }

      @Override
      public NameSetView getView()
      {
         NameSetView v = (NameSetView)createInflater().inflate(getLayoutId(), null);
         v.initViews(getLayoutId());
         return v;
      }

      @Override
      public int getLayoutId()
      {
         return R.layout.wizard_view_name_set;
      }

      @Override
      public int getWizardStepBit()
      {
         // Wizard step bit 2, the same value as the join screen's factory.
         return 2;
      }
   }

   /**
    * Builds two filters. The first drops disallowed characters and trims inserted text so it fits
    * within maxBytes UTF-8 bytes. The second is a LengthFilter on maxBytes, which counts chars
    * rather than bytes. Android applies filters in array order, so the length filter sees the byte
    * filter's output.
    */
   public static InputFilter[] createInputFilters(final int maxBytes)
   {
      InputFilter[] ret = new InputFilter[2];
      ret[0] = new InputFilter()
      {
         // Looks up the wizard on every call, so each check uses the wizard's current list. A null
         // list allows every character, and matching is case-insensitive.
         private boolean isAllowedChar(String c)
         {
            NameWizard wizard = WizardManager.findOrCreate(NameWizard.class);
            if (wizard.getAllowedChars() == null) return true;

            for (String allowed : wizard.getAllowedChars())
            {
               if (TextFormat.equalsIgnoreCaseNonEmpty(allowed, c)) { return true;}
            }

            return false;
         }

         // Example with maxBytes 4, dest "abc" and "éé" typed at the end. The joined text "abcéé"
         // is 7 bytes, because é takes 2 bytes in UTF-8. Trimming gives "abcé" at 5 bytes, then
         // "abc" at 3 bytes, so "" is returned and nothing is inserted.
         @Override
         public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
         {
            // Don't accept the string if will cause the max allowed byte limit to be exceeded
            final String beforeCursor = dest.toString().substring(0, dstart);
            final String afterCursor = dest.toString().substring(dend);
            // Collects only the allowed characters. A single rejected character marks the whole
            // insertion for replacement, even if the rest fits the budget.
            final StringBuilder taskName = new StringBuilder(end - start);
            boolean allCharsAllowed = true;

            // Filter out any characters that are not allowed
            for (int index = start; index < end; index++)
            {
               char c = source.charAt(index);
               if (isAllowedChar(source.subSequence(index, index+1).toString()))
               {
                  taskName.append(c);
                  AppLog.logInfo("Name", String.format(Locale.US, "Character %s accepted", c));
               }
               else
               {
                  AppLog.logInfo("Name", String.format(Locale.US, "Character %s rejected", c));
                  allCharsAllowed = false;
               }
            }
            String newTextSequence = taskName.toString();
            boolean rejectString = !allCharsAllowed;
            // Builds the field's would-be content, so the byte count covers the existing text plus
            // the insertion, not the insertion alone.
            String scratchTask = String.format(Locale.US, "%s%s%s", beforeCursor, newTextSequence, afterCursor);
            int byteCount = getByteCount(scratchTask);
            AppLog.logInfo("Name", String.format(Locale.US, "Name input hook: ByteCount:%d String:%s", byteCount, scratchTask));
            // Trimming always removes from the inserted text, never from the existing text. If the
            // existing text alone is already over maxBytes, the sequence empties and the loop
            // stops there.
            if (byteCount > maxBytes) {
               rejectString = true; // Too long - reject the string
               int trimLength;
               do  // Trim off a character and test again until string is acceptable
               {
                  // The emptiness check keeps substring from being called on an empty string,
                  // which would throw.
                  if (!TextFormat.isEmpty(newTextSequence)) {
                     newTextSequence = newTextSequence.substring(0, newTextSequence.length() - 1);
                  }
                  scratchTask = String.format(Locale.US, "%s%s%s", beforeCursor, newTextSequence, afterCursor);
                  byteCount = trimLength = getByteCount(scratchTask);
               } while (byteCount > maxBytes && !TextFormat.isEmpty(newTextSequence)) ;
               AppLog.logInfo("Name", String.format(Locale.US, "Name input hook trim: ByteCount:%d String:%s", trimLength, scratchTask));
            }
            if (rejectString) {
               // Return the filtered text in place of the source, keeping the source's spans
               if (source instanceof Spanned) {
                  SpannableString rString = new SpannableString(newTextSequence);
                  // A trimmed result can be shorter than the source range, so span copying is
                  // capped at the result's length, measured from start.
                  int endSpanAt = Math.min(start + newTextSequence.length(), end);
                  TextUtils.copySpansFrom((Spanned)source, start, endSpanAt, null, rString, 0);
                  return rString;
               } else {
                  return newTextSequence;
               }
            } else {
               // Allow string through as is
               return null; // null -> accept input source unmodified
            }
         }
      } ;

      ret[1] = new InputFilter.LengthFilter(maxBytes);

      return ret;
   }
   /**
    * Counts UTF-8 bytes; for example, "aé" gives 3. If encoding throws, the catch falls back to
    * the platform default charset, so the caller still gets a length.
    */
   public static int getByteCount(String s)
   {
      byte[] utf8Bytes;
      try {
         utf8Bytes = s.getBytes(StandardCharsets.UTF_8);
      } catch (Exception ignore) {
         AppLog.logMessage("Name", "Input hook failed to get UTF-8 bytes", ignore);
         utf8Bytes = s.getBytes();
      }
      return utf8Bytes.length;
   }

   /**
    * Cancels any pending wizard operation as a side effect, and always returns false.
    */
   @Override
   public boolean isBound()
   {
      if (wizard.isPending())
      {
         wizard.cancelPending();
      }
      return false;
   }

   @Override
   public void bind(BrowseItem item)
   {
      super.bind(item);

      // Relies on initViews having set wizard and the views used below.
      String oldName = wizard.getOldName();
      AppLog.logInfo("Name", String.format(Locale.US, "Old name ='%s'", oldName));
      nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

      // Verify the old name's characters are kosher and they are within the byte budget
      boolean oldNameInvalid = false;
      // Lowercases the old name and requires each char to equal the first char of some allowed
      // entry. A single miss clears the whole old name rather than removing only the bad
      // characters. A null list skips this check.
      String[] allowedChars = wizard.getAllowedChars();
      if (allowedChars != null)
      {
         for (char oldNameChar : oldName.toLowerCase(Locale.US).toCharArray())
         {
            boolean oldCharIsLegal = false;
            for (String allowed : allowedChars)
            {
               if (allowed.charAt(0) == oldNameChar)
               {
                  oldCharIsLegal = true;
                  AppLog.logInfo("Name", String.format(Locale.US,
                             "Validate Old name char = '%c' FOUND", oldNameChar));
                  break;
               }
            }
            if (!oldCharIsLegal)
            {
               oldNameInvalid = true;
               AppLog.logInfo("Name", String.format(Locale.US,
                          "Validate Old name char = '%c' NOT FOUND", oldNameChar));
               break;
            }
         }
      }
      if (oldNameInvalid)
      {
         oldName = "";
      }
      else
      {
         // Trim our Old Name to fit within the byteLimit
         int byteLimit = wizard.getMaxBytes();
         int byteCount = getByteCount(oldName);
         AppLog.logInfo("Name", String.format(Locale.US,
                    "Validate Old name byteCount = %d", byteCount));
         // Example with a limit of 4: "abcé" is 5 bytes, so one char is cut, leaving "abc" at 3
         // bytes, and the loop ends. An empty string counts 0 bytes, so the loop ends whenever the
         // limit is not negative.
         while (byteCount > byteLimit)
         {
            oldName = oldName.substring(0, oldName.length() - 1);
            byteCount = getByteCount(oldName);
            AppLog.logInfo("Name", String.format(Locale.US,
                       "Trim Old name = '%s' byteCount = %d", oldName, byteCount));
         }
      }
      AppLog.logInfo("Name", String.format(Locale.US, "Set Old name = '%s'", oldName));
      // The text is set before the filters are installed below, and setFilters does not re-filter
      // text already in the field.
      nameEdit.setNameText(oldName);
      if (messageView != null)
      {
         messageView.setText(wizard.getMessage());
      }

      // A fresh filter pair is built on every bind, using the wizard's current byte limit.
      nameEdit.setFilters(createInputFilters(wizard.getMaxBytes()));

      // Exactly one of the next text and the icon button is visible, chosen by isNextStep.
      nextText.setVisibility(wizard.isNextStep() ? VISIBLE : GONE);
      actionIcon .setVisibility(!wizard.isNextStep() ? VISIBLE : GONE);
      // For an invalid name, the title shows the untrimmed old name from the wizard rather than
      // the text placed in the field, and the caption turns red.
      if (!wizard.isNameValid())
      {
         setTitle(String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(R.string.edit), wizard.getOldName()));
         getCaptionText().setTextAppearance(getContext(), R.style.TextStyle_Caption_Red);
      }
   }

   @Override
   public void refresh()
   {
      ViewHandlerProvider.onTouchInput(false, nameEdit);
      super.refresh();
   }

   @Override
   public void onCancel()
   {
      nameEdit.setSelectionCallback(null);
      nameEdit.setOnEditorAction(null);
      nameEdit.setOnFocusChangeListener(null);
      nameEdit = null;
      clearButton.setOnClickListener(null);
      clearButton = null;
      if (nextText != null) nextText.setOnClickListener(null);
      nextText = null;
      messageView = null;
      wizard = null;
      super.onCancel();
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
   {
      String name = getAdapter().getItem(pos).getTitle();
      // nameEdit is null after onCancel, so a click that arrives later does nothing.
      if (nameEdit != null)
      {
         nameEdit.setNameText(name);
         ViewHandlerProvider.onTouchInput(false, nameEdit);
      }
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);

      nameEdit = (CustomEditText)findViewById(R.id.name);
      if (AppInfo.isKindleFire()) nameEdit.setInputOptions(2);

      // Every editor action is routed to the right icon button, the same submit path as the next
      // text. actionIcon is read when the action fires, which matters because it is only assigned
      // further down in initViews.
      nameEdit.setOnEditorAction(new TextView.OnEditorActionListener()
      {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
         {
            actionIcon.performClick();
            return true;
         }
      });

      nameEdit.setFocusable(true);
      nameEdit.setFocusableInTouchMode(true);
      // Returning false from onCreateActionMode stops the text-selection action mode from
      // starting, and long-click is disabled below as well.
      nameEdit.setSelectionCallback(new ActionMode.Callback()
      {
         @Override public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {return false;}
         @Override public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {return false;}
         @Override public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {return false;}
         @Override public void onDestroyActionMode(ActionMode actionMode) {}
      });
      nameEdit.setLongClickable(false);
      nameEdit.setSpellCheckEnabled(false);
      clearButton = findViewById(R.id.edittext_clear);
      clearButton.setOnClickListener(new View.OnClickListener()
      {
         @Override public void onClick(View view)
         {
            nameEdit.setNameText("");
         }
      });
      messageView = (TextView)findViewById(com.onesignal.R.id.message);

      // isPending at this point decides whether a back button is added. goBack and isBound both
      // cancel that pending state.
      wizard = WizardManager.findOrCreate(NameWizard.class);
      if (wizard.isPending())
      {
         addBackButton();
      }

      // The icon and its id are fixed here from isNextStep. bind only switches visibility between
      // this button and the next text.
      actionIcon = addRightIconButton(wizard.isNextStep() ? R.drawable.navbar_icon_next : R.drawable.navbar_icon_done,
              nextClickListener, wizard.isNextStep() ? R.id.caption_next : R.id.caption_done, 0);
      nextText = (AutoFitTextView)findViewById(R.id.next);
      nextText.setOnClickListener(nextClickListener);
   }

   @Override
   public void onRecycled()
   {
      super.onRecycled();
   }

   @Override
   protected void goBack()
   {
      if (wizard.isPending())
      {
         wizard.cancelPending();
      }
   }

   /**
    * Resizes the window for the soft keyboard, so the keyboard does not cover the field and its
    * controls.
    */
   @Override
   protected int getSoftInputModeOverride()
   {
      return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
   }
}
