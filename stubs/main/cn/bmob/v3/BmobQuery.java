// Stand-in for the Bmob cloud data SDK: equality queries over the in-process tables.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, JsonElement> where = new LinkedHashMap<>();
    private int limit = Integer.MAX_VALUE;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.put(key, new Gson().toJsonTree(value));
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> cls = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        synchronized (BmobObject.class) {
            for (JsonObject row : BmobObject.table(cls.getSimpleName())) {
                if (list.size() >= limit) break;
                if (where.entrySet().stream().allMatch(w -> w.getValue().equals(row.get(w.getKey())))) list.add(gson.fromJson(row, cls));
            }
        }
        // done runs at once here, before findObjects returns, and never gets an error, unlike
        // Bmob, which queries its cloud and calls back later.
        listener.done(list, null);
    }
}
