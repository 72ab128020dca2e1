// Plain stand-in: the ad service failed and may be repaired.
package com.google.android.gms.common;

/**
 * Extends Exception directly, with no connection status code or repair intent, unlike the Play
 * services class.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
