/*
 * Table and column name constants for stored search history.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class SearchHistoryInfo {
   public static final String TABLE_NAME = "search_history_info";
   public static final String SEARCH_HISTORY = "search_history";
}
