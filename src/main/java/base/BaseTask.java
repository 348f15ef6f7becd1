/*
 * Empty abstract base type for tasks; it declares no members.
 */
package base;

public abstract class BaseTask {
	
}
