/*
 * Table and column name constants for a stored app-config response.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class AppConfigInfo {
    public static final String TABLE_NAME = "AppConfigInfo";
    public static final String APPCONFIG_RESPONSE = "appconfig_response";
}
