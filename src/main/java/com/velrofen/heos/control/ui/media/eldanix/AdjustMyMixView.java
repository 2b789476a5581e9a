/*
 * Shows up to five genre rows of a mix, each with a seek bar, tick marks and a percent label, and
 * sends every finished slider change to the mix service. initViews must run before bind: it looks
 * up the five fixed rows and adds them to elements in row order, and bind then fills them from the
 * source's tracks through loadElements. Each row keeps its current, previous, original and minimum
 * score, and the seek bar shows the current score minus the minimum. A failed service call
 * restores the previous score, reset pushes the original scores back, and the lock switch flips
 * mixEditable only once the service confirms it.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import app.source.ServiceProvider;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.eldanix.screen.EldaNixContext;
import app.eldanix.EldaNixMessageTask;
import app.eldanix.EldaNixSource;

import app.status.ErrorController;

import app.ui.item.IconGenreItem;
import app.ui.item.ListItem;

import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Content view for adjusting a Mood Mix.
 *
 * This displays the current set of genre counts and percentages for a mix and allows adjusting the percentages with a seek bar.
 *
 * It also allows the user to reset to the state prior to any edits and permits locking the mix against edits.
 *
 */
public class AdjustMyMixView extends BaseDataView
{
   private AutoFitTextView resetView;
   private CustomSwitch mixBoardSwitch;

   /**
    * Number of tracks in the source, which can be more than five, so every row loop also stops at
    * 5.
    */
   private int elementCount;

   /**
    * Holds exactly five rows after initViews, in layout order, so index 0 to 4 matches the track
    * position of the genre shown in that row.
    */
   private List<MixElement> elements = new ArrayList<MixElement>();

   /**
    * True only when the mix's MD_EDITABLE value is "1"; it gates the reset button and the enabled
    * state of every row.
    */
   boolean mixEditable;




   /**
    * One row of the mix board: its views plus the scores used for display, rollback and reset.
    */
   private class MixElement
   {
      View rowView;
      TextView titleView;
      TextView percentView;
      SeekBar seekBar;
      LinearLayout tickLayout;

      /**
       * Score before the latest edit, restored by rollbackElement when the service rejects a
       * change.
       */
      int previousValue;
      /**
       * Score read at bind time, which resetMix sends back to the service.
       */
      int originalValue;
      /**
       * Lowest allowed score; the seek bar's zero position stands for this value.
       */
      int minValue;
      int value;
   }

   /**
    * Constructor
    */
   public AdjustMyMixView(Context context, AttributeSet attrs)
   {
      super(context, attrs);

   }

   /**
    * Splits the genre description into a two character score and a trailing minimum, e.g. "0503"
    * gives score 5 and minimum 3, then sets all three stored scores to that score and sizes the
    * seek bar and ticks from the range.
    */
   private void bindGenre(int pos, Genre genre)
   {
      int score = 0;
      int minScore = 0;
      // Get genre desc, first 2 digits are score, remaining is minScore.
      //
      String desc = genre.getMetadata(Media.MetadataKey.MD_DESC);
      if(!TextFormat.isEmpty(desc))
      {
         // If a value does not parse, use 0 instead of failing.
         //
         String scoreValue = desc.substring(0, 2);
         try { score = Integer.parseInt(scoreValue); } catch(NumberFormatException nfe) { score = 0; }

         String minScoreValue = desc.substring(2);
         try { minScore = Integer.parseInt(minScoreValue); } catch(NumberFormatException nfe) { minScore = 0; }
      }

      elements.get(pos).titleView.setText(genre.getTitle());
      elements.get(pos).value = score;
      elements.get(pos).previousValue = score;
      elements.get(pos).originalValue = score;
      elements.get(pos).minValue = minScore;

      // Scores run up to 10, so with minimum 3 the bar gets max 7 and 8 ticks.
      int genreRange = 10 - minScore;
      elements.get(pos).seekBar.setMax(genreRange);
      addTicks(elements.get(pos).tickLayout, genreRange);

      // The listener keeps pos, so its callbacks always update this row.
      elements.get(pos).seekBar.setOnSeekBarChangeListener( new ElementSeekListener(pos));
   }


   // Add spacing between ticks
   //
   private void addSpacer(LinearLayout parent)
   {
      // The view is added before its params are read: inflating with no parent leaves them unset,
      // and addView gives it the LinearLayout's default params, so the cast succeeds.
      View spacerView = ViewHandlerProvider.getInflater().inflate(R.layout.onespace, null);
      parent.addView(spacerView);
      LinearLayout.LayoutParams scaleParam = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
      scaleParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
      // distribute space
      scaleParam.weight = 1.0f;
      scaleParam.width = 0;
      spacerView.setLayoutParams(scaleParam);
   }

   // Add ticks
   //
   private void addTick(LinearLayout parent)
   {
      // Ticks get no weight, so they keep their natural width while the spacers between them
      // stretch.
      View tickView = ViewHandlerProvider.getInflater().inflate(R.layout.onetick, null);
      parent.addView(tickView);
      LinearLayout.LayoutParams scaleParam = (LinearLayout.LayoutParams) tickView.getLayoutParams();
      scaleParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
      scaleParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
      tickView.setLayoutParams(scaleParam);
   }


   private void updateSeekBarsEnabled()
   {
      for(int pos = 0; pos < elementCount && pos < 5; ++pos)
      {
         elements.get(pos).seekBar.setEnabled(mixEditable);
         elements.get(pos).titleView.setEnabled(mixEditable);
         elements.get(pos).percentView.setEnabled(mixEditable);
      }
   }

   /**
    * Returns the score as a share of the sum of all five row values, e.g. values 4, 3, 2, 1, 0
    * give 40% for 4; rounding means the labels need not add to 100, as 1, 1, 1 gives 33% each.
    * When every value is 0, 0/0 is NaN and Math.round gives 0. It reads rows 0 to 4, so all five
    * rows must exist.
    */
   private int computePercent(int score)
   {
      int result = 0;

      float percent = (float) (score * 100) / (elements.get(0).value + elements.get(1).value + elements.get(2).value +
                                        elements.get(3).value + elements.get(4).value);

      try
      {
         result = Math.round(percent);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return result;
   }

   // Populate the screen with the required number of progress bars
   //
   private void loadElements()
   {
      // Binds a row only when its track is an IconGenreItem; other items leave that row's scores
      // unset.
      List<ListItem> items = this.getSource().getTracks();
      elementCount = items.size();
      for(int pos = 0; pos < elementCount && pos < 5; ++pos)
      {
         ListItem item = items.get(pos);
         if (item instanceof IconGenreItem)
            bindGenre(pos, ((IconGenreItem) item).getSourceMedia());
      }

      // Init current progress
      //
      refreshPercentLabels();
      // Sets each slider to its score minus its minimum, which is the position the seek listener
      // reads back.
      refreshSeekProgress();

      // If we have less genre elements than five, hide the extra bars.
      //
      for(int pos = elementCount; pos < 5; ++pos)
      {
         // Runs only when there are fewer than five tracks; with three tracks rows 3 and 4 are
         // hidden.
         elements.get(pos).rowView.setVisibility(View.GONE);
      }

      mixEditable = TextFormat.equalsNonEmpty("1", this.getSource().getMedia().getMetadata(Media.MetadataKey.MD_EDITABLE));
      mixBoardSwitch.setInitialState(mixEditable);

      updateSeekBarsEnabled();
   }

   // Revert to original mix value
   //
   private void resetMix()
   {
      // Each row first keeps its current score as previousValue, so a failed request in
      // updateGenreValue can roll back to it. One request goes out per row, even for rows already
      // at their original score.
      for(int pos = 0; pos < elementCount && pos < 5; ++pos)
      {
         // Save old value to revert back incase of fail result
         //
         elements.get(pos).previousValue = elements.get(pos).value;
         elements.get(pos).value = elements.get(pos).originalValue;

         updateGenreValue(pos, elements.get(pos).value);
      }

      // Moving the sliders fires onProgressChanged, which also refreshes the percent labels.
      refreshSeekProgress();
   }

   // Tick points, if range is 1 only initial and final ticks should be drawn.
   //
   private void addTicks(LinearLayout parent, int range)
   {
      // Draws range + 1 ticks with a spacer between each pair; range 7 gives 8 ticks and 7
      // spacers, and range 0 or less gives a single tick.
      for(int elem = 0; elem < range; elem++)
      {
         addTick(parent);
         addSpacer(parent);
      }
      addTick(parent);
   }

   // Refresh the percent value text beside the progress bar
   //
   private void refreshPercentLabels()
   {
      // Every label is recomputed because changing one score changes the total that all
      // percentages divide by.
      for(int pos = 0; pos < elementCount && pos < 5; ++pos)
      {
         int percent = computePercent(elements.get(pos).value);
         elements.get(pos).percentView.setText(String.format("%s%s", percent, "%"));
      }
   }

   // Refresh the seek progress for bar
   //
   private void refreshSeekProgress()
   {
      for(int pos = 0; pos < elementCount && pos < 5; ++pos)
      {
         elements.get(pos).seekBar.setProgress(elements.get(pos).value - elements.get(pos).minValue);
      }
   }

   @Override
   public void bind(BrowseItem source)
   {
      // super.bind runs first so that getSource returns the new source before loadElements reads
      // its tracks.
      super.bind(source);
      loadElements();
   }

   /**
    * Gets list controller.
    *
    * @return the list controller
    */
   @Override
   public EldaNixContext getSource()
   {
      return (EldaNixContext) super.getSource();
   }

   // On failure to change mix genre value, we need to rollback the value in the UI
   //
   public void rollbackElement(int pos)
   {
      // Restores the score held before the edit and moves the sliders back; the seek listener then
      // refreshes the labels.
      elements.get(pos).value = elements.get(pos).previousValue;
      refreshSeekProgress();
   }

   /**
    * Sends the new lock state ("0" or "1") for the mix id and does nothing if the service is
    * missing or the state is empty. The local flag, the switch and the row states change only in
    * onRequestFinished, which runs on the main thread.
    */
   public void updateMixBoard(String lockState, String qid)
   {
      EldaNixSource mixService = ServiceProvider.getEldaNixService();

      if(mixService != null && lockState != null && !lockState.isEmpty())
      {
         final int status = mixService.setStationValue(lockState, qid, new ServiceRequestObserver()
         {
            @Override
            public void onRequestResult(ContentService contentService, int status, Metadata result)
            {
               // A per-request result is only logged; the UI state stays as it was.
               AppLog.logInfo("Error","Update Mix Board Failed");
            }

            @Override
            public void onRequestFinished(ContentService service, Metadata result)
            {
               UiThread.postOnMain(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     // CLOSE_SUCCESS pairs this dismiss with the ProgressRequest raised below when
                     // the request starts.
                     ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

                     // Value is already changed, change UI accordingly
                     //
                     mixEditable = !mixEditable;
                     mixBoardSwitch.setChecked(mixEditable);
                     updateSeekBarsEnabled();

                     EldaNixSource.clearMixScreens(2);
                  }
               });
            }
         });

         // The status returned right away decides the path: an error is shown at once, while
         // success raises the progress indicator that the finished callback later dismisses.
         if(!ErrorController.isSuccess(status))
         {
            ErrorController.showErrorWithArg(ErrorController.createError(status, -150000));
         }
         else
         {
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
         }
      }
   }

   // Notify the service about the new genre value
   //
   public void updateGenreValue(final int pos, int newValue)
   {
      // Looks up the genre at pos in the current tracks; a position of 5 or more, or a track that
      // is not an IconGenreItem, sends nothing.
      Genre genre = null;

      // Get the required genre item
      //
      List<ListItem> items = this.getSource().getTracks();
      if(pos < items.size() && pos < 5)
      {
         ListItem item = items.get(pos);
         if (item instanceof IconGenreItem)
            genre = ((IconGenreItem) item).getSourceMedia();
      }

      // Notify the service about the update
      //
      EldaNixSource eldaNixService = ServiceProvider.getEldaNixService();
      if(eldaNixService != null && genre != null)
      {
         // The score goes out as a decimal string, e.g. 7 becomes "7"; a failure reported later
         // rolls the row back through onFailureAccepted.
         int status = eldaNixService.setStationGenreContext(getSource().getMediaId(), genre, Integer.toString(newValue), new EldaNixMessageTask(null, false) {
            @Override
            public void onFailureAccepted()
            {
               super.onFailureAccepted();
               rollbackElement(pos);
            }

            @Override
            public void onSuccessAccepted()
            {
               // On Success we dont have to do anything as the value was already updated before calling
               //
            }

            @Override
            public String getFallbackDescription()
            {
               return ResourceHelper.getString(R.string.eldanix_error_updating_a_mix);
            }

            @Override
            public void showMessage(String title, String message)
            {
               Toast.makeText(ContextRegistry.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

         });

         // A rejected request also rolls back right away and shows the same error text as the
         // delayed failure path.
         if (ErrorController.isSuccess(status))
         {
            // Nothing to do
            //
         }
         else
         {
            //  Error, put the value back and let the user know
            //
            AppLog.logInfo("Heos Error","Error Updating a Mix Genre Value");
            rollbackElement(pos);
            Toast.makeText(ContextRegistry.getApplicationContext(), ResourceHelper.getString(R.string.eldanix_error_updating_a_mix), Toast.LENGTH_SHORT).show();
         }
      }
   }

   @Override
   public void onCancel()
   {
      // Removes the listeners and view references of the bound rows and empties elements, so
      // initViews has to run again before the rows can be used.
      for(int pos = 0; pos < elementCount && pos < 5; ++pos)
      {
         elements.get(pos).seekBar.setOnSeekBarChangeListener(null);
         elements.get(pos).seekBar = null;
         elements.get(pos).titleView = null;
         elements.get(pos).percentView = null;
         elements.get(pos).tickLayout = null;
         elements.get(pos).rowView = null;
      }
      elements.clear();

      if(mixBoardSwitch != null)
         mixBoardSwitch.release();

      super.onCancel();
   }

   @Override
   public void initViews(int resId)
   {
      super.initViews(resId);

      addBackButton();

      // Reset button
      //
      resetView = (AutoFitTextView) findViewById(R.id.reset);
      resetView.setText(ResourceHelper.getString(R.string.reset));
      resetView.setOnClickListener(new OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // Reset does nothing while the mix is locked.
            if(mixEditable)
               resetMix();
         }
      });

      // Lock mix button
      //
      mixBoardSwitch = (CustomSwitch) findViewById(R.id.mix_board_control);
      mixBoardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
         {
            // The checked state is ignored; the request asks for the opposite of the current flag,
            // "0" to lock an editable mix and "1" to unlock it.
            updateMixBoard(mixEditable ? "0" : "1", getSource().getMediaId());
         }
      });

      // Init SeekBars from known layout elements
      //
      MixElement first = new MixElement();
      first.rowView = findViewById(R.id.element_1);
      first.titleView = (TextView)findViewById(R.id.element_title_1);
      first.percentView = (TextView) findViewById(R.id.element_percent_1);
      first.seekBar = (SeekBar) findViewById(R.id.element_seek_1);
      first.tickLayout = (LinearLayout) findViewById(R.id.adjustMix_tick_box_1);
      this.elements.add(first);

      MixElement second = new MixElement();
      second.rowView = findViewById(R.id.element_2);
      second.titleView = (TextView)findViewById(R.id.element_title_2);
      second.percentView = (TextView) findViewById(R.id.element_percent_2);
      second.seekBar = (SeekBar) findViewById(R.id.element_seek_2);
      second.tickLayout = (LinearLayout) findViewById(R.id.adjustMix_tick_box_2);
      this.elements.add(second);

      MixElement third = new MixElement();
      third.rowView = findViewById(R.id.element_3);
      third.titleView = (TextView)findViewById(R.id.element_title_3);
      third.percentView = (TextView) findViewById(R.id.element_percent_3);
      third.seekBar = (SeekBar) findViewById(R.id.element_seek_3);
      third.tickLayout = (LinearLayout) findViewById(R.id.adjustMix_tick_box_3);
      this.elements.add(third);

      MixElement fourth = new MixElement();
      fourth.rowView = findViewById(R.id.element_4);
      fourth.titleView = (TextView)findViewById(R.id.element_title_4);
      fourth.percentView = (TextView) findViewById(R.id.element_percent_4);
      fourth.seekBar = (SeekBar) findViewById(R.id.element_seek_4);
      fourth.tickLayout = (LinearLayout) findViewById(R.id.adjustMix_tick_box_4);
      this.elements.add(fourth);

      MixElement fifth = new MixElement();
      fifth.rowView = findViewById(R.id.element_5);
      fifth.titleView = (TextView)findViewById(R.id.element_title_5);
      fifth.percentView = (TextView) findViewById(R.id.element_percent_5);
      fifth.seekBar = (SeekBar) findViewById(R.id.element_seek_5);
      fifth.tickLayout = (LinearLayout) findViewById(R.id.adjustMix_tick_box_5);
      this.elements.add(fifth);

   }

   private class ElementSeekListener implements SeekBar.OnSeekBarChangeListener
   {
      int index;

      public ElementSeekListener(int position)
      {
         super();
         index = position;
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
         // Also runs for setProgress calls made in code, e.g. progress 4 with minimum 3 stores 7.
         elements.get(index).value = progress + elements.get(index).minValue;
         refreshPercentLabels();
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar)
      {
         // Save current progress, to revert to it in case of error
         //
         elements.get(index).previousValue = seekBar.getProgress() + elements.get(index).minValue;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar)
      {
         // Push new value if it really changed
         //
         if(elements.get(index).previousValue != seekBar.getProgress() + elements.get(index).minValue)
         {
            updateGenreValue(index, seekBar.getProgress() + elements.get(index).minValue);
         }
      }

   }
}
