// Stand-in for the vendor Dolby client event listener of DS 0.7/1.0 (android.media.dolby.IDsClientEvents); the
// stand-in clients send no events.
package android.media.dolby;

public interface IDsClientEvents extends android.dolby.IDsClientEvents {
}
