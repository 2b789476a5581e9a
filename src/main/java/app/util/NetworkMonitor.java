/*
 * Keeps one ConnectionController, set through setController, and exposes its connected and ready
 * state, which reads false while no controller is set. The shared listener turns network interrupt
 * events into controller calls and is active only once DeviceController reports its controller
 * created.
 */
package app.util;

public class NetworkMonitor
{
    private static ConnectionController controller = null;
    private static boolean networkUp = false;

    public static boolean isNetworkConnected()
    {
        return controller != null && controller.isConnected();
    }

    public static boolean isNetworkReady()
    {
        return controller != null && controller.isReady();
    }

    public static void setController(ConnectionController controller)
    {
        NetworkMonitor.controller = controller;
    }

    public static void resetState()
    {
        networkUp = false;
    }

    public static void startController()
    {
        if(controller != null)
            controller.start();
    }

    public static void stopController()
    {
        if(controller != null)
            controller.stop();
    }

    public static InterruptManager.InterruptListener listener = new InterruptManager.InterruptListener()
    {
        @Override
        public void onInterrupt(InterruptManager.InterruptEvent event)
        {
            switch(event)
            {
                case NETWORK_UP:
                    startController();
                    setNetworkUp(true);
                    break;
                // An address change restarts the controller, stopping it before starting it again,
                // and marks the network up.
                case NETWORK_IP:
                    stopController();
                    startController();
                    setNetworkUp(true);
                    break;
                // A down event stops the controller without clearing networkUp; only resetState
                // sets it back to false.
                case NETWORK_DOWN:
                    stopController();
                    break;
            }
        }

        @Override
        public boolean isActive()
        {
            return DeviceController.isControllerCreated();
        }
    };

    private static void setNetworkUp(boolean isUp)
    {
        networkUp = isUp;
    }

    public interface ConnectionController
    {
        boolean isConnected();
        boolean isReady();
        void start();
        void stop();
    }
}
