/*
 * Replaces the private mService field of a WifiManager with a dynamic proxy of IWifiManager. The
 * proxy forwards every call to the real service and edits the MAC parts of two answers. The two
 * static lists run in parallel: the manager at index i was hooked with the service at index i,
 * which closeHookMacAddress writes back. hookMacAddress must run before the MAC reads it should
 * cover.
 */
package com.dalteren.design.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐私合规: until the user accepts the agreement, the MAC address must not be read. The Wi-Fi
 * manager of the given context gets a proxy in front of its system service that answers MAC reads
 * blank; closeHookMacAddress puts the real services back. Where the reflection is not possible
 * (newer systems, test hosts) the failure is only logged.
 */
public class HookUtils {

    /**
     * Also lets a second call for the same manager return early, so a proxy is never wrapped in
     * another proxy.
     */
    private static final List<WifiManager> managers = new ArrayList<>();
    private static final List<Object> services = new ArrayList<>();

    public static void hookMacAddress(final String tag, Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null || managers.contains(wifiManager)) {
                return;
            }
            Field field = WifiManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            // Read before the field is replaced; the handler below closes over this value, so
            // forwarded calls reach the real service and not the proxy.
            final Object realService = field.get(wifiManager);
            if (realService == null) {
                Log.i(tag, "hookMacAddress: no wifi service");
                return;
            }
            Class<?> iWifiManager = Class.forName("android.net.wifi.IWifiManager");
            Object proxy = Proxy.newProxyInstance(iWifiManager.getClassLoader(), new Class<?>[]{iWifiManager},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                            Object result;
                            try {
                                // Every call still reaches the real service; unwrapping
                                // InvocationTargetException gives the WifiManager caller the
                                // service's own exception instead of a reflection wrapper.
                                result = method.invoke(realService, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if ("getConnectionInfo".equals(method.getName()) && result instanceof WifiInfo) {
                                Log.i(tag, "拦截获取MAC地址: getConnectionInfo");
                                // The returned WifiInfo is changed in place before it goes back to
                                // the caller.
                                blankMac((WifiInfo) result);
                            } else if ("getFactoryMacAddresses".equals(method.getName())) {
                                Log.i(tag, "拦截获取MAC地址: getFactoryMacAddresses");
                                // The real call has already run; its answer is dropped and an
                                // empty array returned instead.
                                return new String[0];
                            }
                            return result;
                        }
                    });
            // From here every WifiManager call on this instance goes through the proxy.
            field.set(wifiManager, proxy);
            managers.add(wifiManager);
            services.add(realService);
            Log.i(tag, "hookMacAddress done");
        } catch (Throwable e) {
            // The lists are only extended after the field is set, so a failure here adds nothing
            // for closeHookMacAddress to restore.
            Log.w(tag, "hookMacAddress failed: " + e);
        }
    }

    /**
     * 恢复: the real services go back into every hooked Wi-Fi manager.
     */
    public static void closeHookMacAddress() {
        for (int i = 0; i < managers.size(); i++) {
            try {
                Field field = WifiManager.class.getDeclaredField("mService");
                field.setAccessible(true);
                // The service at index i is the one taken from the manager at index i.
                field.set(managers.get(i), services.get(i));
            } catch (Throwable e) {
                Log.w("HookUtils", "closeHookMacAddress failed: " + e);
            }
        }
        // Cleared even when a restore failed, so later hookMacAddress calls no longer skip these
        // managers.
        managers.clear();
        services.clear();
    }

    private static void blankMac(WifiInfo info) {
        try {
            // The setter is tried first; if it is missing or throws, the field is written
            // directly.
            Method setMacAddress = WifiInfo.class.getDeclaredMethod("setMacAddress", String.class);
            setMacAddress.setAccessible(true);
            setMacAddress.invoke(info, "");
        } catch (Throwable e) {
            try {
                Field mac = WifiInfo.class.getDeclaredField("mMacAddress");
                mac.setAccessible(true);
                mac.set(info, "");
            } catch (Throwable e2) {
                Log.w("HookUtils", "blankMac failed: " + e2);
            }
        }
    }
}
