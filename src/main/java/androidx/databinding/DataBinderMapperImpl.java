package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up. The data binding compiler would generate it: it adds the
 * app's mapper, which brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new nl.zalrenor.pym.DataBinderMapperImpl());
    }
}
