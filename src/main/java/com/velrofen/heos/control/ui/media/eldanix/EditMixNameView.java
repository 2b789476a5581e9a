/*
 * Lets the user rename a mix: bind fills the field with the source's current name, and the done
 * button or any editor action submits the text. A non-empty entry that differs from the current
 * name goes to applyName, and any non-empty entry then closes the screen; an empty entry leaves it
 * open. refresh and recycle pass false and true to onTouchInput for the field, and onCancel
 * removes the listeners and view references.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.AppInfo;
import app.util.TextFormat;

/**
 * Content view for editing the name of a Mood Mix.
 *
 * The done button applies a changed name and closes the screen.
 *
 */
public class EditMixNameView extends BaseDataView
{
   private CustomEditText nameInput;
   private ImageView clearButton;

   /**
    * Constructor
    */
   public EditMixNameView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);

      // Restore user input if not empty.
      //
      if (!TextFormat.isEmpty(getSource().getName()))
      {
         nameInput.setInitialText(getSource().getName());
         nameInput.setInputText(getSource().getName());
      }
   }

   @Override
   public void refresh()
   {
      // Called before super.refresh, while recycle makes the matching call with true after
      // super.recycle.
      ViewHandlerProvider.onTouchInput(false, nameInput);
      super.refresh();
   }

   @Override
   public void recycle()
   {
      super.recycle();
      ViewHandlerProvider.onTouchInput(true, nameInput);
   }

   /**
    * Gets list controller.
    *
    * @return the list controller
    */
   @Override
   public EditMixNameDialog getSource()
   {
      return (EditMixNameDialog) super.getSource();
   }

   @Override
   public void onCancel()
   {
      // remove on press listener
      //
      nameInput.setEditorActionListener(null);
      nameInput.setOnFocusChangeListener(null);
      nameInput = null;

      clearButton.setOnClickListener(null);
      clearButton = null;
      super.onCancel();
   }

   @Override
   public void initViews(int resId)
   {
      super.initViews(resId);

      nameInput = (CustomEditText) findViewById(R.id.mix_name);
      if(AppInfo.isKindleFire()) nameInput.setInputOption(2);

      nameInput.setEditorActionListener(new TextView.OnEditorActionListener()
      {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
         {
            // Any editor action, not only the done key, runs the done handler and consumes the
            // event.
            // A key-up event does not submit again.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
            {
               // The done handler does not use its View argument, so passing null is fine.
               doneClickListener.onClick(null);
            }
            return true;
         }
      });

      nameInput.setFocusableInTouchMode(true);
      nameInput.setFocusable(true);
      nameInput.setOnFocusChangeListener(getOnFocusChangeListener());

      clearButton = (ImageView)findViewById(R.id.edittext_clear);
      clearButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // After clearing, done does nothing until new text is typed.
            nameInput.setInputText("");
         }
      });

      addBackButton();
      addRightIconButton(R.drawable.navbar_icon_done, doneClickListener, R.id.caption_done, 0);
   }

   /**
    * Shared by the navbar done icon and the keyboard action, so both submit the name the same way.
    */
   protected OnClickListener doneClickListener = new OnClickListener()
   {

      @Override
      public void onClick(View v)
      {
         ViewHandlerProvider.onTouchInput(false, nameInput);
         String input = nameInput.getInputText().toString();

         if(input != null && !input.isEmpty())
         {
            // An unchanged name skips applyName but still closes the screen, e.g. current "Chill"
            // and input "Chill".
            if (!TextFormat.equalsNonEmpty(getSource().getName(), input))
            {
               getSource().applyName(input);
            }

            ViewHandlerProvider.tryExit();
         }
      }

   };
}
