/*
 * Pairs a Java Class with a module name, both passed to m_2.g before they are stored, and exposes
 * the class through a().
 */
package kotlin.jvm.internal;

public final class s_2 implements d_2 {

    private final Class<?> jClass;
    private final String moduleName;

    public s_2(Class<?> cls, String str) {
        m_2.g(cls, "jClass");
        m_2.g(str, "moduleName");
        this.jClass = cls;
        this.moduleName = str;
    }

    @Override // kotlin.jvm.internal.d_2
    public Class<?> a() {
        return this.jClass;
    }

    public boolean equals(Object obj) {
        // Only the class takes part in equality and hashing; the module name is ignored.
        return (obj instanceof s_2) && m_2.b(a(), ((s_2) obj).a());
    }

    public int hashCode() {
        return a().hashCode();
    }

    public String toString() {
        return a().toString() + " (Kotlin reflection is not available)";
    }
}
