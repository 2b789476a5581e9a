/*
 * Shows a country picker for the account wizard step. The constructor lists each country marked
 * show as a SourceCell and preselects the one whose code matches the current country. Later picks
 * go through setSelectedOption, which stores the country and has updateSelection report it to
 * analytics and mark the matching rows. Subclasses decide what a pick means through
 * onCountrySelected.
 */
package app.settings.account;

import com.velrofen.heos.control.ui.settings.wizard.welcome.AccountLocationView;
import com.velrofen.heos.phone.R;

import app.util.CountryList;
import app.util.CountryList.Country;
import app.util.TextFormat;
import app.util.AnalyticsReporter;
import app.browse2.ViewHandlerProvider;

import app.ui.item.ListItem;
import app.ui.item.SourceCell;

import app.settings.BaseSettingsPage;

public abstract class AccountLocationScreen extends BaseSettingsPage {
  private CountryList.Country selectedOption = null;
  private int selectedIndex = -1;
  private final CountryList optionSource;

  public AccountLocationScreen(String currentCountry,
      CountryList countryList) {
    optionSource = countryList;

    // The counter counts only shown countries, so selectedIndex is a position in the item list.
    // With countries [hidden X, shown Y, shown Z] and a current code matching Z, the index is 1.
    int counter = 0;
    for (Country country : countryList.getCountries()) {
      if (country.show) {
        addItem(new SourceCell(country));

        if (TextFormat.equalsIgnoreCaseNonEmpty(currentCountry,
            country.code)) {
          // This runs in the middle of the loop, so updateSelection sees only the rows added so
          // far, and it also reports the location to analytics. If no code matches, the selection
          // stays null and the index stays -1.
          setSelectedOption(country);
          selectedIndex = counter;
        }
        counter++;
      }
    }
  }

  public boolean isSelectionEnabled() {
    return true;
  }

  public abstract void onCountrySelected(Country country);

  /** Continuing needs a chosen country. */
  public boolean canContinue() {
    return selectedOption != null;
  }

  /** Nothing by default; a flow that goes on past the picker overrides it. */
  public void onContinue() {
  }

  /** Back (system key or caption button) from the picker; by default it leaves the page. */
  public boolean onBack() {
    return ViewHandlerProvider.tryExit();
  }

  /** The account note shows on the account screens (welcome type 32), not in other wizards. */
  public boolean shouldShowAccountMessage() {
    // Because getWizardStepBit returns 32 in this class, this is true unless a subclass overrides
    // that method.
    return getWizardStepBit() == 32;
  }

  public boolean isNavigationBlocked() {
    return false;
  }

  /**
   * Every item must be a SourceCell, as the constructor adds, or the cast fails. A null pick
   * unselects all rows, sends nothing and leaves selectedIndex as it was. With duplicate codes
   * every match is marked, and the index ends on the last one.
   */
  private void updateSelection(Country selectedOpt) {
    if (selectedOpt != null) {
      AnalyticsReporter.sendLocation(selectedOpt.code);
    }
    int counter = 0;
    for (ListItem item : getItems()) {
      Country option = ((SourceCell) item).getSource();
      boolean isSelected = false;
      if (selectedOpt != null
          && TextFormat.equalsIgnoreCaseNonEmpty(option.code,
              selectedOpt.code)) {
        isSelected = true;
      }
      item.setSelected(isSelected);

      if (isSelected) {
        selectedIndex = counter;
      }
      counter++;
    }
  }

  public Country getSelectedOption() {
    return selectedOption;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public int getWizardStepBit() {
    return 32;
  }

  @Override
  public AccountLocationView getView() {
    AccountLocationView view =
        (AccountLocationView) createInflater().inflate(getLayoutId(), null);
    view.initViews(getLayoutId());
    return view;
  }

  public void setSelectedOption(Country selectedOption) {
    this.selectedOption = selectedOption;
    updateSelection(selectedOption);
  }

  @Override
  public int getLayoutId() {
    return R.layout.settings_view_account_location;
  }
}
