package androidx.databinding;

/**
 * The mapper DataBindingUtil loads (app-generated in a data-binding build): hands every layout on to
 * the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new in.weldalix.vi_tok.DataBinderMapperImpl());
    }
}
