/*
 * Stand-in for the OpenVPN engine's start call (the engine drives a device: a plain stand-in, no
 * tunnel is made). It tries a TCP connection to each "remote <host> <port>" line of the config and
 * reports WAIT, AUTH, then CONNECTED, or RECONNECTING then NOPROCESS when no remote answers.
 * States reach the app as an in-process broadcast, see OpenVPNThread.
 */
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNThread;

public class OpenVpnApi {

    public static void startVpn(Context context, String config, String country, String username, String password) {
        OpenVPNThread.start(context.getApplicationContext(), config);
    }
}
