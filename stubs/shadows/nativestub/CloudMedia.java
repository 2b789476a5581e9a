/*
 * Stand-in for the media objects of the native library aioscontrol that the account cloud (AccountCloud) reports:
 * the app's copy of a track, station or playlist answers the fields of the media the cloud keeps (see
 * ShadowCMediaFactory; the shadows are the catalog's, Catalog), and a playlist's tracks are the entries the cloud
 * keeps for it.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;

import java.util.ArrayList;
import java.util.List;

final class CloudMedia {

    private CloudMedia() {
    }

    /** The tracks of a playlist of the signed-in account (none for another playlist). */
    static int retrieveTracks(long internalObject, ContentObserver observer, long offset, long count) {
        AccountCloud.Account account = AccountCloud.signedIn();
        List<Long> tracks = new ArrayList<>();
        synchronized (AccountCloud.class) {
            long kept = account == null ? 0 : AccountCloud.find(account.playlists, internalObject);
            if (kept != 0) tracks = account.tracks.get(kept);
        }
        return AccountCloud.report(tracks, observer, offset, count);
    }
}
