/*
 * Stateless static helpers. The isEmpty overloads treat null like an empty array or collection.
 * The two network checks read the system's active network afresh on each call. The string compare
 * never calls equals on a null receiver.
 */
package ie.dalmetix.view.fab;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;

/**
 * Small helpers shared by the dial and the screens: empty checks, network state and a null-safe
 * string compare.
 */
public class Utils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields null, which both network checks read as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkWiFi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected network of type TYPE_WIFI counts; any other connected type, or no
        // network, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean safeStringCompare(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
