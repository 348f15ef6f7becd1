/*
 * Models a location lookup reply. Unlike the other replies, it carries a string status_code and no
 * message, and its place data sits in a block named versions that holds city, region and country
 * code.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class LocationIPResponse {

    private String status_code;
    private VersionsBean versions;

    public String getStatus_code() {
        return status_code;
    }

    public VersionsBean getVersions() {
        return versions;
    }

    public static class VersionsBean {

        private String cityName;
        private String regionName;
        private String countryCode;

        public String getCityName() {
            return cityName;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
