/*
 * Sorts what a player is playing into a fixed set of source kinds and answers questions about
 * those kinds. getSource takes a Media item's service-origin metadata, or its raw origin when that
 * is empty, and passes it with the item's id to detectSource. detectSource tests lowercased
 * substrings in a fixed order, and the first hit wins, with UPNP as the default. The other static
 * helpers test membership in fixed groups of constants or look up a service wrapper and a display
 * name. The game-input case also reads the current player's stream through PlayerManager, so its
 * result depends on which player is current.
 */
package app.source;

import android.net.Uri;

import com.velrelor.aios.aci.Media;

import java.util.Locale;

import app.util.TextFormat;

import app.devices.PlayerManager;
import app.devices.PlayerController;

/**
 * 媒体源
 */

public enum MediaSource {

	////////Streaming/////////

	PANDORA,
	RHAPSODY,
	SPOTIFY,
	TUNEIN,
	DEEZER,
	NAPSTER,
	IHEART,
	TELDAVIA,
	SOUNDCLOUD,
	TIDAL,
	WIMP,
	RDIO,
	AMAZON,
	ELDANIX,
	JUKE,
	AWA,
	QQMUSIC,
	XIMALAYA,

	/**
	 * detectSource can return each constant from here through APPLE_MUSIC, but getService gives
	 * null and getDisplayName gives an empty string for all of them.
	 */
	ALEXA,
	AUDIBLE,
	DHITS,
	UTAPASS,
	SAAVN,
	GAANA,
	GIMMERADIO,
	KINDLE,
	APPLE_MUSIC,
	
	/**
	 * Modes
	 */	
	////////Local/////////
	UPNP,
	/**
	 * USB comes only from detectSource's last test, when no earlier pattern matched and the origin
	 * contains usb anywhere.
	 */
	USB,
	BLUETOOTH,
	DRALERIX,
	AIRPLAY,
	CD_MUSIC,
	CD_DATA,
	CD_EMPTY,
	HIFI_TUNER,

	/**
	 * Inputs
	 */
	TV,
	AUX,
	AUX_AVR,

	/**
	 * The numbered aux inputs, and the AVR and 8K variants, share the inputs.aux origin family and
	 * are told apart only by the id passed to detectSource.
	 */
	AUX_1,
	AUX_2,
	AUX_3,
	AUX_4,
	AUX_5,
	AUX_6,
	AUX_7,
	AUX_8K,

	LINE,
	COAX,
	HDMI,
	HDMI_ARC,
	OPTICAL,

	BLUERAY,
	CABLE_SAT,
	CD,
	DVD,
	GAME,
	/**
	 * GAME1 and GAME2 need both a matching id and the short description of the current player's
	 * stream.
	 */
	GAME1,
	GAME2,
	HD_RADIO,
	MEDIA_PLAYER,
	PHONO,
	TUNER,
	TV_AUDIO,
	USB_DAC,
	ANALOG,
	RECORDER,

	;

	/**
	 * Returns true for the same four sources as isDigitalLink, which are the HDMI pair, optical
	 * and coaxial; any other value, null included, gives false.
	 */
	public static boolean isDigitalInput(MediaSource source) {
		if(source == HDMI_ARC) return true;
		if(source == HDMI) return true;
		if(source == OPTICAL) return true;
		if(source == COAX) return true;
	    return false;
	}

	public static boolean isCdData(MediaSource source) {
		return CD_DATA == source;
	}

	public static boolean isCdMusic(MediaSource source) {
		return CD_MUSIC == source;
	}

	public static boolean isHifiTuner(MediaSource source) {
		return HIFI_TUNER == source;
	}

	/**
	 * A null media gives UPNP, which is the same value detectSource returns for an origin that
	 * matches no pattern.
	 */
	public static MediaSource getSource( Media media ) {
		MediaSource source = UPNP;

		if (media != null)
		{
			// fall back to the raw origin when no service origin is set
			String origin  = media.getMetadata( Media.MetadataKey.MD_SERVICE_ORIGIN);
			if (TextFormat.isEmpty(origin)) {
				origin = media.getOrigin();
			}

			// The id is read only for aux and game origins; for every other origin the first
			// substring hit on the origin alone decides.
			source = detectSource(origin, media.getMetadata(Media.MetadataKey.MD_ID));
		}

		return source;
	}

	/**
	 * Returns MOC_INVALID for a null media instead of calling into it.
	 */
	public static Media.OriginCategory getOriginCategory(Media media) {
		Media.OriginCategory category = Media.OriginCategory.MOC_INVALID;

		if(media != null) {
			category = media.getOriginCategory();
		}

		return category;
	}

	/**
	 * Each branch lowercases with Locale.US, so matching does not depend on the device locale, and
	 * then tests containment rather than equality. Order therefore matters wherever one pattern is
	 * contained in another or in a longer origin. For example, inputs.usbdac also contains usb, so
	 * USB_DAC must be tested before the final usb branch.
	 */
	private static MediaSource detectSource(String origin, String id) {

		if ( origin.toLowerCase(Locale.US).contains("pandora")) {
			return PANDORA;
		} else if ( origin.toLowerCase(Locale.US).contains("rhapsody")) {
			return RHAPSODY;
		} else if ( origin.toLowerCase(Locale.US).contains("spotify")) {
			return SPOTIFY;
		} else if ( origin.toLowerCase(Locale.US).contains("tunein")) {
			return TUNEIN;
		} else if ( origin.toLowerCase(Locale.US).contains("deezer")) {
			return DEEZER;
		} else if ( origin.toLowerCase(Locale.US).contains("napster")) {
			return NAPSTER;
		} else if ( origin.toLowerCase(Locale.US).contains("jalsalin")) {
			return IHEART;
		} else if ( origin.toLowerCase(Locale.US).contains("teldavia")) {
			return TELDAVIA;
		} else if ( origin.toLowerCase(Locale.US).contains("soundcloud")) {
			return SOUNDCLOUD;
		} else if ( origin.toLowerCase(Locale.US).contains("tidal")) {
			return TIDAL;
		} else if ( origin.toLowerCase(Locale.US).contains("wimp")) {
			return WIMP;
		} else if ( origin.toLowerCase(Locale.US).contains("rdio")) {
			return RDIO;
		} else if (origin.toLowerCase(Locale.US).contains("amazon")) {
			return AMAZON;
		} else if (origin.toLowerCase(Locale.US).contains("eldanix")) {
			return ELDANIX;
		} else if (origin.toLowerCase(Locale.US).contains("juke")) {
			return JUKE;
		} else if (origin.toLowerCase(Locale.US).contains("awa")) {
			return AWA;
		} else if (origin.toLowerCase(Locale.US).contains("qqmusic")) {
			return QQMUSIC;
		} else if (origin.toLowerCase(Locale.US).contains("ximalaya")) {
			return XIMALAYA;
		} else if (origin.toLowerCase(Locale.US).contains("alexa")) {
			return ALEXA;
		} else if (origin.toLowerCase(Locale.US).contains("audible")) {
			return AUDIBLE;
		} else if (origin.toLowerCase(Locale.US).contains("dhits")) {
			return DHITS;
		} else if (origin.toLowerCase(Locale.US).contains("utapass")) {
			return UTAPASS;
		} else if (origin.toLowerCase(Locale.US).contains("saavn")) {
			return SAAVN;
		} else if (origin.toLowerCase(Locale.US).contains("gaana")) {
			return GAANA;
		} else if (origin.toLowerCase(Locale.US).contains("gimmeradio")) {
			return GIMMERADIO;
		} else if (origin.toLowerCase(Locale.US).contains("kindle")) {
			return KINDLE;
		} else if (origin.toLowerCase(Locale.US).contains("apple")) {
			return APPLE_MUSIC;
		} else if (origin.toLowerCase(Locale.US).contains("local.bluetooth")) {
			return BLUETOOTH;
		} else if (origin.toLowerCase(Locale.US).contains("local.dralerix")) {
			return DRALERIX;
		} else if (origin.toLowerCase(Locale.US).contains("local.airplay")) {
			return AIRPLAY;
		} else if (origin.toLowerCase(Locale.US).contains("local.cd.cdda")) {
			return CD_MUSIC;
		} else if (origin.toLowerCase(Locale.US).contains("local.cd.data")) {
			return CD_DATA;
		} else if (origin.toLowerCase(Locale.US).contains("local.cd.no_disc")) {
			return CD_EMPTY;
		} else if (origin.toLowerCase(Locale.US).contains("local.tuner")) {
			return HIFI_TUNER;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux_in_1")) {
			return AUX;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux_single")) {
			return AUX_AVR;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux1")) {
			return AUX_1;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux2")) {
			return AUX_2;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux3")) {
			return AUX_3;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux4")) {
			return AUX_4;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux5")) {
			return AUX_5;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux6")) {
			return AUX_6;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux7")) {
			return AUX_7;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.aux") && id.toLowerCase(Locale.US).contains("inputs/aux_8k")) {
			return AUX_8K;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.line")) {
			return LINE;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.hdmi-arc")) {
			return HDMI_ARC;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.hdmi")) {
			return HDMI;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.coax")) {
			return COAX;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.optical")) {
			return OPTICAL;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.blu_ray")) {
			return BLUERAY;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.cbl_sat")) {
			return CABLE_SAT;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.cd")) {
			return CD;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.dvd")) {
			return DVD;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.game")) {
			// getCurrentShortDesc returns an empty string when there is no current player or
			// stream. An empty description can never equal game 1 or game 2, so it always yields
			// GAME.
			String sDesc = getCurrentShortDesc();

			// The description is compared by equality and the id by containment. Description Game
			// 1 lowercases to game 1, and id inputs/game1 contains inputs/game, so the result is
			// GAME1. Description Game 2 with id inputs/game2 gives GAME2. Description Game 2 with
			// id inputs/game gives GAME, because that id lacks the 2.
			if( "game 1".equals(sDesc.toLowerCase(Locale.US)) && id.toLowerCase(Locale.US).contains("inputs/game") ) {
				return GAME1;
			} else if( "game 2".equals(sDesc.toLowerCase(Locale.US)) && id.toLowerCase(Locale.US).contains("inputs/game2") ) {
				return GAME2;
			} else {
				return GAME;
			}
		} else if (origin.toLowerCase(Locale.US).contains("inputs.hd_radio")) {
			return HD_RADIO;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.media_player")) {
			return MEDIA_PLAYER;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.phono")) {
			return PHONO;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.tuner")) {
			return TUNER;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.tv_audio")) {
			return TV_AUDIO;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.tv")) {
			return TV;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.usbdac")) {
			return USB_DAC;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.analog")) {
			return ANALOG;
		} else if (origin.toLowerCase(Locale.US).contains("inputs.recorder")) {
			return RECORDER;
		} else if (origin.toLowerCase(Locale.US).contains("usb")) {
			return USB;
		} else {
			return UPNP;
		}
	}

	/**
	 * Returns a wrapper only for the listed sources; every other source gets null. DRALERIX is
	 * included here even though isStreamingService does not count it.
	 */
	public static ServiceWrapper getService( MediaSource source ) {
		if ( source == PANDORA ) {
			return ServiceProvider.getPandoraService();
		} else if ( source == RHAPSODY ) {
			return ServiceProvider.getRhapsodyService();
		} else if ( source == SPOTIFY ) {
			return ServiceProvider.getSpotifyService();
		} else if ( source == TUNEIN ) {
			return ServiceProvider.getTuneInService();
		} else if ( source == DEEZER ) {
			return ServiceProvider.getDeezerService();
		} else if ( source == NAPSTER ) {
			return ServiceProvider.getNapsterService();
		} else if ( source == IHEART ) {
			return ServiceProvider.getIHeartService();
		} else if ( source == TELDAVIA ) {
			return ServiceProvider.getSiriusService();
		} else if ( source == SOUNDCLOUD ) {
			return ServiceProvider.getSoundCloudService();
		} else if ( source == TIDAL ) {
			return ServiceProvider.getTidalService();
		} else if ( source == WIMP ) {
			return ServiceProvider.getWimpService();
		} else if ( source == RDIO ) {
			return ServiceProvider.getRdioService();
		} else if (source == AMAZON ) {
			return ServiceProvider.getAmazonService();
		} else if (source == DRALERIX) {
			return ServiceProvider.getDraleRixService();
		} else if ( source == ELDANIX) {
			return ServiceProvider.getEldaNixService();
		} else if ( source == JUKE) {
			return ServiceProvider.getJukeService();
		}else if ( source == AWA) {
			return ServiceProvider.getAwaService();
		}else if ( source == QQMUSIC) {
			return ServiceProvider.getQqService();
		}else if ( source == XIMALAYA) {
			return ServiceProvider.getXimalayaService();
		}
		return null;
	}

	/**
	 * Returns an empty string, not null, for every source without a label. That covers all local
	 * modes and inputs except DRALERIX, plus the ALEXA through APPLE_MUSIC block.
	 */
	public static String getDisplayName( MediaSource source ) {
		if ( source == PANDORA ) {
			return "Pandora";
		} else if ( source == RHAPSODY ) {
			return "Rhapsody";
		} else if ( source == SPOTIFY ) {
			return "Spotify";
		} else if ( source == TUNEIN ) {
			return "TuneIn";
		} else if ( source == DEEZER ) {
			return "Deezer";
		} else if ( source == NAPSTER ) {
			return "Napster";
		} else if ( source == IHEART ) {
			return "jalsaLin";
		} else if ( source == TELDAVIA ) {
			return "TeldaVia";
		} else if ( source == SOUNDCLOUD ) {
			return "Soundcloud";
		} else if ( source == TIDAL ) {
			return "TIDAL";
		} else if ( source == WIMP ) {
			return "Wimp";
		} else if ( source == RDIO ) {
			return "Rdio";
		} else if (source == AMAZON ) {
			return "Amazon Music";
		}  else if (source == DRALERIX) {
			return "Google Cast";
		} else if ( source == ELDANIX) {
			return "Mood Mix";
		} else if ( source == JUKE) {
			return "Juke";
		} else if ( source == AWA) {
			return "AWA";
		}else if ( source == QQMUSIC) {
			return "QQ Music";
		}else if ( source == XIMALAYA) {
			return "Ximalaya";
		}
		return "";
	}

	/**
	 * Looks up the current player through PlayerManager on each call, so two calls can disagree if
	 * the current player changes between them. It returns the stream's metadata as given and
	 * returns an empty string when there is no player or no stream.
	 */
	public static String getCurrentShortDesc() {
		PlayerController controller = PlayerManager.getCurrentPlayer();
		if (controller != null) {
			Media media = controller.getCurrentStream();
			if (media != null) {
				return media.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
			}
		}
		return "";
	}

	/**
	 * Only AIRPLAY media gets a non-empty Uri, parsed from the fixed text local.airplay. Every
	 * other source, and a null media (which classifies as UPNP), gets Uri.EMPTY.
	 */
	public static Uri getUri(Media media) {
		MediaSource source =getSource(media);

		Uri uri = Uri.EMPTY;
		if (source == AIRPLAY) {
			uri = Uri.parse("local.airplay");
		}
		return uri;
	}

	public static boolean isAlexaStation(Media media) {
		if ( media != null && MediaSource.isAlexaMedia(media)) {
			String url = media.getMetadata(Media.MetadataKey.MD_URL);

			// Both tests are case sensitive and by containment, so any URL holding avs and station
			// anywhere counts. A URL with avs, station and track passes both this check and
			// isAlexaTrack.
			if ( url.contains("avs") && url.contains("station") ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same as isAlexaStation, with track in place of station.
	 */
	public static boolean isAlexaTrack(Media media) {
		if ( media != null && MediaSource.isAlexaMedia(media)) {
			String url = media.getMetadata(Media.MetadataKey.MD_URL);

			if ( url.contains("avs") && url.contains("track") ) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAlexaMedia(Media media) {
		// Uses the origin category that Media reports, which is separate from the origin text that
		// getSource matches against alexa.
		return media != null && MediaSource.getOriginCategory(media) == Media.OriginCategory.MOC_ONLINE_ALEXA_MEDIA;
	}

	public static boolean isAlexaUrl(Media media) {
		// Needs the Alexa category and avs somewhere in the URL; unlike the station and track
		// checks it needs neither of those words.
		return media != null && MediaSource.isAlexaMedia(media) && media.getMetadata(Media.MetadataKey.MD_URL).contains("avs");
	}

    /**
     * Classifies through getSource, so a null media becomes UPNP and gives false.
     */
    public static boolean isHifiTunerMedia(Media media) {
        return isHifiTuner(getSource(media));
    }

	/**
	 * Of the values detectSource returns for input origins, only plain AUX and GAME are listed
	 * here. The numbered, AVR and 8K aux variants and GAME1 and GAME2 all give false.
	 */
	public static boolean isPhysicalInput(MediaSource source) {
		if(source == AUX) return true;
		if(source == LINE) return true;
		if(source == TV) return true;
		if(source == OPTICAL) return true;
		if(source == COAX) return true;
		if(source == HDMI) return true;
		if(source == HDMI_ARC) return true;
		if(source == BLUERAY) return true;
		if(source == CABLE_SAT) return true;
		if(source == CD) return true;
		if(source == DVD) return true;
		if(source == GAME) return true;
		if(source == HD_RADIO) return true;
		if(source == MEDIA_PLAYER) return true;
		if(source == PHONO) return true;
		if(source == TUNER) return true;
		if(source == TV_AUDIO) return true;
		if(source == USB_DAC) return true;
		if(source == ANALOG) return true;
		if(source == RECORDER) return true;
		return false;
	}

	public static boolean isCdMusicMedia(Media media) {
		// A null media classifies as UPNP, so this gives false.
		return CD_MUSIC == getSource(media);
	}

	/**
	 * This shares the named player inputs with isPhysicalInput, from BLUERAY to TV_AUDIO, and adds
	 * every aux variant and both numbered game inputs. It leaves out plain AUX, LINE, TV, the four
	 * digital connections, USB_DAC, ANALOG and RECORDER.
	 */
	public static boolean isAuxLikeInput(MediaSource source)
	{
		if ( source == AUX_AVR) return true;
		if ( source == AUX_1) return true;
		if ( source == AUX_2) return true;
		if ( source == AUX_3) return true;
		if ( source == AUX_4) return true;
		if ( source == AUX_5) return true;
		if ( source == AUX_6) return true;
		if ( source == AUX_7) return true;
		if ( source == AUX_8K) return true;
		if ( source == BLUERAY) return true;
		if ( source == CABLE_SAT) return true;
		if ( source == CD) return true;
		if ( source == DVD) return true;
		if ( source == GAME) return true;
		if ( source == GAME1) return true;
		if ( source == GAME2) return true;
		if ( source == HD_RADIO) return true;
		if ( source == MEDIA_PLAYER) return true;
		if ( source == PHONO) return true;
		if ( source == TUNER) return true;
		if ( source == TV_AUDIO) return true;
		return false;
	}

	/**
	 * Only the first block of services counts. ALEXA through APPLE_MUSIC, DRALERIX and the local
	 * modes all return false.
	 */
	public static boolean isStreamingService(MediaSource source)
	{
		if ( source == PANDORA )return true;
		if ( source == RHAPSODY )return true;
		if ( source == SPOTIFY ) return true;
		if ( source == TUNEIN )return true;
		if ( source == DEEZER ) return true;
		if ( source == NAPSTER )return true;
		if ( source == IHEART )return true;
		if ( source == TELDAVIA )return true;
		if ( source == SOUNDCLOUD )return true;
		if ( source == TIDAL )return true;
		if ( source == WIMP )return true;
		if ( source == RDIO )return true;
		if (source == AMAZON )return true;
		if ( source == ELDANIX) return true;
		if ( source == JUKE) return true;
		if ( source == AWA) return true;
		if ( source == QQMUSIC) return true;
		if ( source == XIMALAYA) return true;
		return false;
	}

	/**
	 * Radio services that play stations rather than tracks: TuneIn, iHeart and dhits.
	 */
	public static boolean isStationSource(MediaSource source) {
		return source == TUNEIN || source == IHEART || source == DHITS;
	}

	public static boolean isCdEmpty(MediaSource source) {
		return source == CD_EMPTY;
	}

	/**
	 * The four digital connections plus LINE, TV and plain AUX; TV_AUDIO and the aux variants give
	 * false.
	 */
	public static boolean isTvInput(MediaSource src)
	{
		if(src == HDMI_ARC) return true;
		if(src == HDMI) return true;
		if(src == OPTICAL) return true;
		if(src == COAX) return true;
		if(src == LINE) return true;
		if(src == TV) return true;
		if(src == AUX) return true;
		return false;
	}

	/**
	 * Holds the same set as isDigitalInput as a separate list, so changing one list does not
	 * change the other.
	 */
	public static boolean isDigitalLink(MediaSource source)
	{
		if(source == HDMI_ARC) return true;
		if(source == HDMI) return true;
		if(source == OPTICAL) return true;
		if(source == COAX) return true;
		return false;
	}
}
