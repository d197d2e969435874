/*
 * Covers buying a data plan in ActPay, paying an order in ActOrderDetail through Alipay's PayTask,
 * the grouped order list in ActPayList, and product reservation through ActReserve and
 * ActReserveOK. setUp stores a car IMEI, a SIM number and uid "42", which later appear in request
 * parameters and intents. Most tests give the stub a canned JSON answer, click through the
 * activity and its popups, take the recorded request, and compare its parameters with the extras
 * of the next started activity. Payment results come from PayTask on a worker thread, so
 * payAndJoin waits for that thread before the status text is read.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvedor.g1app.activity.ActOrderDetail;
import com.norvedor.g1app.activity.ActPay;
import com.norvedor.g1app.activity.ActPayList;
import com.norvedor.g1app.activity.ActReserve;
import com.norvedor.g1app.activity.ActReserveOK;
import com.norvedor.g1app.basefunc.IntentUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataUser;
import com.ypy.eventbus.EventBus;

/** Service plans, order creation, paying an order and the order list. */
public class PayTest extends AppTest {

    /**
     * Two plans; the second (m3, 3G, 3 months, 80) is the one the buy test selects.
     */
    private static final String MEALS = "{\"result\":\"1\",\"data\":["
            + "{\"meals_desc\":\"1G\",\"meals_month\":\"1\",\"recharge_sum\":\"30\",\"meals_id\":\"m1\"},"
            + "{\"meals_desc\":\"3G\",\"meals_month\":\"3\",\"recharge_sum\":\"80\",\"meals_id\":\"m3\"}]}";

    private ApiStub api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = apiStub();
        SharePreferUtil.putString(app, "shareprefer_main", "car_imei", "861234567890123");
        SharePreferUtil.putString(app, "shareprefer_main", "car_sim", "1064800000000");
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "42");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private ActPay openPlans() {
        // The answer is set before the activity starts, because setup already sends getMeals;
        // waiting for that call ensures the plan rows exist.
        api.answer("getMeals", MEALS);
        ActPay a = Robolectric.buildActivity(ActPay.class).setup().get();
        await(api, "getMeals");
        return a;
    }

    /**
     * Payment choices are in a popup window, found as the latest one recorded on the application's
     * shadow.
     */
    private static View popupView(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView().findViewById(id);
    }

    @Test
    public void buyPlanCreatesAlipayOrderAndOpensIt() {
        ActPay a = openPlans();
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.llyt_pay_content);
        // One row is inflated per plan, in the order of the JSON array.
        assertEquals(2, rows.getChildCount());
        assertEquals("3G", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_pay_item_product)).getText().toString());
        // Clicking row 1 selects the 3G plan, so the order must carry its price "80" and id "m3".
        rows.getChildAt(1).findViewById(R.id.rlyt_pay_item).performClick();
        a.findViewById(R.id.btn_pay_sure).performClick();
        // Answered before the confirm click that sends insertAliPayOrder; the response holds only
        // a url.
        api.answer("insertAliPayOrder", "{\"result\":\"1\",\"data\":{\"url\":\"order-info\"}}");
        popupView(R.id.btn_pop_pay_confire).performClick();
        ApiStub.Call c = await(api, "insertAliPayOrder");
        assertEquals("80", c.params.get("total_amount"));
        assertEquals("m3", c.params.get("meals_id"));
        // The IMEI is not shown on screen; it comes from the "car_imei" preference stored in
        // setUp.
        assertEquals("861234567890123", c.params.get("imei"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActOrderDetail.class.getName(), next.getComponent().getClassName());
        // Source 0 marks an Alipay order; the extra name "payStutus" is used as the code spells
        // it, with "0" meaning unpaid.
        assertEquals(0, next.getIntExtra("source", -1));
        assertEquals("order-info", next.getStringExtra("url"));
        // The reply has no order id, so the id in the intent must be the one the activity put in
        // its own request.
        assertEquals(c.params.get("order_id"), next.getStringExtra("order_id"));
        assertEquals("0", next.getStringExtra("payStutus"));
    }

    @Test
    public void wechatOrderOpensWithTheIdItSent() {
        api.answer("getMeals", MEALS);
        ActivityController<ActPay> ac = Robolectric.buildActivity(ActPay.class).setup();
        await(api, "getMeals");
        ac.get().findViewById(R.id.btn_pay_sure).performClick();
        ((RadioButton) popupView(R.id.rbtn_pop_wenxin)).setChecked(true);
        popupView(R.id.btn_pop_pay_confire).performClick();
        ApiStub.Call c = await(api, "/insertOrder");
        Intent next = shadowOf(ac.get()).getNextStartedActivity();
        // Choosing the WeChat radio gives source 1, and the intent carries the order_id sent with
        // the "/insertOrder" request.
        assertEquals(1, next.getIntExtra("source", -1));
        assertEquals(c.params.get("order_id"), next.getStringExtra("order_id"));
        ac.destroy();
    }

    @Test
    public void plansWithWifiOffAndNoMobileNetworkSayNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info, setup shows the no-network toast and sends nothing, which
        // is why calls stays empty.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ActivityController<ActPay> ac = Robolectric.buildActivity(ActPay.class).setup();
        assertEquals("网络连接不可用，请检查~~~", ShadowToast.getTextOfLatestToast());
        assertTrue(api.calls.isEmpty());
        ac.destroy();
    }

    @Test
    public void refusedOrderOpensNothing() {
        ActPay a = openPlans();
        a.findViewById(R.id.btn_pay_sure).performClick();
        // A refused order ("-1") shows "生成订单失败", and no order detail screen is opened.
        api.answer("insertAliPayOrder", "{\"result\":\"-1\",\"message\":\"busy\",\"data\":{}}");
        popupView(R.id.btn_pop_pay_confire).performClick();
        await(api, "insertAliPayOrder");
        assertEquals("生成订单失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private ActOrderDetail openOrder(int source) {
        // Alipay (source 0) or WeChat (any other source) is shown as the pay method; pay status
        // "0" makes the order start unpaid.
        IntentUtil.openOrderDetail(app, "1G", "30", "" + System.currentTimeMillis(), "1064800000000",
                source == 0 ? "支付宝" : "微信", "", "", source, "0", "0312153045123", "order-info");
        // openOrderDetail starts the activity from the application, so its intent is taken from
        // the application's shadow and used to build the screen.
        Intent i = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ActOrderDetail.class, i).setup().get();
    }

    /** Clicks pay and waits for the Alipay worker thread the click started. */
    private static void payAndJoin(Activity a) throws InterruptedException {
        // Snapshots the live threads before the click; afterwards each new thread with a default
        // "Thread-" name is joined for up to five seconds, then settle() lets the result reach the
        // screen.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        a.findViewById(R.id.btn_pay_sure).performClick();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(5000);
            }
        }
        settle();
    }

    private static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_order_detail_status)).getText().toString();
    }

    @Test
    public void payOrderStaysUnpaidUnlessAlipayAnswers9000() throws Exception {
        ActOrderDetail a = openOrder(0);
        assertEquals("待支付", status(a));
        // Without a queued result the payment is not successful, so the status stays "待支付" and the
        // pay button remains visible.
        payAndJoin(a);
        assertEquals("待支付", status(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_pay_sure).getVisibility());
        // Only the Alipay result status "9000" marks the order "已支付" and hides the pay button.
        PayTask.setNextResultStatusForTest("9000");
        payAndJoin(a);
        assertEquals("已支付", status(a));
        assertEquals(View.GONE, a.findViewById(R.id.btn_pay_sure).getVisibility());
    }

    @Test
    public void orderListGroupsPendingPaidAndClosed() {
        // p1 is unpaid and expires in an hour, d1 is paid, and x1 is unpaid but expired an hour
        // ago.
        long now = System.currentTimeMillis();
        api.answer("queryOrder", "{\"result\":\"1\",\"data\":["
                + order("p1", "0", now - 60000, now + 3600000) + ","
                + order("d1", "1", now - 120000, now - 1000) + ","
                + order("x1", "0", now - 7200000, now - 3600000) + "]}");
        ActPayList a = Robolectric.buildActivity(ActPayList.class).setup().get();
        ApiStub.Call c = await(api, "queryOrder");
        assertEquals("42", c.params.get("user_id"));
        ListView list = (ListView) a.findViewById(R.id.lv_paylist);
        // Five rows: the "待支付" header, p1, the "充值记录" header, d1 as "已支付" and x1 as "交易关闭", so an
        // expired unpaid order is listed as closed.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("待支付", headerText(list, 0));
        assertEquals("充值记录", headerText(list, 2));
        assertEquals("已支付", rowClose(list, 3));
        assertEquals("交易关闭", rowClose(list, 4));
        // a closed order and a header open nothing; a pending order opens its detail
        list.performItemClick(null, 4, 4);
        list.performItemClick(null, 0, 0);
        // Neither the closed row nor the header at position 0 started an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActOrderDetail.class.getName(), next.getComponent().getClassName());
        // The pending order opens its detail with its own id and the source parsed from the JSON.
        assertEquals("p1", next.getStringExtra("order_id"));
        assertEquals(0, next.getIntExtra("source", -1));
    }

    /**
     * Every order shares source "0", amount "30" and plan "m1"; the times are nested {"time":
     * millis} objects like the server's.
     */
    private static String order(String id, String status, long time, long expire) {
        return "{\"order_id\":\"" + id + "\",\"pay_status\":\"" + status + "\",\"source\":\"0\",\"total_amount\":\"30\","
                + "\"imei\":\"861234567890123\",\"meals_id\":\"m1\",\"url\":\"u\",\"order_time\":{\"time\":" + time
                + "},\"expire_time\":{\"time\":" + expire + "}}";
    }

    /**
     * Section headers show their title in tv_paylist_item_payed_descirbe, which is read from a
     * freshly inflated view.
     */
    private static String headerText(ListView list, int pos) {
        View v = list.getAdapter().getView(pos, null, list);
        return ((TextView) v.findViewById(R.id.tv_paylist_item_payed_descirbe)).getText().toString();
    }

    /**
     * Order rows show their paid or closed state in tv_pay_close.
     */
    private static String rowClose(ListView list, int pos) {
        View v = list.getAdapter().getView(pos, null, list);
        return ((TextView) v.findViewById(R.id.tv_pay_close)).getText().toString();
    }

    @Test
    public void reserveProductSendsChoiceAndContact() {
        // The saved user supplies the contact name, the phone, and the address as province
        // followed by city.
        DataUser u = new DataUser();
        u.setUserNink("Bob");
        u.setUserName("13800000000");
        u.setUserProv("浙江");
        u.setUserCity("杭州");
        SharePreferUtil.saveUser(app, u);
        ActReserve r = Robolectric.buildActivity(ActReserve.class).setup().get();
        // Two presses raise the quantity to 3, which is sent as "number".
        r.findViewById(R.id.iv_plus_pcs).performClick();
        r.findViewById(R.id.iv_plus_pcs).performClick();
        ((RadioButton) r.findViewById(R.id.rb_type_blue)).setChecked(true);
        r.findViewById(R.id.btn_reserve_confirm).performClick();
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(ActReserveOK.class.getName(), next.getComponent().getClassName());
        ActReserveOK ok = Robolectric.buildActivity(ActReserveOK.class, next).setup().get();
        assertEquals("13800000000", text(ok, R.id.et_reserve_phone_detail));
        assertEquals("浙江杭州", text(ok, R.id.et_reserve_address_detail));
        // Answered only after ActReserveOK is built, since the request is sent when the complete
        // button is pressed.
        api.answer("/ibs_frame/ibs/back/insertReProduct",
                "{\"result\":\"1\",\"data\":{\"dataCode\":\"200\",\"dataString\":\"ok\"}}");
        Events bus = new Events();
        // Registered around the click and unregistered in finally, so the default bus holds no
        // subscriber after this test.
        EventBus.getDefault().register(bus);
        try {
            ok.findViewById(R.id.btn_reserve_complete).performClick();
            ApiStub.Call c = await(api, "insertReProduct");
            assertEquals("Bob", c.params.get("name"));
            assertEquals("3", c.params.get("number"));
            // Checking the blue radio is sent as color "3".
            assertEquals("3", c.params.get("color"));
            assertEquals("13800000000", c.params.get("phone"));
        } finally {
            EventBus.getDefault().unregister(bus);
        }
        // A successful reservation posts exactly one Integer event, 5, and finishes the screen.
        assertEquals(Arrays.asList(5), bus.codes);
        assertTrue(ok.isFinishing());
    }

    /** Records the Integer events the app posts on its bus. */
    public static class Events {
        /**
         * Filled by onEvent, which the bus calls for each Integer posted while this object is
         * registered.
         */
        final List<Integer> codes = new ArrayList<Integer>();

        public void onEvent(Integer code) {
            codes.add(code);
        }
    }

    private static String text(Activity a, int id) {
        // Reads the current text of a TextView (or an EditText) by id, for the filled-in fields on
        // ActReserveOK.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
