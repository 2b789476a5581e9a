/*
 * Stand-in for the content request parameters of the native library aioscontrol (see Players): a request keeps the
 * fields the app sets (type, context, paging, filter, sort, name, value) and answers them; the cloud's stand-in
 * (Catalog) reads them.
 */
package nativestub;

import com.velrelor.bridge.CContentRequestParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CContentRequestParams.class, isInAndroidSdk = false)
public class ShadowCContentRequestParams {

    private static final Map<Long, Map<String, String>> requests = new HashMap<>();
    private static long next = 3L << 40;

    /** The field of a request the app made, or "" (the library's answer for a field never set). */
    static synchronized String field(long handle, String name) {
        Map<String, String> fields = requests.get(handle);
        String value = fields == null ? null : fields.get(name);
        return value == null ? "" : value;
    }

    static int number(long handle, String name) {
        String value = field(handle, name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static synchronized void set(long handle, String name, Object value) {
        requests.computeIfAbsent(handle, k -> new HashMap<>()).put(name, value == null ? null : String.valueOf(value)); // null: not set
    }

    @Implementation
    protected static synchronized long factory() {
        requests.put(next, new HashMap<>());
        return next++;
    }

    @Implementation
    protected static long initializeObject(long handle, boolean owner) {
        return handle != 0 ? handle : factory();
    }

    @Implementation
    protected void reset(long handle) {
        requests.put(handle, new HashMap<>());
    }

    @Implementation protected void setContextId(long h, String v) { set(h, "contextId", v); }
    @Implementation protected void setContextName(long h, String v) { set(h, "contextName", v); }
    @Implementation protected void setContextType(long h, int v) { set(h, "contextType", v); }
    @Implementation protected void setCount(long h, int v) { set(h, "count", v); }
    @Implementation protected void setExtraContextId(long h, String v) { set(h, "extraContextId", v); }
    @Implementation protected void setExtraContextType(long h, int v) { set(h, "extraContextType", v); }
    @Implementation protected void setFilter(long h, int v) { set(h, "filter", v); }
    @Implementation protected void setId(long h, String v) { set(h, "id", v); }
    @Implementation protected void setName(long h, String v) { set(h, "name", v); }
    @Implementation protected void setPandoraAutoComplete(long h, boolean v) { set(h, "autoComplete", v); }
    @Implementation protected void setSortField(long h, int v) { set(h, "sort", v); }
    @Implementation protected void setStart(long h, int v) { set(h, "start", v); }
    @Implementation protected void setType(long h, int v) { set(h, "type", v); }
    @Implementation protected void setUserRequest(long h, boolean v) { set(h, "userRequest", v); }
    @Implementation protected void setValue(long h, String v) { set(h, "value", v); }

    @Implementation protected byte[] getContextId(long h) { return Players.bytes(field(h, "contextId")); }
    @Implementation protected byte[] getContextName(long h) { return Players.bytes(field(h, "contextName")); }
    @Implementation protected int getContextType(long h) { return number(h, "contextType"); }
    @Implementation protected int getCount(long h) { return number(h, "count"); }
    @Implementation protected byte[] getExtraContextId(long h) { return Players.bytes(field(h, "extraContextId")); }
    @Implementation protected int getExtraContextType(long h) { return number(h, "extraContextType"); }
    @Implementation protected int getFilter(long h) { return number(h, "filter"); }
    @Implementation protected byte[] getId(long h) { return Players.bytes(field(h, "id")); }
    @Implementation protected byte[] getName(long h) { return Players.bytes(field(h, "name")); }
    @Implementation protected boolean getPandoraAutoComplete(long h) { return "true".equals(field(h, "autoComplete")); }
    @Implementation protected int getStart(long h) { return number(h, "start"); }
    @Implementation protected int getType(long h) { return number(h, "type"); }
    @Implementation protected byte[] getValue(long h) { return Players.bytes(field(h, "value")); }
    @Implementation protected boolean isUserRequest(long h) { return "true".equals(field(h, "userRequest")); }
}
