/*
 * Loads the supported-country list once, at construction, and serves lookups from it. The JSON
 * comes from AppPreferences; if it can't be parsed as an object holding a "countries" array, the
 * bundled raw default is used instead. Each usable entry becomes a Country. Country holds the
 * code, name, show/avs flags and first EULA and privacy URLs, and can build theme-tagged legal
 * URLs.
 */
package app.util;

import com.velrofen.heos.phone.R;

import app.theme.ThemeSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryList
{
	private List<Country> countries;

	public CountryList()
	{
		// Load the supported countries list
		countries = loadCountries();
	}

	private List<Country> loadCountries()
	{
		List<Country> list = new ArrayList<>();

		String countriesJson = AppPreferences.getSupportedCountriesList();

		// Check if country list is valid
		boolean validCountryList = false;
		// This pass only tests whether the stored text parses and holds a "countries" array; the
		// parsed objects are thrown away and parsed again below.
		try
		{
			JSONObject root = new JSONObject(countriesJson);
			JSONArray countriesArray = root.getJSONArray("countries");
			validCountryList = true;
			AppLog.logInfo("Countries", "Country list is valid");
		}
		catch (Exception ignore)
		{
		}

		// Default country list if not valid in settings
		if (!validCountryList)
		{
			AppLog.logInfo("Countries", "Country list is invalid, use default");
			countriesJson = ResourceHelper.readRawResource(R.raw.default_countries);
		}

		// List all supported countries
		try
		{
			JSONObject countriesRoot = new JSONObject(countriesJson);
			JSONArray countryArray = countriesRoot.getJSONArray("countries");
			// Each entry is parsed in its own try, so one bad entry is logged and skipped without
			// losing the rest.
			for (int i = 0; i < countryArray.length(); i++)
			{
				try
				{
					JSONObject jsonCountry = countryArray.getJSONObject(i);
					String code = jsonCountry.optString("code");
					String name = jsonCountry.optString("name");
					String show = jsonCountry.optString("show");
					String avs = jsonCountry.optString("avs");

					// Entries missing a code, name or show value are dropped silently. A missing
					// avs value is allowed and makes avs false.
					if (!TextFormat.isEmpty(code) && !TextFormat.isEmpty(name) && !TextFormat.isEmpty(show))
					{
						JSONArray eulaArray = jsonCountry.optJSONArray("eula");
						// Only the first URL of the array is kept. An empty array makes
						// getString(0) throw, so that entry is skipped by the catch below.
						String eulaUrl = eulaArray != null ? eulaArray.getString(0) : "";

						JSONArray privacyArray = jsonCountry.optJSONArray("pp");
						String privacyUrl = privacyArray != null ? privacyArray.getString(0) : "";

						// show and avs are true only when the text equals "yes", ignoring case, so
						// "Yes" gives true and "no" or "1" gives false.
						list.add(new Country(code).setName(name).setEulaUrl(eulaUrl).setPrivacyUrl(privacyUrl).setShow(TextFormat.equalsIgnoreCaseNonEmpty(show, "yes")).setAvs(TextFormat.equalsIgnoreCaseNonEmpty(avs, "yes")));
					}
				}
				catch (Exception ex)
				{
					AppLog.logMessage("Countries", "Error reading country:", ex);
				}
			}
		}
		catch (Exception ex)
		{
			AppLog.logMessage("Countries", "Error reading countries:", ex);
		}

		return list;
	}

	public List<Country> getCountries()
	{
		return countries;
	}

	/**
	 * Returns the first country whose code matches, ignoring case, or null when none match or
	 * after clear() has run.
	 */
	public Country findCountry(String inputCountryCode)
	{
		Country resultCountry = null;

		List<Country> list = countries;
		if (list != null)
		{
			for (Country country : list)
			{
				if (TextFormat.equalsIgnoreCaseNonEmpty(inputCountryCode, country.code))
				{
					resultCountry = country;
					break;
				}
			}
		}

		return resultCountry;
	}

	/**
	 * Empties the loaded list and drops it. getCountries hands out this same list, so callers
	 * holding it see it become empty, and later lookups return null.
	 */
	public void clear()
	{
		List<Country> list = countries;
		if (list != null)
		{
			list.clear();
			countries = null;
		}
	}

	public static class Country
	{
		public String code;
		public String name;
		public String eulaUrl;
		public String privacyUrl;
		public boolean show;
		public boolean avs;

		public Country(String code)
		{
			this.code = code;
		}

		public Country setName(String name)
		{
			this.name = name;
			return this;
		}

		public Country setEulaUrl(String url)
		{
			this.eulaUrl = url;
			return this;
		}

		public String themedUrl(String url)
		{
			// Uses the URL passed in, not the eulaUrl field. Whatever AppPreferences.getEula
			// returns gets "?theme=dark" or "?theme=light" appended, e.g. "X" becomes
			// "X?theme=light" under the light theme.
			return String.format(Locale.US, "%s%s%s=%s", AppPreferences.getEula(url), "?", "theme", ThemeSettings.isDarkTheme() ? "dark" : "light");
		}

		public Country setShow(boolean show)
		{
			this.show = show;
			return this;
		}

		public String themedPolicyUrl(String url)
		{
			return String.format(Locale.US, "%s%s%s=%s", AppPreferences.getPrivacyPolicy(url), "?", "theme", ThemeSettings.isDarkTheme() ? "dark" : "light");
		}
		public Country setAvs(boolean avs)
		{
			this.avs = avs;
			return this;
		}
		public Country setPrivacyUrl(String url)
		{
			this.privacyUrl = url;
			return this;
		}
	}
}
