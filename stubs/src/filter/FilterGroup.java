// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

import java.util.Arrays;
import java.util.List;

/** Filters applied one after another, in the order given. */
public class FilterGroup extends GlFilter {
    private final List<GlFilter> filters;

    public FilterGroup(GlFilter... filters) {
        this.filters = Arrays.asList(filters);
    }
}
