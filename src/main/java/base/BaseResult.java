/*
 * Empty abstract base type for results; it declares no members.
 */
package base;

public abstract class BaseResult {
	
}
