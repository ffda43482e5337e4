/*
 * Binds to the Samsung device ID service, waits briefly for its binder, and reads the OAID through
 * SamsungDeviceIdService.Proxy. The service connection hands the binder to getOaid through the
 * one-slot binderQueue, so the calling thread blocks on the queue while the connection callback
 * arrives separately. Android delivers onServiceConnected on the main thread, so calling getOaid
 * on that thread makes the poll wait out its full timeout. Any failure yields an empty string.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.aidl.SamsungDeviceIdService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SamsungDeviceIdHelper {

    private static final String TAG = "SamsungDeviceIDHelper";

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Passes the connected binder to the thread waiting in getOaid. If the single slot
                // is still occupied, put blocks.
                binderQueue.put(service);
            } catch (InterruptedException e) {
                Logger.log(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //ignore
        }
    };

    /**
     * Capacity one holds the single binder passed from onServiceConnected to getOaid. The queue is
     * shared by every call made on the same helper instance.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public String getOaid(Context context) {
        String OAID = "";
        Intent intent = new Intent();  // 定义Intent‘
        intent.setClassName("com.samsung.android.deviceidservice","com.samsung.android.deviceidservice.DeviceIdService");

        // When bindService returns false, the service could not be bound, and the method returns
        // the empty string without unbinding.
        boolean isBind = context.bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);

        if(isBind){
            try{
                // wait up to one second for the binder delivered by the service connection
                IBinder binder =  binderQueue.poll(1L,TimeUnit.SECONDS);
                // A null from poll means no connection arrived within one second. The finally
                // block still unbinds before this return runs.
                if(binder == null){
                    return "";
                }
                SamsungDeviceIdService.Proxy adBinder = new SamsungDeviceIdService.Proxy(binder);
                OAID = adBinder.getOaid();
            } catch (Exception e){
                Logger.log(TAG, e.getMessage());
            }
            finally {
                try{
                    // Runs on every path once the bind succeeded, including the timeout return, so
                    // the connection is released. An unbind failure is only logged.
                    context.unbindService(serviceConnection);
                }catch (Exception e){
                    Logger.log(TAG, e.getMessage());
                }
            }
        }
        return OAID;
    }
}
