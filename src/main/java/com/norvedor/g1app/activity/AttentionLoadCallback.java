/*
 * Parses the followed-users response into DataAttention entries, appends them to the display list,
 * copies name, logo, user id and attention id into four parallel lists, and then builds the views.
 * Errors are ignored.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.data.DataAttention;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.widget.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AttentionLoadCallback implements ResultCallback{
    final ActAttenion attention;

    AttentionLoadCallback(ActAttenion attention) {
        this.attention = attention;
    }

    @Override
    public void onSuccess(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            DataAttention attentionData = new DataAttention();
            attentionData.setmNickName(object.getString("nickName"));
            // The index letter is the first character of the nickname's pinyin, so getPinyin must
            // return at least one character or charAt throws.
            attentionData.setIndex(String.valueOf(PinyinHelper.getPinyin(attentionData.getmNickName()).charAt(0)));
            attentionData.setmSignature(object.getString("signature"));
            attentionData.setmAttentionID(object.getString("attentionId"));
            attentionData.setPubUserId(object.getString("userId"));
            attentionData.setLogo(object.getString("logo"));
            attention.displayList.add(attentionData);
        }

        // This loop walks the whole display list, so the parallel lists match it position by
        // position only if all were empty beforehand; initViews runs after they are filled.
        for (int i = 0; i < attention.displayList.size(); i++) {
            attention.nameList.add(attention.displayList.get(i).getmNickName());
            attention.logoList.add(attention.displayList.get(i).getLogo());
            attention.userIdList.add(attention.displayList.get(i).getPubUserId());
            attention.attentionIdList.add(attention.displayList.get(i).getmAttentionID());
        }
        attention.initViews();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onNetworkError(String errror) {

    }
}
