/*
 * Gson type token that lets PayListAdapter read the stored meals JSON into a List of DataMeals.
 */
package com.norvedor.g1app.adapter;

import com.google.gson.reflect.TypeToken;
import com.norvedor.g1app.data.DataMeals;

import java.util.List;

class MealsTypeToken extends TypeToken<List<DataMeals>>{
    final PayListAdapter adapter;
    MealsTypeToken(PayListAdapter payListAdapter){
        super();
        adapter = payListAdapter;
    }
}
