/*
 * Immutable request record that bundles an app id, session, scopes, mode, callback, device type
 * and privacy policy on top of a parent GeoSyncResult. A full constructor sets every field. A
 * short constructor keeps only the app id and device type and leaves the rest null. The SDK
 * version string is fixed in the constructor and cannot be passed in.
 */
package app.request;

import java.util.Set;

import app.state.DeviceType;
import callbacks.ResultCallback;
import core.GeoSyncResult;
import mode.SdkMode;
import privacy.PrivacyPolicy;

public class SdkRequest extends GeoSyncResult {
    public final String appId;
    public final SdkMode mode;
    public final String sessionId;
    /**
     * Raw Set, so nothing checks the element type here. Null when the short constructor is used.
     */
    public final Set scopes;
    public final ResultCallback callback;
    public final DeviceType deviceType;
    public final PrivacyPolicy policy;
    public final String sdkVersion;

    /**
     * The parameter order (sessionId, scopes, mode) differs from the field order. Callers must
     * pass arguments by position, not by field layout.
     */
    public SdkRequest(
            GeoSyncResult parentResult,
            String appId,
            String sessionId,
            Set scopes,
            SdkMode mode,
            ResultCallback callback,
            DeviceType deviceType,
            PrivacyPolicy privacyPolicy
    ) {
        super(parentResult);
        this.appId = appId;
        this.mode = mode;
        this.sessionId = sessionId;
        this.scopes = scopes;
        this.callback = callback;
        this.deviceType = deviceType;
        this.policy = privacyPolicy;
        // Every instance carries this same constant, whichever constructor was used.
        this.sdkVersion = "7.1.0";
    }

    public SdkRequest(GeoSyncResult parentResult, String appId, DeviceType deviceType) {
        // The nulls fill sessionId, scopes, mode, callback and privacyPolicy, in that order. Code
        // reading those fields must handle null.
        this(
                parentResult,
                appId,
                null,
                null,
                null,
                null,
                deviceType,
                null
        );
    }
}
