package com.xiaomi.minigame.gameplatformlib.feedback.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackCategory;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackType;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackConfigResponse;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDataStorageHelper {

    /**
     * 从缓存加载配置数据
     * @return 配置数据，失败返回null
     */
    public static FeedbackConfigResponse loadConfig() {
        // Any failure, including malformed JSON, is logged and turned into null, so callers need
        // only a null check.
        try {
            String cachedData = CacheManager.getCache().getString("feedback_config", null);
            // A missing key and an empty string both count as no cached config.
            if (TextUtils.isEmpty(cachedData)) {
                LogUtils.d("FeedbackDataStorageHelper", "Load failed: cache is empty");
                return null;
            }

            return GsonUtils.fromJson(cachedData, new TypeToken<FeedbackConfigResponse>() {}.getType());
        } catch (Exception e) {
            LogUtils.e("FeedbackDataStorageHelper", "Load failed from cache", e);
            return null;
        }
    }

    /**
     * Creates a FeedbackCategory object from a set of parameters.
     * @param categoryId The ID of the category.
     * @param categoryName The name of the category.
     * @param typeData A 2D array where each inner array contains a feedback type's ID (index 0) and name (index 1).
     * @param customUrl An optional custom URL for the category.
     * @return A FeedbackCategory object populated with the provided data.
     */
    public static FeedbackCategory createCategory(int categoryId, String categoryName, String[][] typeData, String customUrl) {
        // A null typeData still yields a category with an empty, non-null type list.
        List<FeedbackType> types = new ArrayList<>();
        if (typeData != null) {
            for (String[] row : typeData) {
                // Null rows and rows shorter than two are skipped; entries after index 1 are
                // ignored.
                if (row != null && row.length >= 2) {
                    String id = row[0];
                    String name = row[1];
                    FeedbackType type = new FeedbackType();
                    // A row whose ID is not a decimal int is dropped entirely, e.g. {"x", "Bug"}
                    // adds no type.
                    try {
                        type.setFeedbackTypeID(Integer.parseInt(id));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    type.setFeedbackTypeName(name);
                    types.add(type);
                }
            }
        }
        FeedbackCategory category = new FeedbackCategory();
        category.setFeedbackType(types);
        category.setCategoryID(categoryId);
        category.setCustomURL(customUrl);
        category.setCategoryName(categoryName);
        return category;
    }

    /**
     * Builds a 2D string array for feedback types from string-array resources.
     * @param context The context to access resources.
     * @param startId The starting ID for attaching to the names.
     * @param arrayResId The resource ID of the string-array containing the names.
     * @return A 2D String array where each inner array contains [id, name].
     */
    public static String[][] buildTypeArray(Context context, int startId, int arrayResId) {
        String[] names = context.getResources().getStringArray(arrayResId);
        String[][] result = new String[names.length][2];
        for (int i = 0; i < names.length; i++) {
            // IDs run on from startId: startId 10 with three names gives "10", "11", "12", which
            // createCategory parses back to ints.
            result[i][0] = String.valueOf(startId + i);
            result[i][1] = names[i];
        }
        return result;
    }
}
