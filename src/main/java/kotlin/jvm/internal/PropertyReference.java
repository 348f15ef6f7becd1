/*
 * Base for property references that compare and hash themselves by owner, name and signature, and
 * otherwise defer to the reflected KProperty obtained through getReflected or compute. Subclasses
 * supply computeReflected.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyReference extends CallableReference implements KProperty {
    public PropertyReference(Object receiver) {
        super(receiver);
    }

    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        // Only the lowest bit of flags is passed on, as a boolean: flags 3 gives true and flags 2
        // gives false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    protected KProperty getReflected() {
        return (KProperty) super.getReflected();
    }


    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PropertyReference) {
            PropertyReference other = (PropertyReference) obj;
            return getOwner().equals(other.getOwner()) && getName().equals(other.getName()) && getSignature().equals(other.getSignature()) && m_2.b(getBoundReceiver(), other.getBoundReceiver());
        } else if (obj instanceof KProperty) {
            // Any other KProperty is compared against the computed reflected form of this
            // reference.
            return obj.equals(compute());
        } else {
            return false;
        }
    }

    public int hashCode() {
        // The bound receiver is left out of the hash, which stays consistent with equals because
        // equal references share owner, name and signature.
        return (((getOwner().hashCode() * 31) + getName().hashCode()) * 31) + getSignature().hashCode();
    }

    public boolean isConst() {
        return getReflected().isConst();
    }

    public boolean isLateinit() {
        return getReflected().isLateinit();
    }

    public String toString() {
        KCallable compute = compute();
        if (compute != this) {
            return compute.toString();
        }
        // Reached when compute() returns this reference itself.
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
