// Stand-in for androidx.databinding.DataBinderMapperImpl, the class the data-binding compiler
// generates into an app to join the app's mapper to the runtime. The app's mapper is
// com.brivodex.waterreminder.DataBinderMapper; it is named here, not referenced, so the runtime
// stand-in builds on its own.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        try {
            // Found by reflection here; the generated class names the mapper directly.
            addMapper((DataBinderMapper) Class.forName("com.brivodex.waterreminder.DataBinderMapper")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's DataBinderMapper is missing", e);
        }
    }
}
