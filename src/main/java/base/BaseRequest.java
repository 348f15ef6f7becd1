/*
 * Empty abstract base type for requests; it declares no members.
 */
package base;

public abstract class BaseRequest {

}
