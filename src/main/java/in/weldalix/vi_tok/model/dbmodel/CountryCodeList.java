/*
 * Table and column name constants for a stored country-code list response.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class CountryCodeList {
    public static final String TABLE_NAME="CountryCodeList";
    public static final String COUNTRY_CODE_RESPONSE= "country_list_response";
}
