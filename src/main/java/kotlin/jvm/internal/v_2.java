/*
 * Reference to a property read with two arguments and no bound receiver: invoke(a, b) returns
 * get(a, b), getGetter comes from the reflected form, and computeReflected passes this reference
 * to c0_2.g.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty2;

public abstract class v_2 extends PropertyReference implements KProperty2 {

    public v_2(Class cls, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, cls, name, signature, flags);
    }

    @Override
    protected KCallable computeReflected() {
        return c0_2.g(this);
    }

    @Override
    public KProperty2.Getter getGetter() {
        return ((KProperty2) getReflected()).getGetter();
    }

    public Object invoke(Object obj, Object obj2) {
        return get(obj, obj2);
    }
}
