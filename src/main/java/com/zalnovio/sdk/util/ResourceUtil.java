/*
 * Finds Android resource ids by type and name through Resources.getIdentifier and stores each
 * answer in a static map, so later lookups of the same name skip the search. Each typed getter
 * passes its resource type to the shared private lookup. getString turns a name into text using
 * the SDK's activity, or its application if the activity is gone.
 */
package com.zalnovio.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import com.zalnovio.sdk.AwInSDK;

import java.util.HashMap;

public class ResourceUtil {

    /**
     * Keys have the form "type_name", for example "style_aw_dialog_custom_no_black_bg". The map
     * lasts for the whole process and nothing here clears it.
     */
    private static final HashMap<String, Integer> idMap = new HashMap<>();

    public static int getAnimId(Context context, String name) {
        return getIdByName(context, "anim", name);
    }

    public static int getAttrId(Context context, String name) {
        return getIdByName(context, "attr", name);
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, "color", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    /**
     * 获取 resource.id
     */
    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    /**
     * 按资源类型和名称查找资源 id，并缓存查找结果
     */
    private static int getIdByName(Context context, String className, String name) {
        // A key counts as a cache hit whenever it maps to a non-null value. A stored zero also
        // counts, so a name that was not found is never searched again.
        int resID = 0;
        String key = className + "_" + name;
        boolean needNetIt = true;
        if (!Kits.Empty.check(idMap)) {
            boolean containsKey = idMap.containsKey(key);
            if (containsKey) {
                Integer cached = idMap.get(key);
                if (cached != null) {
                    needNetIt = false;
                    resID = cached;
                }
            }
        }
        if (needNetIt) {
            // The package always comes from the given context, even when the resources fall back
            // to the SDK activity below.
            String packageName = context.getPackageName();

            Resources resources = null;
            // Uses the caller's resources while its context is alive; otherwise it uses the SDK's
            // current activity.
            if (!ContextUtil.isDestroy(context) && context.getResources() != null) {
                resources = context.getResources();
            } else {
                resources = AwInSDK.mActivity.getResources();
            }

            resID = resources.getIdentifier(name, className, packageName);

            idMap.put(key, resID);

        }
        return resID;
    }

    /**
     * 获取 layout
     */
    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getMipmapId(Context context, String name) {
        return getIdByName(context, "mipmap", name);
    }

    public static int getRawId(Context context, String name) {
        return getIdByName(context, "raw", name);
    }


    /**
     * Returns the empty string only when both the activity and the application are destroyed.
     */
    public static String getString(String name) {
        String resultStr = "";
        if (ContextUtil.isDestroy(AwInSDK.mActivity)) {
            if (ContextUtil.isDestroy(AwInSDK.mApplication)) {
                return resultStr;
            }
            int id = ResourceUtil.getStringId(AwInSDK.mApplication, name);
            resultStr = AwInSDK.mApplication.getString(id);
        } else {
            int id = ResourceUtil.getStringId(AwInSDK.mActivity, name);
            resultStr = AwInSDK.mActivity.getString(id);
        }
        return resultStr;
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, "string", name);
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    public static int getStyleableId(Context context, String name) {
        return getIdByName(context, "styleable", name);
    }

}
