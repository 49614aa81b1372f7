/*
 * Turns one JSON group object into a category label plus the crop items under it. The constructor
 * reads "fenlei" and the "plants" array and passes both, with the caller's position index, to
 * parseCropsInGroup. That method stamps every item with the label, the index and a first-in-group
 * flag. parseCrops builds the same items without these stamps.
 */
package com.telrivel.florist.question.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CropGroupModel {

    //region properties

    /**
     * 分类名称
     */
    public String category;

    public int order;

    public int index;

    /**
     * 花草
     */
    public final ArrayList<CropItemModel> crops = new ArrayList<>();

    //endregion properties

    //region ctor

    /**
     * 初始化
     *
     * @param data 数据
     */
    public CropGroupModel(JSONObject data, int index) {

        // Any exception, including one from a null data object, is swallowed here, leaving
        // category null, index 0 and crops empty.
        try {

            this.category = data.optString("fenlei", "");

            JSONArray crops = data.optJSONArray("plants");
            this.index = index;
            this.crops.addAll(parseCropsInGroup(crops, this.category, index));

        } catch (Exception e) {
        }
    }
    //endregion ctor

    //region public method

    public  static ArrayList<CropItemModel> parseCrops(JSONArray cropsArray) {
        ArrayList<CropItemModel> crops = new ArrayList<>();

        // A missing array yields an empty list, never null.
        if (null != cropsArray) {

            for (int i = 0; i < cropsArray.length(); i++) {
                crops.add(new CropItemModel(cropsArray.optJSONObject(i)));
            }
        }


        return crops;
    }

    public static ArrayList<CropItemModel> parseCropsInGroup(JSONArray cropsArray, String fenLei, int index) {
        ArrayList<CropItemModel> crops = new ArrayList<>();

        if (null != cropsArray) {

            for (int i = 0; i < cropsArray.length(); i++) {
                CropItemModel crop = new CropItemModel(cropsArray.optJSONObject(i));
                crop.fenlei = fenLei;
                crop.index = index;
                // Only element 0 of each group gets isFirst true, e.g. a three-item group gives
                // true, false, false.
                crop.isFirst = (i == 0);
                crops.add(crop);
            }
        }

        return crops;
    }

    //endregion public method
}
