/*
 * Plain enum of four direction constants with no fields or behaviour.
 */
package app.collection.sheet;

public enum ScrollDirection {
    ALL,
    LEFT,
    RIGHT,
    NONE
}
