/*
 * Declares one mapping from a long value to a long, given the current session state.
 */
package stream.transform;

import io.SessionState;

public interface LongTransform {

    long apply(SessionState context, long in);
}
