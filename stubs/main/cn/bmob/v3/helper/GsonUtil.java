// Stand-in for the Bmob cloud data SDK: JSON helper.
package cn.bmob.v3.helper;

import com.google.gson.Gson;

public class GsonUtil {
    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }
}
