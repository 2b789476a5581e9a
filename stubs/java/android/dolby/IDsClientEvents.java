// Stand-in for the vendor Dolby client event listener (android.dolby.IDsClientEvents); the stand-in client sends
// no events.
package android.dolby;

public interface IDsClientEvents {
}
