/*
 * Holds one fixed int resource identifier as a compile-time constant.
 */
package app.res;

public abstract class SingleResource {

  public static final int id = 2131689473;

}
