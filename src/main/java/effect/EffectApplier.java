package effect;

import filter.GlFilter;

/** Sets a filter's value from the 0-100 seek bar. */
public interface EffectApplier {
    void apply(GlFilter filter, int progress);
}
