/*
 * Drives the connect button of the host screen. A click checks the network, asks for VPN consent
 * when Android needs it, and starts OpenVPN with the server loaded from SharedPreference. The
 * engine's progress comes back as "connectionState" broadcasts. The receiver turns them into the
 * log line, traffic figures and VpnStateServiceHelper states. A CONNECTED state, or a NO_PROCESS
 * that ExitingDetectHelper judges an exit, is passed on to MainActivity or SecondActivity.
 * newServer, the ChangeServer entry point, swaps the server and runs the same connect path, while
 * vpnStart decides whether the next click stops or starts.
 */
package vpn.hit.vpnable.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNThread;
import vpn.hit.vpnable.Custom.Helper.ExitingDetectHelper;
import vpn.hit.vpnable.Custom.Helper.PermissionHelper;
import vpn.hit.vpnable.Custom.Ui.SecondActivity;
import vpn.hit.vpnable.Custom.Ui.VpnStateServiceHelper;
import vpn.hit.vpnable.databinding.FragmentMainBinding;

/**
 * The VPN control that MainActivity and SecondActivity host: connects to the current server,
 * shows the engine's states and figures, and tells the host when a tunnel connected or failed.
 */
public class MainFragment extends Fragment implements View.OnClickListener, ChangeServer {

    /**
     * Request code that links the consent screen started in prepareVpn to its branch in
     * onActivityResult.
     */
    private static final int VPN_PERMISSION_REQUEST = 1;

    private Server server;
    private CheckInternetConnection connection;
    private SharedPreference preference;
    private FragmentMainBinding binding;
    /**
     * True from the start of a tunnel until it is stopped or has failed.
     */
    private boolean vpnStart = false;

    /**
     * Registered in onCreate, before onCreateView builds binding, so broadcasts can arrive while
     * no view exists; both handlers it calls check binding for that reason.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras arrive as null: setStatus drops a null state, while
            // updateConnectionStatus prints a missing figure as the text "null".
            setStatus(intent.getStringExtra("state"));
            updateConnectionStatus(intent.getStringExtra("duration"), intent.getStringExtra("lastPacketReceive"),
                    intent.getStringExtra("byteIn"), intent.getStringExtra("byteOut"));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RECEIVER_NOT_EXPORTED keeps "connectionState" broadcasts sent by other apps away from
        // this receiver.
        ContextCompat.registerReceiver(requireContext(), broadcastReceiver,
                new IntentFilter("connectionState"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        connection = new CheckInternetConnection();
        preference = new SharedPreference(requireContext());
        // Null until some server has been saved; startVpn then returns without doing anything.
        server = preference.getServer();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.vpnBtn.setOnClickListener(this);
        updateCurrentServerIcon();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate; unregisterReceiver throws for a receiver that
        // is not registered, so these two calls must stay in matching lifecycle methods.
        requireContext().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (vpnStart) {
            stopVpn();
        } else {
            prepareVpn();
        }
    }

    /**
     * VpnService.prepare returns null when this app may already run a VPN, and the tunnel then
     * starts at once; otherwise the system consent screen opens and onActivityResult carries on.
     * Without network only a toast appears, and vpnStart keeps its value.
     */
    private void prepareVpn() {
        if (!connection.netCheck()) {
            Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = VpnService.prepare(getContext());
        if (intent != null) {
            startActivityForResult(intent, VPN_PERMISSION_REQUEST);
        } else {
            // PermissionHelper records the grant on this direct path as well as in
            // onActivityResult, before each start.
            PermissionHelper.onPermissionGranted();
            startVpn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VPN_PERMISSION_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                PermissionHelper.onPermissionGranted();
                startVpn();
            } else {
                // A refused consent leaves vpnStart false, so the next click asks again.
                Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startVpn() {
        // With no saved server the click is dropped silently, and vpnStart stays false.
        if (server == null) {
            return;
        }
        // ExitingDetectHelper starts each tunnel from a reset record, so what it noted for an
        // earlier tunnel plays no part in reading this one's states.
        ExitingDetectHelper.reset();
        OpenVpnApi.startVpn(requireContext(), server.getOvpn(), server.getCountry(),
                server.getOvpnUserName(), server.getOvpnUserPassword());
        // vpnStart turns true before any broadcast confirms the tunnel, so a click while
        // connecting stops it.
        vpnStart = true;
        // The log line and VpnStateServiceHelper get CONNECTING at once, without waiting for the
        // engine's first broadcast.
        binding.logTv.setText(VpnStateServiceHelper.STATE_CONNECTING);
        VpnStateServiceHelper.check(VpnStateServiceHelper.STATE_CONNECTING);
    }

    private void stopVpn() {
        // The manual stop is recorded before OpenVPNThread.stop, so ExitingDetectHelper already
        // knows about it when the engine's following states arrive.
        ExitingDetectHelper.disconnectManuallyCalled();
        OpenVPNThread.stop();
        vpnStart = false;
    }

    /**
     * Hands each state to VpnStateServiceHelper and the log line; CONNECTED and a failed tunnel
     * go on to the host.
     */
    private void setStatus(String state) {
        if (state == null) {
            return;
        }
        VpnStateServiceHelper.check(state);
        if (binding != null) {
            binding.logTv.setText(state);
        }
        if (state.equals(VpnStateServiceHelper.STATE_CONNECTED)) {
            onConnectedSuccessfully();
        } else if (state.equals(VpnStateServiceHelper.STATE_RECONNECTING)) {
            ExitingDetectHelper.reconnectingCalled();
        } else if (state.equals(VpnStateServiceHelper.STATE_NO_PROCESS)) {
            ExitingDetectHelper.noProcessStatusCalled();
            if (ExitingDetectHelper.isExiting()) {
                ExitingDetectHelper.exitingCalled();
                // vpnStart is cleared before the host is asked for another server. A newServer
                // call that follows then goes straight to prepareVpn instead of stopVpn, which
                // would record a manual disconnect.
                vpnStart = false;
                goToNextServer();
            }
        }
    }

    private void updateConnectionStatus(String duration, String lastPacket, String byteIn, String byteOut) {
        if (binding == null) {
            return;
        }
        binding.durationTv.setText("Duration: " + duration);
        binding.lastPacketReceiveTv.setText("Packet Received: " + lastPacket + " second ago");
        binding.byteInTv.setText("Bytes In: " + byteIn);
        binding.byteOutTv.setText("Bytes Out: " + byteOut);
    }

    private void onConnectedSuccessfully() {
        Activity activity = getActivity();
        // Only MainActivity and SecondActivity hear of it; under any other host, or once
        // getActivity returns null after detach, nothing happens.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).onConnectedSuccessfully();
        } else if (activity instanceof SecondActivity) {
            ((SecondActivity) activity).onConnectedSuccessfully();
        }
    }

    private void goToNextServer() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).goToNextServer();
        } else if (activity instanceof SecondActivity) {
            ((SecondActivity) activity).goToNextServer();
        }
    }

    private void updateCurrentServerIcon() {
        // server can be null before one is saved, and binding is null before onCreateView.
        if (server != null && binding != null) {
            Glide.with(this).load(server.getFlagUrl()).into(binding.selectedServerIcon);
        }
    }

    /**
     * Takes the new server and connects to it, stopping a running tunnel first.
     */
    @Override
    public void newServer(Server server) {
        // The new server is kept only in this field and is not saved; a later onCreateView reloads
        // whatever SharedPreference holds.
        this.server = server;
        updateCurrentServerIcon();
        // A running tunnel ends through stopVpn, and so counts as a manual disconnect, before the
        // new connect begins.
        if (vpnStart) {
            stopVpn();
        }
        prepareVpn();
    }
}
