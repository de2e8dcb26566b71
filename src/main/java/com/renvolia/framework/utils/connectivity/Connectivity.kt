/*
 * Kotlin counterparts of Utils' network checks. Both rely on the deprecated active-network info,
 * and both give false when there is no connectivity service or no active network.
 */
package com.renvolia.framework.utils.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

@Suppress("DEPRECATION")
private fun Context.activeNetwork(): NetworkInfo? =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo

/** True when there is a connected network (as the Java app's Utils checks it). */
@Suppress("DEPRECATION")
fun Context.isDeviceConnected(): Boolean = activeNetwork()?.isConnected == true

/** True when the connected network is Wi-Fi or Ethernet (not metered mobile data). */
@Suppress("DEPRECATION")
fun Context.isWifiOrEthernet(): Boolean = activeNetwork()?.let {
    // Only the network type is checked, so a connected mobile or VPN network gives false.
    it.isConnected && (it.type == ConnectivityManager.TYPE_WIFI || it.type == ConnectivityManager.TYPE_ETHERNET)
} == true
