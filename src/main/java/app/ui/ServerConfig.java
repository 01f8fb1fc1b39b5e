/*
 * Wraps one private SharedPreferences file of app state: boolean flags, a selected plate index,
 * and Gson JSON snapshots of registers, parkings and searches. A single Editor is taken in the
 * constructor, and each setter writes through it and commits at once. Getters return a freshly
 * built model when the stored string is absent or empty. Static helpers add Base64 conversion and
 * the server base URL.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velnefen.urbanabeta.data.Parkings;
import com.velnefen.urbanabeta.data.Registers;
import com.velnefen.urbanabeta.data.Searches;

import java.util.ArrayList;
import java.util.List;

public final class ServerConfig {
	
	public static boolean sDebugFlag = false;
	
	private static boolean sEnabled = true;
	
	public SharedPreferences prefs;
	/**
	 * Public and shared, so puts made through it by any caller are written out by whichever commit
	 * runs next.
	 */
	public SharedPreferences.Editor editor;
	/**
	 * Replaced on every serializing call by a new Gson that uses the same seconds-precision date
	 * pattern with no time zone.
	 */
	public Gson gson;
	
	public ServerConfig(Context context) {
		this(context, "Settings_Urbana_2");
	}
	
	private ServerConfig(Context context, String name) {
		// MODE_PRIVATE limits the file to this app's user id.
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}
	
	public static String encodeBase64(String input) {
		try {
			// getBytes here and new String in decodeBase64 both use the platform default charset,
			// so the pair round-trips on one device. DEFAULT flags make the encoder wrap long
			// output and end it with a newline. A null input throws inside getBytes and comes back
			// as "N/A".
			return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
		} catch (NullPointerException npe) {
			return "N/A";
		}
	}
	
	public static String decodeBase64(String input) {
		// Nothing is caught here, so malformed input makes Base64.decode throw
		// IllegalArgumentException to the caller.
		byte[] data = Base64.decode(input, Base64.DEFAULT);
		String text = new String(data);
		return text;
	}
	
	// Production server when enabled, development server otherwise
	public static String getBaseUrl() {
		// The urbana.server.url setting names another server, such as the stub server on
		// 127.0.0.1; without it sEnabled, which is never reassigned, picks the production address.
		String address = System.getProperty("urbana.server.url");
		if (address != null) {
			return address;
		}
		return sEnabled ? "https://prod.server.example/UrbanaAPI2/API2/" : "http://dev.server.example:9999/UrbanaAPI/API2/";
	}
	
	public static boolean isEnabled() {
		return sEnabled;
	}
	
	public static boolean isSupported() {
		return false;
	}
	
	public final boolean isNfcPermissionGranted() {
		return this.prefs.getBoolean("URBANA_NFC_PERMISION", false);
	}
	
	public final boolean shouldShowHelp() {
		return this.prefs.getBoolean("HELP", false);
	}
	
	public final boolean isFirstRun() {
		// Defaults to true when the key is absent, so a fresh install counts as a first run until
		// false is stored.
		return this.prefs.getBoolean("URBANA_FIRST_RUN", true);
	}
	
	public final boolean isRegistered() {
		return this.prefs.getBoolean("URBANA_REGISTERED", false);
	}
	
	public final Registers getRegisters() {
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		// An absent key yields "", and Gson returns null for empty input, so that case falls
		// through to a new Registers, as does the "" that resetPreferences writes.
		Registers registers = gson.fromJson(this.prefs.getString("REGISTERS", ""), Registers.class);
		if (registers == null) {
			return new Registers();
		}
		return registers;
	}
	
	public final void setSelectedPlate(int selectedLicensePlate) {
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		// The key ends in a space; resetPreferences writes the same spaced key, and any reader has
		// to use it as well.
		this.editor.putInt("SELECTED_PLATE ", selectedLicensePlate);
		this.editor.commit();
	}
	
	public final void setRegisters(Registers registers) {
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		String serialized = this.gson.toJson(registers);
		this.editor.putString("REGISTERS", serialized);
		this.editor.commit();
	}
	
	public final void setParkings(Parkings parkings) {
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		String serialized = this.gson.toJson(parkings);
		this.editor.putString("PARKINGS", serialized);
		this.editor.commit();
	}
	
	public final Parkings getParkings() {
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		Parkings searchModel = this.gson.fromJson(this.prefs.getString("PARKINGS", ""), Parkings.class);
		if (searchModel == null) {
			return new Parkings();
		}
		return searchModel;
	}
	
	public final void setSearches(Searches searches) {
		int max = 100;
		
		// Keep only the newest entries by dropping the oldest ones
		List<String> rawList =
			searches.searches == null ? new ArrayList<String>() : searches.searches;
		// Trimming removes items from the caller's own list. Example: with 103 entries, index 0 is
		// removed three times, which keeps the last 100; with 100 or fewer entries, or a null
		// list, nothing is removed.
		if (rawList.size() > max) {
			while (true) {
				List<String> list = searches.searches == null ?
					new ArrayList<String>() : searches.searches;
				if (list.size() <= max)
					break;
				searches.searches.remove(0);
			}
		}
		
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		String serialized = this.gson.toJson(searches);
		this.editor.putString("SEARCH", serialized);
		this.editor.commit();
	}
	
	public final Searches getSearches() {
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		Searches searchModel = this.gson.fromJson(this.prefs.getString("SEARCH", ""), Searches.class);
		if (searchModel == null) {
			return new Searches();
		}
		return searchModel;
	}
	
	/**
	 * Returns account state to first-run values: first run true, registered and PIN false,
	 * remember-me true, email, password, phone, image URL and registers set to "", and status and
	 * plate set to -1. Parkings, searches, HELP and the NFC key are left unchanged. Each put has
	 * its own commit, and each commit writes the file synchronously.
	 */
	public final void resetPreferences() {
		this.editor.putBoolean("URBANA_FIRST_RUN", true);
		this.editor.commit();

		this.editor.putBoolean("URBANA_MONETA_PIN", false);
		this.editor.commit();

		this.editor.putBoolean("URBANA_REGISTERED", false);
		this.editor.commit();

		this.editor.putBoolean("URBANA_REMEMBER_ME", true);
		this.editor.commit();

		this.editor.putString("URBANA_EMAIL", "");
		this.editor.commit();

		this.editor.putString("URBANA_PASSWORD", "");
		this.editor.commit();

		this.editor.putString("URBANA_PHONENUMBER", "");
		this.editor.commit();

		this.editor.putInt("URBANA_MONETA_STATUS", -1);
		this.editor.commit();

		this.editor.putString("PROFILE_IMAGE_URL", "");
		this.editor.commit();

		this.editor.putString("REGISTERS", "");
		this.editor.commit();

		this.editor.putInt("SELECTED_PLATE ", -1);
		this.editor.commit();
	}
}
