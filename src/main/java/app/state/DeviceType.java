/*
 * Enumerates three device types: MOBILE, TABLET and TV.
 */
package app.state;

public enum DeviceType {
    MOBILE,
    TABLET,
    TV
}
