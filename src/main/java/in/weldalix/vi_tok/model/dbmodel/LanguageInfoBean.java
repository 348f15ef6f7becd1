/*
 * Table and column name constants for a stored language response; the no-arg constructor does
 * nothing.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class LanguageInfoBean {

    public static final String TABLE_NAME = "lang_table";
    public static final String LANG_RESPONSE = "lang_response";

    public LanguageInfoBean() {
    }
}
