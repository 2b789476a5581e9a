package androidx.databinding;

/**
 * The mapper Android's data binding compiler generates for an app: DataBindingUtil looks layouts up
 * through it, and it hands them to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper
{
    DataBinderMapperImpl()
    {
        addMapper(new com.velrofen.heos.phone.DataBinderMapperImpl());
    }
}
