/*
 * Reference to a property read with no arguments: invoke() returns get(), and computeReflected
 * passes this reference to c0_2.f.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public abstract class PropertyReference0 extends PropertyReference implements KProperty0 {
    public PropertyReference0(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    protected KCallable computeReflected() {
        return c0_2.f(this);
    }

    public Object invoke() {
        return get();
    }
}
