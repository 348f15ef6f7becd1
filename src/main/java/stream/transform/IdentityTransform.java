/*
 * Returns the input value unchanged and ignores the session state.
 */
package stream.transform;

import io.SessionState;

public class IdentityTransform implements LongTransform {

    @Override
    public long apply(SessionState c, long in) {
        return in;
    }
}
