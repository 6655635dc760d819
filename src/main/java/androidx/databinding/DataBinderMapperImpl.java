package androidx.databinding;

/**
 * The app-wide mapper the data-binding runtime loads by name; it reaches this module's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new vpn.hit.vpnable.DataBinderMapperImpl());
    }
}
