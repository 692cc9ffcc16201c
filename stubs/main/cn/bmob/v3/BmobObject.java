// Stand-in for the Bmob cloud data SDK: rows kept per table in this process as Gson JSON.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BmobObject {
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    /** The rows of a table, seeded on first access from the resource /bmob/<table>.json if present. */
    static synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = TABLES.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            InputStream in = BmobObject.class.getResourceAsStream("/bmob/" + name + ".json");
            if (in != null) {
                for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    if (!row.has("objectId")) row.addProperty("objectId", newId());
                    rows.add(row);
                }
            }
            TABLES.put(name, rows);
        }
        return rows;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    public void save(SaveListener<String> listener) {
        synchronized (BmobObject.class) {
            objectId = newId();
            table(getClass().getSimpleName()).add(new Gson().toJsonTree(this).getAsJsonObject());
        }
        // The listener runs on the calling thread before save returns. In the Bmob SDK, save
        // answers only after a network round trip.
        listener.done(objectId, null);
    }

    public void update(String objectId, UpdateListener listener) {
        boolean found = false;
        synchronized (BmobObject.class) {
            List<JsonObject> rows = table(getClass().getSimpleName());
            for (int i = 0; i < rows.size(); i++) {
                if (objectId.equals(rows.get(i).get("objectId").getAsString())) {
                    JsonObject row = new Gson().toJsonTree(this).getAsJsonObject();
                    row.addProperty("objectId", objectId);
                    rows.set(i, row);
                    found = true;
                    break;
                }
            }
        }
        listener.done(found ? null : new BmobException(101, "object not found for " + objectId));
    }
}
