// Plain stand-in: the ad service is not available on this device.
package com.google.android.gms.common;

/**
 * Carries no error code, unlike the Play services class, which is built with one.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
