/*
 * Enumerates seven value kinds, from STRING to ARRAY, with no attached conversion logic.
 */
package app.state;

public enum ValueType {
    STRING,
    DOUBLE,
    INTEGER,
    LONG,
    BOOLEAN,
    FLOAT,
    ARRAY
}
