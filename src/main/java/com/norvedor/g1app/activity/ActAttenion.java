/*
 * Shows either the users the current user follows or the current user's fans, chosen by the
 * isAttention extra (default true), as a pinyin-sorted list with a letter side bar.
 * loadAttentionData empties the parallel name, logo, user id and attention id lists, then posts
 * the user id to getUserAttentionInfo or getUserFanInfo, with replies going to
 * AttentionLoadCallback. initViews turns the four lists into DataAttention items, sorts them,
 * attaches AttentionAdapter and saves the user-to-attention map in the stored user. An Integer
 * posted on EventBus triggers a reload; registration happens in onCreate and unregistration in
 * onDestroy.
 */
package com.norvedor.g1app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.adapter.AttentionAdapter;
import com.norvedor.g1app.basefunc.AppUtils;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataAttention;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;
import com.norvedor.g1app.widget.CharacterParser;
import com.norvedor.g1app.widget.PinyinComparator2;
import com.norvedor.g1app.widget.PinyinHelper;
import com.norvedor.g1app.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注列表
 */
public class ActAttenion extends BaseActivity implements View.OnClickListener {


    private ImageView backButton;
    private CharacterParser characterParser;
    private PinyinComparator2 pinyinComparator;
    private SideBar sideBar;
    private TextView dialogText;
    List<DataAttention> attentionList;

    List<DataAttention> displayList;
    AttentionAdapter adapter;
    /***
     * 关注展示列表
     */
    ListView listView;
    private View rootLayout;
    private final String className = getClass().getSimpleName();

    private TextView titleText;
    private DataUser currentUser;

    /**
     * Four parallel lists read together by index: entry i of each describes the same person. All
     * four are emptied before every request.
     */
    List<String> nameList = new ArrayList<String>();
    List<String> logoList = new ArrayList<String>();
    List<String> userIdList = new ArrayList<String>();
    List<String> attentionIdList = new ArrayList<String>();

    /**
     * 关注ID和用户ID的Map
     */
    private Map<String, String> userAttentionMap = new HashMap<String, String>();
    /**
     * The same userAttentionMap object is appended once per person, so every element refers to one
     * shared map; initViews saves this list into the user record.
     */
    private List<Map<String, String>> attentionMapList = new ArrayList<Map<String, String>>();
    private int lastIndex = -1;


    /**
     * Handed to AttentionAdapter in initViews.
     */
    private Handler handler = new AttentionRemoveHandler(this);
    /**
     * 关注列表数据的请求
     */
    private ResultCallback requestCallback = new AttentionLoadCallback(ActAttenion.this);
    /**
     * Read from the intent in onCreate before the first load; it picks the endpoint, the title and
     * the background.
     */
    private boolean isAttention;

    /***
     * 根据网路的数据填充关注对象列表
     *
     * @param nameList
     * @param logoList
     * @param userIdList
     * @param attentionIdList
     * @return
     */
    private List<DataAttention> buildAttentionList(String[] nameList, String[] logoList, String[] userIdList, String[] attentionIdList) {

        // 构建一个对象列表的结果
        List<DataAttention> attentions = new ArrayList<DataAttention>();

        //使用对应列表上面的数据进行填充
        for (int i = 1; i <= nameList.length; i++) {
            //创建关注对象
            DataAttention dataAttention = new DataAttention();
            // i runs from 1 to the length and index i-1 is read, so every array must be at least
            // as long as nameList.
            dataAttention.setName(nameList[i - 1]);
            dataAttention.setUserLogo(logoList[i - 1]);
            dataAttention.setPubUserId(userIdList[i - 1]);
            //当前的关注id
            dataAttention.setmAttentionID(attentionIdList[i - 1]);
            //更新用户关注的集合
            this.userAttentionMap.put(dataAttention.getPubUserId(), dataAttention.getmAttentionID());
            //加载用户关注的列表集合
            this.attentionMapList.add(this.userAttentionMap);
            // A repeated pubUserId overwrites its earlier attention id in the map, while the
            // person still gets a list entry. The sort key is the first pinyin character in upper
            // case: A to Z becomes the section letter, anything else goes under "#". If getPinyin
            // returns an empty string, substring(0, 1) throws.
            String id = nameList[i - 1];
            String pinyin = PinyinHelper.getPinyin(id);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                dataAttention.setSortLetters(sortString.toUpperCase());
            } else {
                dataAttention.setSortLetters("#");
            }

            attentions.add(dataAttention);
        }

        return attentions;
    }

    /***
     * 请求数据
     */
    private void loadAttentionData() {
        // 列表数据的清空
        if (displayList != null && displayList.size() > 0) {
            // Clearing before the request stops a reload from adding to the previous result.
            displayList.clear();
        }
        if (nameList != null && nameList.size() > 0) {
            nameList.clear();
        }
        if (logoList != null && logoList.size() > 0) {
            logoList.clear();
        }
        if (userIdList != null && userIdList.size() > 0) {
            userIdList.clear();
        }
        if (attentionIdList != null
                && attentionIdList.size() > 0) {
            attentionIdList.clear();
        }
        userAttentionMap.clear();
        attentionMapList.clear();

        // 准备网络请求参数
        Map<String, Object> map = new HashMap<String, Object>();

        // Only the current user's id is sent, and the same parameters serve both endpoints.
        map.put("userId", UserUtils.getUid(getApplicationContext()));
        NetworkRequest request = new NetworkRequest(ActAttenion.this, requestCallback);
        //使用关注或者粉丝的请求地址
        String address = isAttention ? "getUserAttentionInfo" : "getUserFanInfo";
        request.postBuffer(address, map);
    }

    /***
     * 初始化界面
     */
    final void initViews() {
        //中文解析者，或者叫工具类
        characterParser = CharacterParser.getInstance();
        //拼音比较器
        pinyinComparator = new PinyinComparator2();
        sideBar = (SideBar) findViewById(R.id.attention_sidrbar);
        dialogText = (TextView) findViewById(R.id.attention_dialog);
        //设置viewDialog
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new AttentionLetterListener(this));

        //原始数据编码为最终的List集合
        int size = this.nameList.size();
        // toArray with a presized String array returns that array, so the casts hold; all four
        // arrays take nameList's size.
        attentionList = this.buildAttentionList((String[]) nameList.toArray(new String[size]),
                (String[]) logoList.toArray(new String[size]),
                (String[]) userIdList.toArray(new String[size]),
                (String[]) attentionIdList.toArray(new String[size]));
        //List集合进行拼音的排序
        Collections.sort(attentionList, pinyinComparator);
        // The adapter receives the sorted items, the raw nameList, the remove handler and the list
        // view itself.
        adapter = new AttentionAdapter(this, attentionList,
                nameList, handler, listView, isAttention);
        listView.setAdapter(adapter);
        //更新本地记录集合的数据
        currentUser.setmAttentionList(this.attentionMapList);
        // Saves the user record after the attention map list is set, so the stored copy matches
        // this load.
        SharePreferUtil.saveUser(getApplicationContext(), currentUser);
        System.out.println("关注数据=" + attentionList);
    }

    /**
     * ActAttentionList onClick
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_ib_title_left:
                this.finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_attention_main);
        displayList = new ArrayList<DataAttention>();
        currentUser = SharePreferUtil.loadUser(this);
        backButton = (ImageView) findViewById(R.id.r_ib_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView1);
        // Must be read before loadAttentionData, which chooses the endpoint from it.
        isAttention = getIntent().getBooleanExtra("isAttention", true);
        loadAttentionData();
        titleText = (TextView) findViewById(R.id.r_tv_title_text);
        titleText.setText(isAttention ? R.string.my_attention : R.string.my_fans);
        // Pairs with the unregister call in onDestroy; onEvent(Integer) is the method EventBus
        // calls for Integer events.
        EventBus.getDefault().register(this);
        rootLayout = findViewById(R.id.llyt_attention);
        AppUtils.setBackgroundResource(getApplicationContext(),
                rootLayout, isAttention ? R.drawable.attentionbg : R.drawable.fansbg);
    }

    /**
     * Any Integer event reloads the list, and its value is ignored.
     */
    public void onEvent(Integer num) {
        LogUtil.information(className, "onEvent");
        loadAttentionData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and releases the root view's resources through AppUtils before
        // super.onDestroy runs.
        EventBus.getDefault().unregister(this);
        if (rootLayout != null) {
            AppUtils.releaseView(rootLayout);
        }
        super.onDestroy();
    }

}
