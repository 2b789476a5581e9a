/*
 * Stand-in for a speaker in Bluetooth LE setup mode, which cannot be had here: the GATT peer the phone reaches once a
 * scan has found the speaker (Robolectric's BluetoothGatt shadow carries the requests). It accepts the connection and
 * offers the setup service with the characteristics the app's BleManager asks for by UUID: the status (read, notify)
 * and the apply, network name, network BSSID, command, password and session id values (write without response). It
 * keeps what the app writes and answers reads from that; its status holds nothing until it is told to apply what it
 * was given, then it is joining (ActTlvStatus SWP_CONNECTING) if the password is the one the device stand-in's
 * settings file gives that network (else SWP_BAD_PASSPHRASE; a network the file does not list, SWP_AP_NOT_FOUND), and
 * once it has joined the network (joinNetwork) it is connected (SWP_CONNECTED); a status change is notified while the
 * app is subscribed. On the network it is the
 * player of its block in the device stand-in's settings file (nativestub.Players.join), carrying the session id the
 * app wrote, on Wi-Fi with the network the app wrote as its profile. It invents no content.
 */
package blestub;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import nativestub.Players;

public final class SetupSpeaker implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    /** The setup service and its characteristics (UUID 0000000n-62d1-11e7-8270-0005cd4610c1, n as below). */
    static final UUID SERVICE = uuid(0);
    public static final int STATUS = 1, APPLY = 2, NETWORK_NAME = 3, NETWORK_BSSID = 4, COMMAND = 5, PASSWORD = 6, SESSION = 7;
    /** The client configuration descriptor through which the app subscribes to the status. */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The apply command written to the apply characteristic. */
    static final byte APPLY_COMMAND = 0x0F;
    /** ActTlvStatus codes: joining the network, joined, a wrong password, no such network. */
    static final byte JOINING = 39, JOINED = 32, BAD_PASSWORD = 36, NOT_FOUND = 37;

    private final String key;
    private final BluetoothGattService service =
            new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic status;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private int statusReads;

    private SetupSpeaker(String key) {
        this.key = key;
        status = new BluetoothGattCharacteristic(uuid(STATUS), BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        status.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(status);
        for (int n = APPLY; n <= SESSION; n++) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(n),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
    }

    private static UUID uuid(int n) {
        return UUID.fromString(String.format("%08x-62d1-11e7-8270-0005cd4610c1", n));
    }

    /** Makes the Bluetooth device the speaker of the settings file's block key: a phone connecting to it reaches it. */
    public static SetupSpeaker at(BluetoothDevice device, String key) {
        SetupSpeaker speaker = new SetupSpeaker(key);
        Shadows.shadowOf(device).setGattConnectionInterceptor(speaker);
        return speaker;
    }

    /** What the app wrote to the characteristic n, as text ("" when nothing). */
    public String written(int n) {
        byte[] value = service.getCharacteristic(uuid(n)).getValue();
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** The speaker accepts the phone's connection and offers its service. */
    @Override
    public void onNewGattConnection(BluetoothGatt connection) {
        gatt = connection;
        ShadowBluetoothGatt link = Shadow.extract(connection);
        app = link.getGattCallback();
        link.setGattCallback(new Link());
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(status);
        link.notifyConnection(connection.getDevice().getAddress());
    }

    /** How often the app has read the speaker's status. */
    public int statusReads() {
        return statusReads;
    }

    /** The speaker has joined the network it was given: it reports itself connected and appears on the network. */
    public void joinNetwork() {
        report(JOINED);
        Players.join(key, written(SESSION), written(NETWORK_NAME));
    }

    private void report(byte code) {
        byte[] value = {code};
        status.setValue(value);
        byte[] subscription = status.getDescriptor(CLIENT_CONFIG).getValue();
        if (app != null && Arrays.equals(subscription, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            app.onCharacteristicChanged(gatt, status, value);
        }
    }

    /** A write reached the speaker: told to apply, it starts joining the network it was given. */
    private void received(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (characteristic.getUuid().equals(uuid(APPLY)) && value != null && value.length == 1 && value[0] == APPLY_COMMAND) {
            String password = Players.network(written(NETWORK_NAME), "password");
            report(password == null ? NOT_FOUND : password.equals(written(PASSWORD)) ? JOINING : BAD_PASSWORD);
        }
    }

    /** What passes between the phone and the speaker: the speaker sees the writes, the app gets every answer. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int result, int newState) {
            app.onConnectionStateChange(g, result, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int result) {
            app.onMtuChanged(g, mtu, result);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int result) {
            app.onServicesDiscovered(g, result);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int result) {
            if (characteristic == status) statusReads++;
            app.onCharacteristicRead(g, characteristic, value, result);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int result) {
            app.onCharacteristicWrite(g, characteristic, result);
            received(characteristic);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int result, byte[] value) {
            app.onDescriptorRead(g, descriptor, result, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int result) {
            app.onDescriptorWrite(g, descriptor, result);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int result) {
            app.onReadRemoteRssi(g, rssi, result);
        }
    }
}
