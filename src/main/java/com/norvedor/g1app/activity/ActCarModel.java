/*
 * Shows a car model list sorted by pinyin, with a letter side bar for jumping between sections.
 * onCreate sets up the title bar, loads the cached car types and user from preferences, and POSTs
 * to getCarList through xUtils HttpUtils, with CarModelRequestCallback handling the reply.
 * initViews builds the list from the "initial" values of the cached car types. refreshCarList
 * builds it from whatever initialsList holds at that moment. Both paths go through
 * buildModelItems, sort with PinyinComparator, and attach a new CarListAdapter, each with its own
 * listener classes.
 */
package com.norvedor.g1app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.norvedor.g1app.R;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.HttpUtilsHelper;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.CarModelForParse;
import com.norvedor.g1app.data.DataAllCarType;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ActCarModel extends Activity {
    private final String tag = getClass().getSimpleName();

    private com.norvedor.g1app.widget.CharacterParser pinyinConverter;
    private List<com.norvedor.g1app.widget.CarItem> carModelItems;
    private TextView titleText;
    private ImageView backButton;
    private com.norvedor.g1app.widget.PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView letterDialogText;
    com.norvedor.g1app.adapter.CarListAdapter carAdapter;
    ListView carListView;

    DataAllCarType carTypeData;
    List<CarModelForParse.Datas> carDatas;
    Map<String, String> carNameMap;
    DataUser userData;

    List<String> carNameList = new ArrayList<>();
    List<String> pinyinList = new ArrayList<>();
    List<String> initialsList = new ArrayList<>();


    private String carListUrl = "ibs_frame/ibs/getCarList";

    /**
     * Makes one CarItem per input string. Each string is passed to a, and b receives the
     * upper-cased first letter of its pinyin from CharacterParser.getSelling, or "#" when that
     * character is not A to Z. For example, a name whose pinyin starts with "b" gets "B", and one
     * that starts with a digit gets "#".
     */
    private List<com.norvedor.g1app.widget.CarItem> buildModelItems(String[] list) {
        List<com.norvedor.g1app.widget.CarItem> items = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            com.norvedor.g1app.widget.CarItem carItem = new com.norvedor.g1app.widget.CarItem();
            carItem.a(list[i]);
            //get initial
            String localestr = pinyinConverter.getSelling(list[i]).substring(0, 1).toUpperCase();
            if (localestr.matches("[A-Z]")) {
                carItem.b(localestr.toUpperCase());
            } else {
                carItem.b("#");
            }
            items.add(carItem);
        }
        return items;
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.r_tv_title_text);
        titleText.setText(R.string.carmodel);
        backButton = (ImageView) findViewById(R.id.r_ib_title_left);
        backButton.setOnClickListener(new CarModelBackClickListener(this));
    }

    /**
     * Uses carTypeData, so it needs the cached car types that onCreate loads.
     */
    final void initViews() {
        pinyinConverter = com.norvedor.g1app.widget.CharacterParser.getInstance();
        pinyinComparator = new com.norvedor.g1app.widget.PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        letterDialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(letterDialogText);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new CarModelSectionListener(this));
        carListView = (ListView) findViewById(R.id.country_lvcountry);
        carListView.setOnItemClickListener(new CarModelMapItemClickListener(this));
        // Adds one "initial" value per cached car entry to initialsList, which is appended to
        // rather than cleared.
        for (int i = 0; i < carTypeData.getCarDataList().size(); i++) {
            initialsList.add(carTypeData.getCarDataList().get(i).get("initial"));
        }
        carModelItems = buildModelItems(initialsList.toArray(new String[carTypeData.getCarDataList().size()]));
        // Sorted before the adapter is created, so the list shows items in PinyinComparator order.
        Collections.sort(carModelItems, pinyinComparator);
        carAdapter = new com.norvedor.g1app.adapter.CarListAdapter(ActCarModel.this, carModelItems, carListView);
        carListView.setAdapter(carAdapter);
    }

    private void loadCarList() {
        HttpUtilsHelper.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, AppBmap.getInstance().getApiUrl() + carListUrl, new CarModelRequestCallback(this));
    }

    List<Map<String, String>> carRecords = new ArrayList<>();

    /**
     * Rebuilds the whole list from initialsList as it stands, without reading carTypeData. The
     * side bar and item clicks get different listener classes from those set in initViews.
     */
    final void refreshCarList() {
        pinyinConverter = com.norvedor.g1app.widget.CharacterParser.getInstance();
        pinyinComparator = new com.norvedor.g1app.widget.PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        letterDialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(letterDialogText);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new CarModelSectionScrollListener(this));
        carListView = (ListView) findViewById(R.id.country_lvcountry);
        carListView.setOnItemClickListener(new CarModelListItemClickListener(this));
        carModelItems = buildModelItems(initialsList.toArray(new String[initialsList.size()]));
        Collections.sort(carModelItems, pinyinComparator);
        carAdapter = new com.norvedor.g1app.adapter.CarListAdapter(ActCarModel.this, carModelItems, carListView);
        carListView.setAdapter(carAdapter);
    }

    /**
     * The cached data is loaded before the request is sent, so carTypeData and userData are
     * already set when CarModelRequestCallback runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_carmodel);
        initTitleBar();
        carTypeData = SharePreferUtil.loadCarType(ActCarModel.this);
        userData = SharePreferUtil.loadUser(ActCarModel.this);
        loadCarList();
    }

}
