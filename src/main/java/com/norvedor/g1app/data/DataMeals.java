/*
 * Holds one data-plan offer: description, months, sums, type, recharge sum and id, all kept as
 * strings. Every field starts as "", so an entry that lacks a key reads as empty text. Under
 * Gson's default naming the field names are the JSON keys, so renaming one loses that value both
 * from the reply and from the cached list.
 */
package com.norvedor.g1app.data;

/**
 * 流量套餐 (getMeals 返回的 data[] 一项); 以 Gson 列表缓存在 prefs "meals"
 */
public class DataMeals {
    private String meals_desc = "";
    private String meals_month = "";
    private String meals_sum = "";
    private String meals_type = "";
    private String recharge_sum = "";
    /**
     * This plan id has the same key name as the meals_id on an order in DataPayItem.
     */
    private String meals_id = "";

    public String getMeals_desc() {
        return meals_desc;
    }

    public void setMeals_desc(String meals_desc) {
        this.meals_desc = meals_desc;
    }

    public String getMeals_month() {
        return meals_month;
    }

    public void setMeals_month(String meals_month) {
        this.meals_month = meals_month;
    }

    public String getMeals_sum() {
        return meals_sum;
    }

    public void setMeals_sum(String meals_sum) {
        this.meals_sum = meals_sum;
    }

    public String getMeals_type() {
        return meals_type;
    }

    public void setMeals_type(String meals_type) {
        this.meals_type = meals_type;
    }

    public String getRecharge_sum() {
        return recharge_sum;
    }

    public void setRecharge_sum(String recharge_sum) {
        this.recharge_sum = recharge_sum;
    }

    public String getMeals_id() {
        return meals_id;
    }

    public void setMeals_id(String meals_id) {
        this.meals_id = meals_id;
    }
}
