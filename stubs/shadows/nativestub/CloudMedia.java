/*
 * Stand-in for the media objects of the native library aioscontrol that the account cloud (AccountCloud) reports:
 * the app's copy of a track, station or playlist answers the fields of the media the cloud keeps (see
 * ShadowCMediaFactory), and a playlist's tracks are the entries the cloud keeps for it.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.bridge.CMediaContainer;
import com.velrelor.bridge.CPlaylist;
import com.velrelor.bridge.CStation;
import com.velrelor.bridge.CTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

final class CloudMedia {

    private CloudMedia() {
    }

    @Implements(value = CPlaylist.class, isInAndroidSdk = false)
    public static class ShadowPlaylist extends ShadowContainer {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }

        @Implementation
        protected int retrieveTracks(long internalObject, ContentObserver observer, long offset, long count) {
            AccountCloud.Account account = AccountCloud.signedIn();
            List<Long> tracks = new ArrayList<>();
            synchronized (AccountCloud.class) {
                long kept = account == null ? 0 : AccountCloud.find(account.playlists, internalObject);
                if (kept != 0) tracks = account.tracks.get(kept);
            }
            return AccountCloud.report(tracks, observer, offset, count);
        }
    }

    /** The location the account cloud reports (a container with the country's code). */
    @Implements(value = CMediaContainer.class, isInAndroidSdk = false)
    public static class ShadowContainer extends ShadowCMediaFactory.ShadowCMedia {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }
    }

    @Implements(value = CStation.class, isInAndroidSdk = false)
    public static class ShadowStation extends ShadowCMediaFactory.ShadowEntry {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }
    }

    @Implements(value = CTrack.class, isInAndroidSdk = false)
    public static class ShadowTrack extends ShadowCMediaFactory.ShadowEntry {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }
    }
}
