/*
 * Reports on the device's current network through ConnectivityManager. checkConnection says
 * whether the active network is Wi-Fi or mobile. CheckPoorInternetConnection says whether a mobile
 * network is EDGE or GPRS. Both methods overwrite the same two fields, so each call replaces what
 * the previous call stored.
 */
package com.fenvetia.teacheranalytics.pojo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class CheckInternet {
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    public boolean checkConnection(Context cxt) {
        try {
            connectivityManager = (ConnectivityManager)
                    cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this returns null, the getType call below throws, and the
            // catch turns that into false.
            info = connectivityManager.getActiveNetworkInfo();
            // TYPE_WIFI and TYPE_MOBILE are static constants read through the instance; any other
            // type, such as Ethernet, returns false.
            if (info.getType() == connectivityManager.TYPE_WIFI) {
                System.out.println(info.getTypeName());
                return true;

            }
            if (info.getType() == connectivityManager.TYPE_MOBILE) {
                System.out.println(info.getTypeName());
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            System.out.println("Exception at network connection....." + e);
        }
        return false;

    }

    /**
     * True only for mobile EDGE or GPRS. Every other type and subtype, and no active network,
     * returns false.
     */
    public boolean CheckPoorInternetConnection(Context cxt) {
        connectivityManager = (ConnectivityManager)
                cxt.getSystemService(cxt.CONNECTIVITY_SERVICE);
        info = connectivityManager.getActiveNetworkInfo();

        // The null check lets a missing network reach the final false without an exception.
        if (info != null && info.getType() == connectivityManager.TYPE_MOBILE) {
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                return  true;
            }
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                return  true;
            }
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                return  false;
            }
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
            }
        }
        return false;

    }
}
