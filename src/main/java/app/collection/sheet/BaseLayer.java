/*
 * Empty abstract base class with no fields or methods of its own.
 */
package app.collection.sheet;

public abstract class BaseLayer {
}
