/*
 * Drives a Bluetooth LE setup link to one device. It scans for advertisers of one service, takes
 * the first result whose manufacturer data holds a product id, connects over GATT, enlarges the
 * MTU, discovers services, maps characteristics by UUID and subscribes to status notifications.
 * Callers run initBluetooth, then startScan, wait for BleListener.onDeviceFound, call connect, and
 * after onReady use the write methods. The write and read helpers block the caller on this
 * object's monitor until a GATT callback, re-posted to the main thread through UiThread, calls
 * notify, or until six seconds pass. Status bytes from reads and notifications are decoded into
 * ActTlvStatus and kept in status, which also steers the reconnect policy after a disconnect.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.SparseArray;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigDevice.DeviceModel;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

/**
 * Holds one scanned device, one GATT connection and the characteristics found on it. closeGatt
 * clears the connection but keeps the device, while releaseBluetooth clears both, so the instance
 * can be reused for a new scan.
 */
public class BleManager
{
    /**
     * Status codes carried in the first byte of the status characteristic. Codes 0 to 4 are
     * general results and 32 to 39 share the SWP prefix. ACT_TLV_STAT_INVALID (40) is also the
     * fallback for any code with no match.
     */
    public enum ActTlvStatus
    {
        ACT_TLV_STAT_SUCCESS(0),
        ACT_TLV_STAT_BAD_REQUEST(1),
        ACT_TLV_STAT_UNSUPPORTED(2),
        ACT_TLV_STAT_ERROR(3),
        ACT_TLV_STAT_NO_ACTION(4),
        ACT_TLV_STAT_SWP_CONNECTED(32),
        ACT_TLV_STAT_SWP_ZEROCONF(33),
        ACT_TLV_STAT_SWP_IP_TIMEOUT(34),
        ACT_TLV_STAT_SWP_LINK_TIMEOUT(35),
        ACT_TLV_STAT_SWP_BAD_PASSPHRASE(36),
        ACT_TLV_STAT_SWP_AP_NOT_FOUND(37),
        ACT_TLV_STAT_SWP_ERROR(38),
        ACT_TLV_STAT_SWP_CONNECTING(39),
        ACT_TLV_STAT_INVALID(40);

        /**
         * Numeric code as it appears on the wire, compared by fromValue.
         */
        private final int value;

        /**
         * Linear search over all constants. A code with no match, such as 5 or 41, yields
         * ACT_TLV_STAT_INVALID rather than null. Callers pass a signed Java byte, so wire bytes
         * 0x80 to 0xFF arrive as negative numbers and also map to INVALID.
         */
        public static ActTlvStatus fromValue(int value)
        {
            for (ActTlvStatus enumInstance : values())
            {
                if (enumInstance.getValue() == value)
                {
                    return enumInstance;
                }
            }

            return ACT_TLV_STAT_INVALID;
        }

        ActTlvStatus(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }


    /**
     * Every callback is delivered through UiThread.postOnMain. fromRead is true when the status
     * came from an explicit read and false when it came from a notification.
     */
    public interface BleListener
    {
        void onStatusChanged(ActTlvStatus status, boolean fromRead);

        void onDeviceFound(final DeviceModel deviceModel, String modelName);

        void onDisconnect();

        void onReady();
    }

    /**
     * Set by the first accepted scan result and used by connect. Only releaseBluetooth clears it,
     * so until then handleScanResult turns away every further result.
     */
    private BluetoothDevice device;
    /**
     * Non-null only while a scan is running. stopScan uses it as the handle to stop and then nulls
     * it.
     */
    private ScanResultCallback scanCallback;
    /**
     * Null means not connected; connect, the write helpers and requestStatusUpdate all check it.
     */
    private BluetoothGatt gatt;
    private GattCallback gattCallback;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * The characteristic fields are filled by onServicesDiscovered by UUID and nulled together on
     * disconnect or closeGatt. A null entry makes the matching write method return false.
     */
    private BluetoothGattCharacteristic standbyCharacteristic;
    private BluetoothGattCharacteristic hexCharacteristic;
    private BluetoothGattCharacteristic asciiCharacteristic;
    private BluetoothGattCharacteristic secondaryTextCharacteristic;
    private BluetoothGattCharacteristic textCharacteristic;
    private BluetoothGattCharacteristic commandCharacteristic;
    /**
     * Status characteristic, used both for notifications and for the reads in requestStatusUpdate.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * Guarded by this object's monitor. It is cleared before each wait in writeAndAwait and set by
     * onCharacteristicWrite just before notify.
     */
    private boolean writeAcknowledged;

    /**
     * Last decoded status. It stays null until the device reports one, and while it is null an
     * early disconnect may trigger a reconnect.
     */
    private ActTlvStatus status;
    /**
     * Elapsed-realtime stamp of the latest connect call, used for the 5000 ms reconnect window.
     */
    private long connectStartTime;
    private BleListener listener;



    private void log(final String format)
    {
        AppLog.logInfo("heosBLE", format);
    }

    /**
     * Starts a GATT write and blocks the caller for up to 6000 ms until onCharacteristicWrite sets
     * writeAcknowledged and notifies. Returns false when gatt or ch is null, when setValue or
     * writeCharacteristic reports failure, or on timeout. wait releases the monitor, so the
     * callback can enter its synchronized block. Any other notify on this object, such as the one
     * after a read, also ends the wait, and the result then rests on the flag alone.
     */
    private synchronized boolean writeAndAwait(final BluetoothGattCharacteristic ch, final byte[] value)
    {
        if (gatt != null && ch != null)
        {
            boolean hasValue = ch.setValue(value);
            boolean hasWritten = gatt.writeCharacteristic(ch);
            if (!hasValue || !hasWritten)
            {
                log("Failed to write characteristic");
            }
            else
            {
                String info = String.format(Locale.US, "Write characteristic[%s]", ch.getUuid().toString());
                log(info);
                // Reset after the write is issued but before waiting. The callback needs the
                // monitor this thread holds, so it cannot set the flag until wait releases it.
                writeAcknowledged = false;
                try
                {
                    // An InterruptedException is swallowed, so an interrupted wait is judged by
                    // the flag just like a timeout.
                    wait(6000);
                }
                catch (Exception e)
                {
                    // ignore
                }
                if (writeAcknowledged)
                {
                    return true;
                }
                else
                {
                    log("Failed to write characteristic - time out");
                }
            }
        }
        else
        {
            log("Failed to write characteristic - no ch or bleGATT");
        }
        return false;
    }

    /**
     * Disconnects, closes and drops every characteristic reference. It also drops gattCallback, so
     * the next connect builds a fresh callback with its reconnect counter at zero. The scanned
     * device is kept, so connect can be called again without scanning. With no connection open it
     * only resets the fields.
     */
    public void closeGatt()
    {
        if (gatt != null)
        {
            log("Disconnect");
            gatt.disconnect();
            gatt.close();
        }

        gatt = null;
        gattCallback = null;
        standbyCharacteristic = null;
        hexCharacteristic = null;
        asciiCharacteristic = null;
        secondaryTextCharacteristic = null;
        textCharacteristic = null;
        commandCharacteristic = null;
        notifyCharacteristic = null;
    }


    /**
     * True until a status byte has been read or notified, and again after clearStatus.
     */
    public boolean hasNoStatus()
    {
        return (status == null);
    }

    /**
     * Must run before startScan, which uses bluetoothAdapter without a null check. Throws
     * NullPointerException when the system returns no Bluetooth service. getAdapter itself can
     * still return null on hardware without Bluetooth.
     */
    public void initBluetooth() throws RuntimeException
    {
        AppLog.logInfo("heosBLE", "Init BLE");
        bluetoothManager = (BluetoothManager)ContextRegistry.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null)
        {
            throw new NullPointerException("BluetoothManager has left the building");
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Tears down the connection and the scan and forgets the device and adapter. Afterwards a
     * disconnect callback finds bluetoothAdapter null and neither reconnects nor calls
     * onDisconnect. initBluetooth and a fresh scan are needed before connecting again.
     */
    public void releaseBluetooth()
    {
        AppLog.logInfo("heosBLE", "Release BLE");
        closeGatt();
        stopScan();
        device = null;
        gattCallback = null;
        bluetoothAdapter = null;
        bluetoothManager = null;
    }

    /**
     * Reads the status characteristic and blocks up to 6000 ms until onCharacteristicRead
     * notifies. The new value reaches status and the listener through that callback, not through a
     * return value. Does nothing when not connected or when no status characteristic was
     * discovered. The logged flag only says whether the read was started.
     */
    public synchronized void requestStatusUpdate()
    {
        if (gatt != null && notifyCharacteristic != null)
        {
            boolean requests = gatt.readCharacteristic(notifyCharacteristic);
            try
            {
                wait(6000);
            }
            catch (Exception e)
            {
                // ignore
            }
            AppLog.logInfo("heosBLE", String.format(Locale.US, "requestStatusUpdate()=%s", requests));
        }
    }

    /**
     * Makes hasNoStatus true again, which reopens the reconnect path in onConnectionStateChange.
     */
    public void clearStatus()
    {
        status = null;
    }

    /**
     * Colons are removed first, so "0A:1B" and "0A1B" hand the same text to TextFormat.hexToBytes.
     * The bytes then go to the hex characteristic.
     */
    public boolean writeHexString(String str)
    {
        str = str.replace(":", "");
        byte[] buffer = TextFormat.hexToBytes(str);
        return writeAndAwait(hexCharacteristic, buffer);
    }

    /**
     * Sends the one-byte command 0x0D. It returns false when no command characteristic was
     * discovered or the write is not acknowledged in time.
     */
    public boolean sendPing()
    {
        return writeCommand((byte)0x0D);
    }

    public void setListener(BleListener listener)
    {
        this.listener = listener;
    }

    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android. No terminator or
     * length prefix is added, and the same holds for the other text writers.
     */
    public boolean writeAsciiText(String str)
    {
        byte[] bytes = str.getBytes();
        return writeAndAwait(asciiCharacteristic, bytes);
    }

    public boolean writeSecondaryText(String str)
    {
        byte[] bytes = str.getBytes();
        return writeAndAwait(secondaryTextCharacteristic, bytes);
    }

    /**
     * Wraps one byte in a one-element array for the command characteristic. Like every write
     * helper, it blocks until the write is acknowledged or times out.
     */
    public boolean writeCommand(byte command)
    {
        byte[] bytes = new byte[1];
        bytes[0] = command;
        return writeAndAwait(commandCharacteristic, bytes);
    }

    public boolean writeTextValue(String str)
    {
        byte[] bytes = str.getBytes();
        return writeAndAwait(textCharacteristic, bytes);
    }

    /**
     * Needs initBluetooth first. Results reach ScanResultCallback, and the first one accepted
     * stops the scan itself.
     */
    public void startScan()
    {
        log("Start scan");

        // Only report devices that advertise the setup service.
        List<ScanFilter> filter = new ArrayList<>();
        filter.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("00000000-62d1-11e7-8270-0005cd4610c1")).build());

        // Low latency spends the most radio time but finds advertisers fastest. A report delay of
        // 0 turns off batching, so matches arrive one by one through onScanResult.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0l)
                .build();

        // Kept in a field because stopping the scan needs the same callback instance.
        scanCallback = new ScanResultCallback();

        // Starts scanning
        bluetoothAdapter.getBluetoothLeScanner().startScan(filter, settings, scanCallback);
    }

    /**
     * Acts only while a scan callback exists, so calls after the first do nothing.
     * getBluetoothLeScanner can return null when Bluetooth is off; the callback is then dropped
     * without a stop call.
     */
    public void stopScan()
    {
        if (bluetoothAdapter != null && scanCallback != null)
        {
            AppLog.logInfo("heosBLE", "Stop scan");
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null)
            {
                scanner.stopScan(scanCallback);
            }
            scanCallback = null;
        }
    }

    /**
     * Writes the single byte 0x0F to the standby characteristic directly, not through
     * writeCommand.
     */
    public boolean sendStandby()
    {
        byte byteValue = 0x0F;
        byte[] bytes = new byte[1];
        bytes[0] = byteValue;
        return writeAndAwait(standbyCharacteristic, bytes);
    }

    /**
     * Opens a GATT connection to the scanned device unless one is already open; device must have
     * been set by a scan result. autoConnect false makes it a direct, one-shot attempt, and on API
     * 23 and later the transport is forced to LE. An existing gattCallback is reused, so its
     * reconnect count keeps growing across retries.
     */
    public void connect()
    {
        if (gatt == null)
        {
            log("Connect");
            if (gattCallback == null)
            {
                gattCallback = new GattCallback(device);
            }
            connectStartTime = SystemClock.elapsedRealtime();
            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M))
            {
                gatt = device.connectGatt(ContextRegistry.getApplicationContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE); // disable auto-connect
            }
            else
            {
                gatt = device.connectGatt(ContextRegistry.getApplicationContext(), false, gattCallback); // disable auto-connect
            }
        }
    }

    /**
     * Bluetooth binder threads deliver these events. Status bytes are stored at once, but logging,
     * listener calls and further GATT steps are re-posted to the main thread. Setup runs
     * connected, then requestMtu, onMtuChanged, discoverServices, onServicesDiscovered, the
     * descriptor write, onDescriptorWrite and finally onReady.
     */
    private class GattCallback extends BluetoothGattCallback
    {
        private final BluetoothDevice device;
        /**
         * The counter is raised before the check. So disconnects 1 and 2 lead to reconnects, and
         * the third gives up.
         */
        private final int maxReconnects = 3;
        private int reconnectAttempts;

        GattCallback(BluetoothDevice device)
        {
            this.device = device;
        }

        /**
         * Handles notifications. Only the status characteristic updates status, and this is done
         * on the callback thread, so hasNoStatus sees it before the posted runnable runs. The
         * listener gets the same decoded byte with fromRead false.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic)
        {
            final String uuid = characteristic.getUuid().toString();
            final byte[] data = characteristic.getValue();
            final String hex = TextFormat.toHexString(data);
            if (TextFormat.equalsIgnoreCaseNonEmpty(uuid, "00000001-62d1-11e7-8270-0005CD4610C1"))
            {
                status = ActTlvStatus.fromValue(data[0]);
            }

            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    log(String.format(Locale.US, "BluetoothGattCallback[%s].onCharacteristicChanged(%s)=%s", device.getName(), uuid, hex));
                    if (TextFormat.equalsIgnoreCaseNonEmpty(uuid, "00000001-62d1-11e7-8270-0005CD4610C1") && listener != null)
                    {
                        listener.onStatusChanged(ActTlvStatus.fromValue(data[0]), false);
                    }
                }
            });
            super.onCharacteristicChanged(gatt, characteristic);
        }

        /**
         * Ends the wait in requestStatusUpdate and reports the status with fromRead true. Only a
         * non-null value updates status and posts the notify. With a null value nothing is posted,
         * and a waiting requestStatusUpdate runs to its 6000 ms timeout. str is built from the raw
         * bytes only for the log.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            final String uuid = characteristic.getUuid().toString();
            log(String.format(Locale.US, "BluetoothGattCallback[%s].onCharacteristicRead()", device.getName()));
            if (characteristic.getValue() != null)
            {
                final byte[] data = characteristic.getValue();
                final String str = new String(data);
                if (TextFormat.equalsIgnoreCaseNonEmpty(uuid, "00000001-62d1-11e7-8270-0005CD4610C1"))
                {
                    BleManager.this.status = ActTlvStatus.fromValue(data[0]);
                }

                UiThread.postOnMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        log(String.format(Locale.US, "BluetoothGattCallback[%s].onCharacteristicRead(%s)=%s", device.getName(), uuid, str));
                        // This wakes a thread blocked in requestStatusUpdate. The notify happens
                        // whatever characteristic was read.
                        synchronized (BleManager.this)
                        {
                            BleManager.this.notify();
                        }
                        if (TextFormat.equalsIgnoreCaseNonEmpty(uuid, "00000001-62d1-11e7-8270-0005CD4610C1") && listener != null)
                        {
                            listener.onStatusChanged(ActTlvStatus.fromValue(data[0]), true);
                        }
                    }
                });
            }
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        /**
         * Acknowledges writeAndAwait. The status argument is not checked, so any write completion
         * counts as an acknowledgement.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            final String uuid = characteristic.getUuid().toString();
            final byte[] data = characteristic.getValue();
            final String str = new String(data);
            final String hex = TextFormat.toHexString(data);
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    log(String.format(Locale.US, "BluetoothGattCallback[%s].onCharacteristicWrite(%s)=%s[%s]", device.getName(), uuid, str, hex));
                    // The monitor is needed for notify and also makes the flag write visible to
                    // the waiting thread.
                    synchronized (BleManager.this)
                    {
                        writeAcknowledged = true;
                        BleManager.this.notify();
                    }
                }
            });

            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        /**
         * Runs on the main thread. A connect moves on to MTU negotiation. A disconnect clears the
         * connection and then either reconnects or resets everything and tells the listener.
         */
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState)
        {
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    log(String.format(Locale.US, "BluetoothGattCallback[%s].onConnectionStateChange: status=%d newState=%d", device.getName(), status, newState));
                    if (newState == BluetoothProfile.STATE_CONNECTED)
                    {
                        // Request a larger MTU; services are discovered once it has changed.
                        log("Request MTU=64");
                        // If the MTU request cannot start, onMtuChanged never arrives, so service
                        // discovery is started here instead.
                        if (!BleManager.this.gatt.requestMtu(64))
                        {
                            log("Failed to change MTU");
                            // We didn't reach the "onMtuChanged" callback, trigger "onServicesDiscovered" manually.
                            boolean hasStarted = BleManager.this.gatt.discoverServices();
                            log(String.format(Locale.US, "%s.discoverServices()=%s", device.getName(), hasStarted));
                        }
                    }
                    else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                    {
                        // The connection may already be null after closeGatt. The fields are
                        // cleared either way, so the write helpers fail at once instead of using a
                        // closed connection.
                        if (BleManager.this.gatt != null)
                        {
                            log("onConnectionStateChange - Disconnect");
                            BleManager.this.gatt.close();
                        }
                        BleManager.this.gatt = null;
                        BleManager.this.standbyCharacteristic = null;
                        BleManager.this.hexCharacteristic = null;
                        BleManager.this.asciiCharacteristic = null;
                        BleManager.this.secondaryTextCharacteristic = null;
                        BleManager.this.textCharacteristic = null;
                        BleManager.this.commandCharacteristic = null;
                        BleManager.this.notifyCharacteristic = null;

                        // A null adapter means releaseBluetooth has already run, and nothing more
                        // is done.
                        if (bluetoothAdapter != null)
                        {
                            // Example: a link that drops 2000 ms after the latest connect, with no
                            // status yet, gives attempt 1, which is below 3, and reconnects. If a
                            // status byte has arrived, or more than 5000 ms have passed, it falls
                            // to the reset branch.
                            reconnectAttempts++;
                            // Reconnect only while no status has arrived and within 5 seconds of connecting.
                            if (reconnectAttempts < maxReconnects && BleManager.this.hasNoStatus() && (SystemClock.elapsedRealtime() - connectStartTime) <= 5000)
                            {
                                log(String.format(Locale.US, "onConnectionStateChange - reconnect=%d", reconnectAttempts));
                                connect();
                            }
                            else
                            {
                                // Leaves a fresh adapter and no device, so the caller has to scan
                                // again after onDisconnect.
                                releaseBluetooth();
                                initBluetooth();
                                if (listener != null)
                                {
                                    listener.onDisconnect();
                                }
                            }
                        }
                    }
                }
            });

            super.onConnectionStateChange(gatt, status, newState);
        }

        /**
         * Logs the descriptor value only; nothing waits on it.
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status)
        {
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    log(String.format(Locale.US, "BluetoothGattCallback[%s].onDescriptorRead(%s)=%s", device.getName(), descriptor.getUuid(), TextFormat.toHexString(descriptor.getValue())));
                }
            });
            super.onDescriptorRead(gatt, descriptor, status);

        }

        /**
         * The only descriptor this class writes is the status CCCD, so its completion ends setup
         * and triggers onReady; the status argument is not checked. The listener call is posted
         * again from the main thread, so it runs after work already queued there.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status)
        {
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    log(String.format(Locale.US, "BluetoothGattCallback[%s].onDescriptorWrite(%s)=%s", device.getName(), descriptor.getUuid(), TextFormat.toHexString(descriptor.getValue())));
                    UiThread.postOnMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (listener != null)
                            {
                                listener.onReady();
                            }
                        }
                    });

                }
            });
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, int status)
        {
            // Service discovery starts from here whatever MTU or status the device returned. This
            // is the path taken when requestMtu succeeds.
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    log(String.format(Locale.US, "BluetoothGattCallback[%s].onMtuChanged(%d)", device.getName(), mtu));
                    boolean hasStarted = BleManager.this.gatt.discoverServices();
                    log(String.format(Locale.US, "%s.discoverServices()=%s", device.getName(), hasStarted));
                }
            });
            super.onMtuChanged(gatt, mtu, status);
        }

        /**
         * Services are matched by exact UUID, and characteristics are taken from either of these
         * two.
         */
        private UUID primaryServiceUuid = UUID.fromString("00000000-62d1-11e7-8270-0005cd4610c1");
        private UUID secondaryServiceUuid = UUID.fromString("c11046cd-0500-7082-e711-d16200000000");

        /**
         * On success, walks every service and, inside the two known services, stores
         * write-without-response characteristics by UUID and subscribes to the notify one. A
         * characteristic without WRITE_NO_RESPONSE stays null even if its UUID matches. Missing
         * characteristics are only logged, and onReady still follows. On a failed status nothing
         * is posted and the listener is not told.
         */
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status)
        {
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    log(String.format(Locale.US, "BluetoothGattCallback[%s].onServicesDiscovered(status=%d)", device.getName(), status));
                    if (status == BluetoothGatt.GATT_SUCCESS)
                    {
                        boolean hasSubscribed = false;
                        List<BluetoothGattService> servicesList = BleManager.this.gatt.getServices();
                        for (BluetoothGattService service : servicesList)
                        {
                            UUID serviceUuid = service.getUuid();
                            log(String.format(Locale.US, "Service UUID: %s", serviceUuid.toString()));
                            // For UUID, compareTo returning 0 is the same test as equals.
                            if (serviceUuid.compareTo(primaryServiceUuid) == 0 || serviceUuid.compareTo(secondaryServiceUuid) == 0)
                            {
                                List<BluetoothGattCharacteristic> chList = service.getCharacteristics();
                                for (BluetoothGattCharacteristic ch : chList)
                                {
                                    UUID chUuid = ch.getUuid();
                                    log(String.format(Locale.US, "Characteristic UUID: %s", chUuid.toString()));

                                    List<BluetoothGattDescriptor> descList = ch.getDescriptors();
                                    int props = ch.getProperties();
                                    int perms = ch.getPermissions();
                                    log(String.format(Locale.US, "  Characteristic properties: %d permissions: %d, descriptor count: %d", props, perms, descList.size()));
                                    for (BluetoothGattDescriptor d : descList)
                                    {
                                        log(String.format(Locale.US, "  Descriptor: %s", d.getUuid().toString()));
                                    }

                                    // A characteristic must allow write-without-response to be
                                    // stored for the write helpers.
                                    if ((props & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0)
                                    {
                                        if (chUuid.equals(UUID.fromString("00000002-62d1-11e7-8270-0005CD4610C1")))
                                        {
                                            standbyCharacteristic = ch;
                                        }

                                        else if (chUuid.equals(UUID.fromString("00000003-62d1-11e7-8270-0005CD4610C1")))
                                        {
                                            asciiCharacteristic = ch;
                                        }

                                        else if (chUuid.equals(UUID.fromString("00000004-62d1-11e7-8270-0005CD4610C1")))
                                        {
                                            hexCharacteristic = ch;
                                        }

                                        else if (chUuid.equals(UUID.fromString("00000006-62d1-11e7-8270-0005CD4610C1")))
                                        {
                                            secondaryTextCharacteristic = ch;
                                        }

                                        else if (chUuid.equals(UUID.fromString("00000005-62d1-11e7-8270-0005CD4610C1")))
                                        {
                                            commandCharacteristic = ch;
                                        }

                                        else if (chUuid.equals(UUID.fromString("00000007-62d1-11e7-8270-0005CD4610C1")))
                                        {
                                            textCharacteristic = ch;
                                        }
                                    }

                                    // Subscribe to updates.
                                    if ((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0)
                                    {
                                        if (chUuid.equals(UUID.fromString("00000001-62d1-11e7-8270-0005CD4610C1")))
                                        {
                                            notifyCharacteristic = ch;
                                            log(String.format(Locale.US, "CCCD props:%s, perms:%s", notifyCharacteristic.getProperties(), notifyCharacteristic.getPermissions()));

                                            // Tell the gatt level
                                            boolean hasEnabled = BleManager.this.gatt.setCharacteristicNotification(ch, true);
                                            // setCharacteristicNotification only enables delivery
                                            // inside Android. The device still needs the CCCD
                                            // write below before it sends anything.
                                            if (hasEnabled)
                                            {
                                                // Enable notifications on the GATT device.
                                                UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
                                                // Standard Client Characteristic Configuration
                                                // Descriptor UUID from the Bluetooth specification.
                                                BluetoothGattDescriptor cccd = ch.getDescriptor(cccdUuid);
                                                // When the device did not list a CCCD, one is added
                                                // locally so the write can still be attempted.
                                                // addDescriptor's result is only logged.
                                                if (cccd == null)
                                                {
                                                    cccd = new BluetoothGattDescriptor(cccdUuid, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ);
                                                    boolean hasAdded = ch.addDescriptor(cccd);
                                                    log(String.format(Locale.US, "  CCCD is not found, attempt to add it: %s", hasAdded));
                                                }
                                                boolean hasSet = cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                if (hasSet)
                                                {
                                                    // writeDescriptor only queues the write. Completion
                                                    // is reported later through onDescriptorWrite, which
                                                    // then calls onReady.
                                                    boolean hasWritten = BleManager.this.gatt.writeDescriptor(cccd);
                                                    if (hasWritten)
                                                    {
                                                        hasSubscribed = true;
                                                        log("  CCCD notification enabled");
                                                    }
                                                    else
                                                    {
                                                        log("  Couldn't enable CCCD notification");
                                                    }
                                                }
                                                else
                                                {
                                                    log("  Couldn't set CCCD notification");
                                                }
                                            }
                                            else
                                            {
                                                log("  Subscription failed");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only logged. notifyCharacteristic is not part of this check, and setup
                        // continues.
                        if (standbyCharacteristic == null || asciiCharacteristic == null || hexCharacteristic == null || secondaryTextCharacteristic == null || commandCharacteristic == null
                                || textCharacteristic == null)
                        {
                            log(String.format(Locale.US, "%s.onServicesDiscovered: failed to find service", device.getName()));
                        }
                        // No descriptor write is pending, so onDescriptorWrite will not fire and
                        // onReady is posted here instead.
                        if (!hasSubscribed)
                        {
                            UiThread.postOnMain(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (listener != null)
                                    {
                                        listener.onReady();
                                    }
                                }
                            });

                        }
                    }
                }
            });
            super.onServicesDiscovered(gatt, status);
        }
    }

    /**
     * Picks the target device from scan results. Every callback path ends in handleScanResult, or
     * in stopScan on failure.
     */
    private class ScanResultCallback extends ScanCallback
    {
        /**
         * Accepts the first result whose manufacturer data has an entry under id 1329, stores its
         * device, stops the scan and posts onDeviceFound. It returns true only for that accepted
         * result. Later results return false at once because device is already set.
         */
        private boolean handleScanResult(ScanResult result)
        {
            if (BleManager.this.device != null)
            {
                // already found it
                return false;
            }
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord != null)
            {
                SparseArray<byte[]> mfgList = scanRecord.getManufacturerSpecificData();
                if (mfgList != null)
                {
                    log(String.format(Locale.US, "ManufacturerSpecificData: %s", mfgList.toString()));
                    int companyId = 1329;
                    byte[] manufacturerData = mfgList.get(companyId);
                    if (manufacturerData != null)
                    {
                        // The scan stops as soon as a match is seen, before the rest of the
                        // advertisement is parsed.
                        stopScan();
                        // The product id is the first two bytes read big-endian. For example,
                        // bytes 0x01 0x2C give (1 << 8) | 44 = 300. The short cast makes values
                        // from 0x8000 up negative, so 0x80 0x00 gives -32768. The data must hold
                        // at least two bytes.
                        short productId = (short)(((manufacturerData[0]&0XFF)<<8) | (manufacturerData[1]&0XFF));
                        log(String.format(Locale.US, "  Acme data=%s, productId=%d", TextFormat.toHexString(manufacturerData), productId));
                        DeviceModel model = ConfigDevice.getDeviceModelByType(productId);
                        String modelName = ConfigDevice.getDeviceModelNameByType(productId);
                        // An empty name or an unknown model falls back to a generic name from
                        // resources. The model value passed on stays as looked up.
                        if (TextFormat.isEmpty(modelName) || model == DeviceModel.DEVICE_UNKNOWN)
                        {
                            modelName = ResourceHelper.getString(R.string.ble_searching_found_modelname_default);
                        }
                        // Everything from here to the assignment of device only logs the
                        // advertisement.
                        BluetoothDevice device = result.getDevice();
                        log(String.format(Locale.US, "ScanCallback.handleScanResult() FOUND: %s", scanRecord.getDeviceName()));
                        log(String.format(Locale.US, "ScanResult=%s", result.toString()));
                        log(String.format(Locale.US, "Device=%s", device));
                        int advertiseFlags = scanRecord.getAdvertiseFlags();
                        log(String.format(Locale.US, "AdvertiseFlags=%d", advertiseFlags));
                        Map<ParcelUuid, byte[]> serviceData = scanRecord.getServiceData();
                        if (serviceData != null)
                        {
                            log("ServiceData:");
                            Set<ParcelUuid> set = serviceData.keySet();
                            for (ParcelUuid s : set)
                            {
                                byte[] d = serviceData.get(s);
                                log(String.format(Locale.US, "  key=%s, data=%s", s, TextFormat.toHexString(d)));
                            }
                        }
                        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
                        if (serviceUuids != null)
                        {
                            log("ServiceUUID:");
                            for (ParcelUuid s : serviceUuids)
                            {
                                log(String.format(Locale.US, "  uuid=%s", s));
                            }
                        }
                        // Set before posting, so results arriving in the meantime are turned away
                        // by the check at the top.
                        BleManager.this.device = device;
                        final String finalModelName = modelName;
                        UiThread.postOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (listener != null)
                                {
                                    listener.onDeviceFound(model, finalModelName);
                                }
                            }
                        });
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * With a report delay of 0, results normally come through onScanResult. Here the loop
         * stops at the first accepted result.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results)
        {
            log(String.format(Locale.US, "ScanCallback.onBatchScanResults: size=%d", results.size()));
            for (ScanResult result : results)
            {
                if (handleScanResult(result))
                {
                    break;
                }
            }
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode)
        {
            log(String.format(Locale.US, "ScanCallback.onScanFailed: %d", errorCode));
            super.onScanFailed(errorCode);
            // stopScan also clears scanCallback, so a new startScan call is needed after a
            // failure.
            stopScan();
        }

        /**
         * The return value is not needed here; handleScanResult stops the scan itself on a match.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            handleScanResult(result);
            super.onScanResult(callbackType, result);
        }
    }
}
