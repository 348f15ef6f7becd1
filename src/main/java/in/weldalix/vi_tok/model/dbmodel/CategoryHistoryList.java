/*
 * Table and column name constants for the category history list.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class CategoryHistoryList {
    public static final String TABLE_NAME = "CategoryHistoryList";
    public static final String CATEGORY_NAME = "category_name";
}
