package vpn.hit.vpnable.Custom.Helper;

/**
 * Process-wide static flags; each is set once by its caller and cleared only by reset().
 */
public class ExitingDetectHelper {

    /*
     * Tells whether the program is exiting rather than just disconnecting.
     *
     * The program is considered exiting when :
     *
     * 1-) the no-process status was reported
     * 2-) connectRetry or reconnecting was called before
     * 3-) disconnect wasn't called manually and exiting wasn't already reported
     *
     * */


    private static boolean isExitingCalled;

    private static boolean isDisconnectManually;
    private static boolean isNoProcessStatusCalled;
    private static boolean isConnectRetryCalled;
    private static boolean isReconnectingCalled;


    public static void disconnectManuallyCalled(){
        isDisconnectManually = true;
    }

    public static void noProcessStatusCalled(){
        isNoProcessStatusCalled = true;
    }

    public static void connectRetryCalled(){
        isConnectRetryCalled = true;
    }

    public static void reconnectingCalled(){
        isReconnectingCalled = true;
    }

    /**
     * After this, isExiting() returns false until reset(), so exiting is reported at most once per
     * cycle.
     */
    public static void exitingCalled(){ isExitingCalled = true; }




    /**
     * All four conditions must hold at once; a manual disconnect overrides every other flag.
     */
    public static boolean isExiting(){
        return !isDisconnectManually &&
                !isExitingCalled &&
                (isConnectRetryCalled || isReconnectingCalled) &&
                isNoProcessStatusCalled;
    }

    /**
     * Clears all five flags, starting a new detection cycle.
     */
    public static void reset(){
        isDisconnectManually = false;

        isNoProcessStatusCalled = false;
        isConnectRetryCalled = false;
        isReconnectingCalled = false;

        isExitingCalled = false;
    }

}
