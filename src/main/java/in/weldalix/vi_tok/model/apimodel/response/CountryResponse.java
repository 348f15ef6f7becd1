/*
 * Read-only envelope listing countries: DataBean holds country_list, and each CountryListBean
 * gives a name, a code, a short code and minimum and maximum digit counts.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class CountryResponse {

    private int code;
    private String status;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when absent, so check it before iterating; the snake_case name is kept in
         * getCountry_list.
         */
        private List<CountryListBean> country_list;

        public List<CountryListBean> getCountry_list() {
            return country_list;
        }

        public static class CountryListBean {

            private String country_name;
            private String country_code;
            private String country_short_code;
            /**
             * Both digit limits are ints and read as 0 when absent, so a missing limit looks the
             * same as an explicit 0.
             */
            private int min_digit;
            private int max_digit;

            public String getCountry_name() {
                return country_name;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getCountry_short_code() {
                return country_short_code;
            }

            public int getMin_digit() {
                return min_digit;
            }

            public int getMax_digit() {
                return max_digit;
            }
        }
    }
}
