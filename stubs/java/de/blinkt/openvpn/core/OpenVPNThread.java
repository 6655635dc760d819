/*
 * Stand-in for the OpenVPN engine's thread (a device: a plain stand-in). One tunnel at a time:
 * start() tries the config's remotes, stop() ends the tunnel and reports DISCONNECTED.
 * Every state goes out as a broadcast with action "connectionState" to this app's package, with
 * the extras "state", "duration", "lastPacketReceive", "byteIn" and "byteOut".
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVPNThread implements Runnable {

    public static final String ACTION_CONNECTION_STATE = "connectionState";
    private static final int CONNECT_TIMEOUT_MILLIS = 2000;

    private static OpenVPNThread current;

    private final Context context;
    private final String config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private Socket socket;

    private OpenVPNThread(Context context, String config) {
        this.context = context;
        this.config = config;
    }

    public static synchronized void start(Context context, String config) {
        if (current != null) {
            current.close();
        }
        current = new OpenVPNThread(context, config);
        new Thread(current, "OpenVPNThread").start();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.close();
            current.report("DISCONNECTED");
            current = null;
        }
    }

    private synchronized void close() {
        stopped = true;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void run() {
        report("WAIT");
        report("AUTH");
        // Unlike the OpenVPN engine, which runs the openvpn process and negotiates an encrypted
        // tunnel, this stub only tries a plain TCP connection to each remote in turn, ignoring any
        // proto field such as udp, and takes the first that answers as connected, with no
        // handshake or authentication.
        for (String line : config.split("\\r?\\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 3 || !parts[0].equals("remote")) continue;
            Socket candidate = new Socket();
            try {
                candidate.connect(new InetSocketAddress(parts[1], Integer.parseInt(parts[2])), CONNECT_TIMEOUT_MILLIS);
                synchronized (this) {
                    if (stopped) {
                        candidate.close();
                        return;
                    }
                    socket = candidate;
                }
                report("CONNECTED");
                return;
            } catch (IOException | NumberFormatException e) {
                try {
                    candidate.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (stopped) return;
        report("RECONNECTING");
        report("NOPROCESS");
    }

    /**
     * No traffic passes the stand-in, so its figures stay at zero.
     */
    private void report(final String state) {
        final Intent intent = new Intent(ACTION_CONNECTION_STATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("state", state);
        intent.putExtra("duration", "00:00:00");
        intent.putExtra("lastPacketReceive", "0");
        intent.putExtra("byteIn", "0");
        intent.putExtra("byteOut", "0");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped || state.equals("DISCONNECTED")) context.sendBroadcast(intent);
            }
        });
    }
}
