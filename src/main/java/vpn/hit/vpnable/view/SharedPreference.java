/*
 * Stores one server as five strings in the private "ServerPreference" file and rebuilds a Server
 * from them; each save overwrites the one before. MainFragment reads the server back in
 * onCreateView, and the flow tests read getServer().getCountry() to see which server was picked.
 */
package vpn.hit.vpnable.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the current server, which MainFragment reads back to connect.
 */
public class SharedPreference {

    private static final String APP_PREFS_NAME = "ServerPreference";
    private static final String SERVER_COUNTRY = "server_country";
    private static final String SERVER_FLAG = "server_flag";
    private static final String SERVER_OVPN = "server_ovpn";
    private static final String SERVER_OVPN_USER = "server_ovpn_user";
    private static final String SERVER_OVPN_PASSWORD = "server_ovpn_password";

    private SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background but updates the in-memory values at once, so a
     * getServer right after returns the new server. A null field is stored as a removed key, so a
     * server saved with a null ovpn makes getServer return null.
     */
    public void saveServer(Server server) {
        preferences.edit()
                .putString(SERVER_COUNTRY, server.getCountry())
                .putString(SERVER_FLAG, server.getFlagUrl())
                .putString(SERVER_OVPN, server.getOvpn())
                .putString(SERVER_OVPN_USER, server.getOvpnUserName())
                .putString(SERVER_OVPN_PASSWORD, server.getOvpnUserPassword())
                .apply();
    }

    /**
     * The last saved server, or null before any was saved.
     */
    public Server getServer() {
        // The ovpn key alone marks that a server was saved; any other missing key reads back as
        // "", so a server saved with a null flag URL comes back with flagUrl "".
        if (!preferences.contains(SERVER_OVPN)) {
            return null;
        }
        return new Server(
                preferences.getString(SERVER_COUNTRY, ""),
                preferences.getString(SERVER_FLAG, ""),
                preferences.getString(SERVER_OVPN, ""),
                preferences.getString(SERVER_OVPN_USER, ""),
                preferences.getString(SERVER_OVPN_PASSWORD, ""));
    }
}
