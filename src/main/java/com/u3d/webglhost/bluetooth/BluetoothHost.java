/*
 * Keeps all bluetooth state in static fields and maps guarded by the class lock, so every method
 * is called on the class and no instance is made. Central-side calls find their connection in
 * gatts by device address; their results come back later through gattCallback, which updates the
 * mtus and rssis caches and reports to the game through HostManager. The peripheral side works the
 * same way through gattServer and serverCallback, with pendingReads linking a central's read
 * request to the game's later answer. initBluetooth must run first: until it sets adapter, nearly
 * every call returns false, null or empty, or does nothing.
 */
package com.u3d.webglhost.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.u3d.webglhost.Host;
import com.u3d.webglhost.HostManager;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bluetooth for the game: the adapter, device discovery, BLE connections (services,
 * characteristics, reads, writes, notifications, MTU, RSSI), a peripheral server with
 * advertising, and iBeacon discovery. Events go back to the game through the host.
 */
@SuppressLint("MissingPermission")
public final class BluetoothHost {
    private static final String TAG = "HostBluetooth";
    /**
     * The standard client characteristic configuration descriptor, which a central writes to turn
     * notifications or indications of a characteristic on or off.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Manufacturer id under which iBeacon frames are both written by startAdvertising and looked
     * for by onBeaconFound.
     */
    private static final int APPLE_ID = 0x004C;

    /**
     * Runs connection timeouts on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Open client connections keyed by device address, from connectGatt until a close or
     * disconnect removes them; an entry whose services list is empty is still connecting.
     */
    private static final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    /**
     * MTUs agreed per device, filled by onMtuChanged and dropped when the connection ends.
     */
    private static final Map<String, Integer> mtus = new ConcurrentHashMap<>();
    /**
     * Last signal strength per address, written by scan results and by onReadRemoteRssi; getRSSI
     * and the Device objects read it, and a missing entry gives 0.
     */
    private static final Map<String, Integer> rssis = new ConcurrentHashMap<>();
    /**
     * Beacons seen, keyed "uuid:major:minor", so a beacon seen again replaces its earlier entry.
     */
    private static final Map<String, BeaconInfo> beacons = new ConcurrentHashMap<>();
    /**
     * Services added to the GATT server, keyed by the upper-cased service id so removeService
     * matches ids in any case.
     */
    private static final Map<String, BluetoothGattService> peripheralServices = new ConcurrentHashMap<>();

    /**
     * Null until initBluetooth finds an adapter and again after closeAdapter; isAdapterAvailable
     * tests it before any use.
     */
    private static BluetoothAdapter adapter;
    private static boolean discovering;
    private static boolean beaconDiscovering;
    /**
     * Non-null exactly while a device scan runs; the same object is the token stopScan needs.
     */
    private static ScanCallback deviceScan;
    private static ScanCallback beaconScan;
    private static BluetoothGattServer gattServer;
    /**
     * The callback of the running advertisement, needed to stop it; null when none runs.
     */
    private static AdvertiseCallback advertiseCallback;

    private BluetoothHost() {
    }

    /**
     * Can be null, so callers check it before asking for system services.
     */
    private static Context context() {
        return AppContext.context;
    }

    /**
     * Takes the adapter of the device; true when it exists and is on.
     */
    public static synchronized boolean initBluetooth() {
        // The adapter is looked up once; later calls reuse it, and a null context or missing
        // manager leaves it null so the call returns false.
        if (adapter == null && context() != null) {
            BluetoothManager manager = (BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
        }
        boolean available = isAdapterAvailable();
        // The game hears the state on every call, also when nothing changed.
        notifyAdapterState();
        return available;
    }

    public static boolean isAdapterAvailable() {
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isAdapterDiscovering() {
        return discovering;
    }

    public static synchronized boolean closeAdapter() {
        // Must run while adapter is still set, because the stop methods reach the scanner and
        // advertiser through it.
        release();
        adapter = null;
        return true;
    }

    /**
     * Stops every scan, connection, server and advertisement.
     */
    public static synchronized void release() {
        // Scans and advertising stop before the connections close, each stop method doing nothing
        // when nothing runs.
        stopDevicesDiscovery();
        stopBeaconDiscovery();
        stopAdvertising();
        // Each connection is disconnected and then closed so its client is freed; the maps are
        // cleared only after the loop.
        for (BluetoothGatt gatt : gatts.values()) {
            gatt.disconnect();
            gatt.close();
        }
        gatts.clear();
        mtus.clear();
        rssis.clear();
        if (gattServer != null) {
            gattServer.close();
            gattServer = null;
        }
        peripheralServices.clear();
    }

    private static void notifyAdapterState() {
        // Without a current host the event is dropped.
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.onBluetoothAdapterStateChange(new BluetoothAdapterState(isAdapterAvailable(), discovering));
        }
    }

    private static BluetoothLeScanner scanner() {
        // Null when there is no adapter or it is off, which makes every scan method fail or do
        // nothing.
        return isAdapterAvailable() ? adapter.getBluetoothLeScanner() : null;
    }

    public static synchronized boolean startDevicesDiscovery() {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return false;
        }
        // A second start while scanning makes no second scan and still returns true.
        if (deviceScan == null) {
            deviceScan = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    onDeviceFound(result);
                }
            };
            scanner.startScan(deviceScan);
            discovering = true;
            notifyAdapterState();
        }
        return true;
    }

    public static synchronized boolean stopDevicesDiscovery() {
        BluetoothLeScanner scanner = scanner();
        // With the adapter now off the scan cannot be stopped here, but the state is still reset
        // below.
        if (deviceScan != null && scanner != null) {
            scanner.stopScan(deviceScan);
        }
        boolean wasDiscovering = discovering;
        deviceScan = null;
        discovering = false;
        // The game is told only on a real change, so repeated stops send one event at most.
        if (wasDiscovering) {
            notifyAdapterState();
        }
        return true;
    }

    private static void onDeviceFound(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        ScanRecord record = result.getScanRecord();
        // The signal strength is cached before the host check, so getRSSI and getConnectedDevices
        // have it even when no host listens.
        rssis.put(device.getAddress(), result.getRssi());
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.onBluetoothDeviceFound(new Device(device.getAddress(), device.getName(), result.getRssi(),
                    record == null ? null : record.getBytes(), record == null ? null : record.getDeviceName()));
        }
    }

    private static BluetoothDevice remote(String deviceId) {
        // checkBluetoothAddress accepts only upper-case addresses such as "00:11:22:AA:BB:CC", so
        // a lower-case id counts as unknown and every caller sees null.
        if (!isAdapterAvailable() || deviceId == null || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            return null;
        }
        return adapter.getRemoteDevice(deviceId);
    }

    public static boolean isDevicePaired(String deviceId) {
        BluetoothDevice device = remote(deviceId);
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Connected BLE devices, those offering one of the given services when a list is given.
     */
    public static ArrayList<Device> getConnectedDevices(ArrayList<String> services) {
        ArrayList<Device> result = new ArrayList<>();
        // Connections still discovering are included unless a service filter is given; then they
        // drop out, because their getService finds nothing.
        for (Map.Entry<String, BluetoothGatt> entry : gatts.entrySet()) {
            BluetoothGatt gatt = entry.getValue();
            if (services != null && !services.isEmpty() && !offersAny(gatt, services)) {
                continue;
            }
            BluetoothDevice device = gatt.getDevice();
            Integer rssi = rssis.get(entry.getKey());
            // RSSI is 0 for a device never seen by a scan or RSSI read; no advertising data is
            // attached.
            result.add(new Device(entry.getKey(), device.getName(), rssi == null ? 0 : rssi, null, device.getName()));
        }
        return result;
    }

    /**
     * Stops at the first service the device offers; an id not in the five-part dashed UUID form
     * makes uuid throw IllegalArgumentException.
     */
    private static boolean offersAny(BluetoothGatt gatt, List<String> services) {
        for (String service : services) {
            if (gatt.getService(uuid(service)) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts bonding with a device; the pin is set when the system asks for one.
     */
    public static void makePair(String deviceId, String pin, int timeoutInMs) {
        BluetoothDevice device = remote(deviceId);
        if (device == null) {
            return;
        }
        if (pin != null && !pin.isEmpty()) {
            // The pin is set before bonding starts; its bytes come from the platform's default
            // charset.
            device.setPin(pin.getBytes());
        }
        device.createBond();
    }

    /**
     * Connects to a BLE device; the result reaches the game as a connection state change. A
     * connection not made within the timeout is given up.
     */
    public static void createBLEConnection(Activity activity, String deviceId, int timeout) {
        BluetoothDevice device = remote(deviceId);
        if (device == null || activity == null) {
            // An unknown or invalid id, an adapter that is off or a missing activity fails at once
            // with a disconnected event.
            HostManager.BLEConnectionStateChange(deviceId, false);
            return;
        }
        BluetoothGatt existing = gatts.get(deviceId);
        if (existing != null) {
            // A repeated call reports connected only if services are already known; a connection
            // still in progress will report through gattCallback itself.
            if (!existing.getServices().isEmpty()) {
                HostManager.BLEConnectionStateChange(deviceId, true);
            }
            return;
        }
        // One shared gattCallback serves every connection and tells them apart by device address.
        BluetoothGatt gatt = device.connectGatt(activity.getApplicationContext(), false, gattCallback);
        if (gatt == null) {
            HostManager.BLEConnectionStateChange(deviceId, false);
            return;
        }
        // Stored before any callback, so getServices, the timeout and the disconnect handling can
        // find it.
        gatts.put(deviceId, gatt);
        // The timeout is in milliseconds; 0 or less means no limit. With 10000, a device whose
        // services are still unknown after 10 s is closed, and the game gets a disconnected event.
        if (timeout > 0) {
            MAIN.postDelayed(() -> {
                BluetoothGatt pending = gatts.get(deviceId);
                if (pending != null && pending.getServices().isEmpty()) {
                    closeConnection(activity.getApplicationContext(), deviceId);
                }
            }, timeout);
        }
    }

    public static void closeConnection(Context context, String deviceId) {
        // Removing first means only the call that finds the entry closes it and reports, so a
        // second close does nothing.
        BluetoothGatt gatt = deviceId == null ? null : gatts.remove(deviceId);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            mtus.remove(deviceId);
            // The RSSI cache is kept, so the device's last strength stays known after the close.
            HostManager.BLEConnectionStateChange(deviceId, false);
        }
    }

    /**
     * Empty when the device is not connected or its services are not yet discovered; ids are
     * upper-cased like those in change events.
     */
    public static ArrayList<String> getServices(String deviceId) {
        ArrayList<String> result = new ArrayList<>();
        BluetoothGatt gatt = deviceId == null ? null : gatts.get(deviceId);
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                result.add(service.getUuid().toString().toUpperCase(Locale.ROOT));
            }
        }
        return result;
    }

    public static ArrayList<BluetoothCharacteristic> getCharacteristics(String deviceId, String serviceId) {
        ArrayList<BluetoothCharacteristic> result = new ArrayList<>();
        BluetoothGattService service = service(deviceId, serviceId);
        if (service != null) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                // The write flag is set for either write type, and the value is the last one read
                // or received, which can be null before any read.
                result.add(new BluetoothCharacteristic(c.getUuid().toString().toUpperCase(Locale.ROOT),
                        (p & BluetoothGattCharacteristic.PROPERTY_READ) != 0,
                        (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0,
                        (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0,
                        (p & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0, c.getValue()));
            }
        }
        return result;
    }

    public static int getRSSI(String deviceId) {
        BluetoothGatt gatt = deviceId == null ? null : gatts.get(deviceId);
        if (gatt != null) {
            // The read is asynchronous and lands in rssis through onReadRemoteRssi, so this call
            // returns the earlier cached value and a later call sees the new one.
            gatt.readRemoteRssi();
        }
        Integer rssi = deviceId == null ? null : rssis.get(deviceId);
        return rssi == null ? 0 : rssi;
    }

    /**
     * The MTU agreed with the device, 23 (the BLE default) until a larger one is agreed.
     */
    public static int getMTU(String deviceId) {
        Integer mtu = deviceId == null ? null : mtus.get(deviceId);
        return mtu == null ? 23 : mtu;
    }

    public static void setBLEMTU(String deviceId, int mtu) {
        BluetoothGatt gatt = deviceId == null ? null : gatts.get(deviceId);
        if (gatt != null) {
            // The agreed MTU comes later through onMtuChanged; a failed request leaves getMTU at
            // its old value.
            gatt.requestMtu(mtu);
        }
    }

    public static void readCharacteristicValue(String deviceId, String serviceId, String characteristicId) {
        BluetoothGatt gatt = deviceId == null ? null : gatts.get(deviceId);
        BluetoothGattCharacteristic c = characteristic(deviceId, serviceId, characteristicId);
        if (gatt != null && c != null) {
            // Nothing is returned; a successful read reaches the game as a characteristic change
            // event through onCharacteristicRead.
            gatt.readCharacteristic(c);
        }
    }

    /**
     * Writes a value; writeType "writeNoResponse" writes without waiting for an answer.
     */
    public static void writeBLECharacteristicValue(String deviceId, String serviceId, String characteristicId,
            byte[] value, String writeType) {
        BluetoothGatt gatt = deviceId == null ? null : gatts.get(deviceId);
        BluetoothGattCharacteristic c = characteristic(deviceId, serviceId, characteristicId);
        if (gatt == null || c == null) {
            return;
        }
        // Any writeType other than "writeNoResponse", including null, writes with a response; the
        // outcome of the write is not reported.
        c.setWriteType("writeNoResponse".equals(writeType) ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        c.setValue(value);
        gatt.writeCharacteristic(c);
    }

    /**
     * Turns value-change notifications (type "indication" for indications) on or off.
     */
    public static void notifyCharacteristicValueChange(String deviceId, String serviceId, String characteristicId,
            boolean state, String type) {
        BluetoothGatt gatt = deviceId == null ? null : gatts.get(deviceId);
        BluetoothGattCharacteristic c = characteristic(deviceId, serviceId, characteristicId);
        if (gatt == null || c == null) {
            return;
        }
        // This only lets the phone pass on incoming values; the descriptor write below is what
        // asks the device to start or stop sending them.
        gatt.setCharacteristicNotification(c, state);
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            // Turning off writes the disable value whatever the type; turning on writes indication
            // only for "indication" and notification for anything else. A characteristic without
            // the descriptor gets only the local switch.
            descriptor.setValue(!state ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : "indication".equals(type) ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    private static BluetoothGattService service(String deviceId, String serviceId) {
        BluetoothGatt gatt = deviceId == null ? null : gatts.get(deviceId);
        // Null for an unknown device, a null id, or a service not yet discovered.
        return gatt == null || serviceId == null ? null : gatt.getService(uuid(serviceId));
    }

    private static BluetoothGattCharacteristic characteristic(String deviceId, String serviceId, String characteristicId) {
        BluetoothGattService service = service(deviceId, serviceId);
        return service == null || characteristicId == null ? null : service.getCharacteristic(uuid(characteristicId));
    }

    private static UUID uuid(String id) {
        // Lower-casing lets ids arrive in either case; an id not in the five-part dashed form
        // throws IllegalArgumentException.
        return UUID.fromString(id.toLowerCase(Locale.ROOT));
    }

    /**
     * Two lower-case digits per byte, the mask keeping negative bytes positive: {0x0A, (byte)
     * 0xFF} gives "0aff". Null gives "".
     */
    static String toHex(byte[] value) {
        if (value == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String deviceId = gatt.getDevice().getAddress();
            // Connected is not yet reported; services are discovered first and
            // onServicesDiscovered reports the outcome.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A dropped link is removed and closed here, so createBLEConnection can connect
                // again, and the game gets a disconnected event.
                gatts.remove(deviceId);
                mtus.remove(deviceId);
                gatt.close();
                HostManager.BLEConnectionStateChange(deviceId, false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothDevice device = gatt.getDevice();
            // The game hears connected only when discovery succeeds; a failed discovery is
            // reported as not connected.
            HostManager.BLEConnectionStateChange(device.getAddress(), status == BluetoothGatt.GATT_SUCCESS);
            Host host = Host.getCurrentHost();
            if (host != null && status == BluetoothGatt.GATT_SUCCESS) {
                Integer rssi = rssis.get(device.getAddress());
                host.addConnectedBluetoothDevice(new Device(device.getAddress(), device.getName(),
                        rssi == null ? 0 : rssi, null, device.getName()));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // A successful read goes through the change path, so reads and notifications reach the
            // game as the same event.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicChanged(gatt, c);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            HostManager.BLECharacteristicChange(gatt.getDevice().getAddress(),
                    c.getService().getUuid().toString().toUpperCase(Locale.ROOT),
                    c.getUuid().toString().toUpperCase(Locale.ROOT), toHex(c.getValue()));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only successful changes are stored and reported; getMTU falls back to 23
                // otherwise.
                mtus.put(gatt.getDevice().getAddress(), mtu);
                HostManager.BLEMTUChange(gatt.getDevice().getAddress(), mtu);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                rssis.put(gatt.getDevice().getAddress(), rssi);
            }
        }
    };

    /**
     * Opens the GATT server of the game as a peripheral. 1 when it is open, 0 otherwise.
     */
    public static synchronized int createPeripheralServer() {
        // The server is opened once and only with the adapter on; later calls just report that it
        // is open.
        if (gattServer == null && isAdapterAvailable() && context() != null) {
            BluetoothManager manager = (BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE);
            gattServer = manager == null ? null : manager.openGattServer(context(), serverCallback);
        }
        return gattServer == null ? 0 : 1;
    }

    public static synchronized void addService(String serviceId, ArrayList<BluetoothCharacteristic> characteristics) {
        // Does nothing before createPeripheralServer has opened the server.
        if (gattServer == null || serviceId == null) {
            return;
        }
        BluetoothGattService service = new BluetoothGattService(uuid(serviceId), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (characteristics != null) {
            for (BluetoothCharacteristic c : characteristics) {
                // Write maps only to writes with a response, and read and write also set the
                // matching permissions; notify and indicate need no permission.
                int properties = (c.read ? BluetoothGattCharacteristic.PROPERTY_READ : 0)
                        | (c.write ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0)
                        | (c.notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0)
                        | (c.indicate ? BluetoothGattCharacteristic.PROPERTY_INDICATE : 0);
                int permissions = (c.read ? BluetoothGattCharacteristic.PERMISSION_READ : 0)
                        | (c.write ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0);
                BluetoothGattCharacteristic gattCharacteristic =
                        new BluetoothGattCharacteristic(uuid(c.uuid), properties, permissions);
                gattCharacteristic.setValue(c.value);
                // Centrals subscribe by writing this descriptor, which onDescriptorWriteRequest
                // stores and acknowledges.
                if (c.notify || c.indicate) {
                    gattCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                }
                service.addCharacteristic(gattCharacteristic);
            }
        }
        // Recorded only when the server accepts the service, so removeService and
        // writeCharacteristicValue see accepted services only.
        if (gattServer.addService(service)) {
            peripheralServices.put(serviceId.toUpperCase(Locale.ROOT), service);
        }
    }

    public static synchronized void removeService(String serviceId) {
        BluetoothGattService service = serviceId == null ? null : peripheralServices.remove(serviceId.toUpperCase(Locale.ROOT));
        if (gattServer != null && service != null) {
            gattServer.removeService(service);
        }
    }

    /**
     * Advertises the peripheral: its services, manufacturer data, and an iBeacon frame when a
     * beacon is given.
     */
    public static synchronized void startAdvertising(boolean connectable, String powerLevel, ArrayList<String> serviceData,
            ArrayList<ManufacturerData> manufacturerData, BeaconInfo beaconInfo, String advertiseRequest) {
        // Null when the adapter is off or the device cannot advertise; then only a warning is
        // logged.
        BluetoothLeAdvertiser advertiser = isAdapterAvailable() ? adapter.getBluetoothLeAdvertiser() : null;
        if (advertiser == null) {
            ULog.warn(TAG, "advertising is not supported");
            return;
        }
        // Any running advertisement is stopped first, so at most one runs and advertiseCallback
        // always belongs to it.
        stopAdvertising();
        // A powerLevel other than "high" or "low", null included, gives medium.
        int power = "high".equals(powerLevel) ? AdvertiseSettings.ADVERTISE_TX_POWER_HIGH
                : "low".equals(powerLevel) ? AdvertiseSettings.ADVERTISE_TX_POWER_LOW
                : AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM;
        AdvertiseSettings settings = new AdvertiseSettings.Builder().setConnectable(connectable).setTxPowerLevel(power).build();
        AdvertiseData.Builder data = new AdvertiseData.Builder();
        if (serviceData != null) {
            for (String service : serviceData) {
                data.addServiceUuid(new ParcelUuid(uuid(service)));
            }
        }
        if (manufacturerData != null) {
            for (ManufacturerData m : manufacturerData) {
                data.addManufacturerData(m.manufacturerId, m.manufacturerSpecificData);
            }
        }
        // A beacon without a uuid adds no frame; with one, its frame is manufacturer data next to
        // any the caller gave.
        if (beaconInfo != null && beaconInfo.uuid != null) {
            data.addManufacturerData(APPLE_ID, beaconFrame(beaconInfo));
        }
        advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                ULog.warn(TAG, "advertising failed: " + errorCode);
            }
        };
        advertiser.startAdvertising(settings, data.build(), advertiseCallback);
    }

    /**
     * Builds the 23-byte iBeacon frame that onBeaconFound parses: the 0x02 0x15 header, the 16
     * uuid bytes in big-endian order, then major and minor as two bytes each.
     */
    private static byte[] beaconFrame(BeaconInfo beacon) {
        UUID id = uuid(beacon.uuid);
        byte[] frame = new byte[23];
        frame[0] = 0x02;
        frame[1] = 0x15;
        long msb = id.getMostSignificantBits();
        long lsb = id.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            // The shift takes the highest byte first: i = 0 takes bits 56 to 63.
            frame[2 + i] = (byte) (msb >>> (56 - 8 * i));
            frame[10 + i] = (byte) (lsb >>> (56 - 8 * i));
        }
        // Only the low 16 bits are kept: major 300 gives 0x01 0x2C, and 70000 (0x11170) would be
        // read back as 0x1170, which is 4464.
        frame[18] = (byte) (beacon.major >> 8);
        frame[19] = (byte) beacon.major;
        frame[20] = (byte) (beacon.minor >> 8);
        frame[21] = (byte) beacon.minor;
        // onBeaconFound reads this last byte as txPower.
        frame[22] = (byte) -59;
        return frame;
    }

    public static synchronized void stopAdvertising() {
        // The callback is cleared even when the advertiser cannot be reached, so the next start
        // begins afresh.
        if (advertiseCallback != null && isAdapterAvailable() && adapter.getBluetoothLeAdvertiser() != null) {
            adapter.getBluetoothLeAdvertiser().stopAdvertising(advertiseCallback);
        }
        advertiseCallback = null;
    }

    /**
     * Sets the value of a peripheral characteristic and notifies the connected centrals when
     * asked; a responseId above 0 answers that pending read request with the value.
     */
    public static synchronized void writeCharacteristicValue(String characteristicId, String valueInHex, byte[] value,
            boolean needNotify, int responseId) {
        // Does nothing before the server is open or when the characteristic id is null.
        if (gattServer == null || characteristicId == null) {
            return;
        }
        // The first added service holding this characteristic gets the value, and the method
        // returns after it; map order decides between services sharing one characteristic id.
        for (BluetoothGattService service : peripheralServices.values()) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid(characteristicId));
            if (c == null) {
                continue;
            }
            c.setValue(value);
            // The id is removed, so each pending read is answered once; an id of 0 or one not
            // pending sends no answer but the value is still stored.
            PendingRead pending = responseId > 0 ? pendingReads.remove(responseId) : null;
            if (pending != null) {
                // The whole value is sent from offset 0.
                gattServer.sendResponse(pending.device, pending.requestId, BluetoothGatt.GATT_SUCCESS, 0, value);
            }
            if (needNotify && context() != null) {
                BluetoothManager manager = (BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE);
                if (manager != null) {
                    // Indications with confirmation are sent only for a characteristic that can
                    // indicate but not notify; one that can do both is notified.
                    boolean confirm = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                            && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                    // Every central connected to the server is notified, whether or not it
                    // subscribed.
                    for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT_SERVER)) {
                        gattServer.notifyCharacteristicChanged(device, c, confirm);
                    }
                }
            }
            return;
        }
    }

    /**
     * Keeps what sendResponse needs to answer a central's read after the game has supplied the
     * value.
     */
    private static final class PendingRead {
        final BluetoothDevice device;
        final int requestId;

        PendingRead(BluetoothDevice device, int requestId) {
            this.device = device;
            this.requestId = requestId;
        }
    }

    /**
     * Keyed by the id given to the game; an entry is removed only when writeCharacteristicValue
     * answers with that id.
     */
    private static final Map<Integer, PendingRead> pendingReads = new ConcurrentHashMap<>();
    /**
     * Starts at 1 because writeCharacteristicValue treats a responseId of 0 or less as no
     * response; it is raised under the class lock that the static synchronized methods also hold.
     */
    private static int nextCallbackId = 1;

    private static final BluetoothGattServerCallback serverCallback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            // Any state other than connected counts as disconnected; one event goes out per added
            // service, so none when there are no services.
            boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
            for (String serviceId : peripheralServices.keySet()) {
                HostManager.BLEPeripheralConnectionStateChange(device.getAddress(), serviceId, connected);
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                BluetoothGattCharacteristic characteristic) {
            int callbackId;
            synchronized (BluetoothHost.class) {
                callbackId = nextCallbackId++;
            }
            // The read is not answered here: the game must call writeCharacteristicValue with this
            // id as responseId.
            pendingReads.put(callbackId, new PendingRead(device, requestId));
            HostManager.CharacteristicReadRequest(characteristic.getService().getUuid().toString().toUpperCase(Locale.ROOT),
                    characteristic.getUuid().toString().toUpperCase(Locale.ROOT), callbackId);
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset,
                byte[] value) {
            // The value is stored and echoed back before the game is told, so the central's write
            // succeeds whatever the game does with it.
            characteristic.setValue(value);
            if (responseNeeded && gattServer != null) {
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
            }
            HostManager.CharacteristicWriteRequest(characteristic.getService().getUuid().toString().toUpperCase(Locale.ROOT),
                    characteristic.getUuid().toString().toUpperCase(Locale.ROOT), requestId, value);
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            // Descriptor writes, such as subscriptions to the client configuration descriptor, are
            // stored and acknowledged without telling the game.
            descriptor.setValue(value);
            if (responseNeeded && gattServer != null) {
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
            }
        }
    };

    /**
     * Scans for iBeacons; the game is told of each update and of the discovery state.
     */
    public static synchronized void startBeaconDiscovery() {
        BluetoothLeScanner scanner = scanner();
        // A second start while scanning does nothing; the beacon scan has its own callback, so it
        // can run next to a device scan.
        if (scanner == null || beaconScan != null) {
            return;
        }
        beaconScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onBeaconFound(result);
            }
        };
        scanner.startScan(beaconScan);
        beaconDiscovering = true;
        notifyBeaconService();
    }

    public static synchronized void stopBeaconDiscovery() {
        BluetoothLeScanner scanner = scanner();
        if (beaconScan != null && scanner != null) {
            scanner.stopScan(beaconScan);
        }
        boolean was = beaconDiscovering;
        beaconScan = null;
        beaconDiscovering = false;
        // As with device discovery, the game hears only a real change.
        if (was) {
            notifyBeaconService();
        }
    }

    private static void notifyBeaconService() {
        Host host = Host.getCurrentHost();
        if (host != null) {
            host.onBeaconServiceChange(isAdapterAvailable(), beaconDiscovering);
        }
    }

    private static void onBeaconFound(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_ID);
        // Only iBeacon frames pass: at least 23 bytes of manufacturer data under APPLE_ID that
        // start with 0x02 0x15.
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return;
        }
        long msb = 0;
        long lsb = 0;
        // Rebuilds the uuid halves in big-endian order, undoing beaconFrame.
        for (int i = 0; i < 8; i++) {
            msb = (msb << 8) | (data[2 + i] & 0xff);
            lsb = (lsb << 8) | (data[10 + i] & 0xff);
        }
        String uuid = new UUID(msb, lsb).toString().toUpperCase(Locale.ROOT);
        int major = ((data[18] & 0xff) << 8) | (data[19] & 0xff);
        int minor = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
        // The byte stays signed, so txPower is negative.
        int txPower = data[22];
        int rssi = result.getRssi();
        // With txPower -59 and rssi -65, (−59 + 65) / 20 = 0.3 and 10^0.3 ≈ 2.0, so proximity is
        // 2; rssi -50 gives about 0.35 and proximity 1, and rssi -80 gives about 11.2 and
        // proximity 3. Proximity 0 never occurs here.
        double accuracy = Math.pow(10d, (txPower - rssi) / 20d);
        int proximity = accuracy < 0.5 ? 1 : accuracy < 4 ? 2 : 3;
        beacons.put(uuid + ":" + major + ":" + minor, new BeaconInfo(uuid, major, minor, proximity, accuracy, rssi));
        Host host = Host.getCurrentHost();
        if (host != null) {
            // Each sighting sends the whole list, not just the beacon found.
            host.onBeaconUpdate(getBeacons());
        }
    }

    public static ArrayList<BeaconInfo> getBeacons() {
        // A copy, so callers cannot change the map; its order follows the map and is not defined.
        return new ArrayList<>(beacons.values());
    }
}
