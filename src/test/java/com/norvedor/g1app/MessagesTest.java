/*
 * Exercises the system-message list, the circle-message list and the push receiver against a
 * stubbed API. Each screen test gives the stub a canned JSON answer, starts an activity through
 * Robolectric, takes the recorded request with await, and checks its parameters, the rows the
 * adapter renders, or the next started activity. The push tests call MyPushMessageReceiver
 * directly and watch the default EventBus. setUp stores uid "42", which every request is expected
 * to carry, and tearDown stops the stub after each test.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActBlogDetails;
import com.norvedor.g1app.activity.ActMessage;
import com.norvedor.g1app.activity.ActMsgList;
import com.norvedor.g1app.basefunc.MyPushMessageReceiver;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.FrgCarStateData;
import com.ypy.eventbus.EventBus;

/** System messages, circle messages and push. */
public class MessagesTest extends AppTest {

    private ApiStub api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = apiStub();
        // The uid must be in shared preferences before any activity starts, because the requests
        // read it as user_id or userId.
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "42");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Builds one message record whose pub_time is a nested object in epoch milliseconds; msg("1",
     * "old", 1000L) gives an id of "1", content "old" and pub_time {"time":1000}.
     */
    private static String msg(String id, String content, long time) {
        return "{\"id\":\"" + id + "\",\"msg_name\":\"n\",\"msg_content\":\"" + content
                + "\",\"pub_time\":{\"time\":" + time + "}}";
    }

    /**
     * Passes a null convertView, so the adapter inflates a fresh row and the text can be read
     * without the ListView being laid out.
     */
    private static String content(ListView list, int pos) {
        View row = list.getAdapter().getView(pos, null, list);
        return ((TextView) row.findViewById(R.id.tv_message_content)).getText().toString();
    }

    @Test
    public void messagesNewestFirstAndLongPressDeletes() {
        // The records arrive as 1000, 3000, 2000 so the asserts below show that the list is
        // ordered by pub_time, newest first: new, mid, old.
        api.answer("getMessageInfo", "{\"result\":\"1\",\"data\":[" + msg("1", "old", 1000L) + ","
                + msg("3", "new", 3000L) + "," + msg("2", "mid", 2000L) + "]}");
        ActMessage a = Robolectric.buildActivity(ActMessage.class).setup().get();
        assertEquals("42", await(api, "getMessageInfo").params.get("user_id"));
        ListView list = (ListView) a.findViewById(R.id.lv_message);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("new", content(list, 0));
        assertEquals("mid", content(list, 1));
        assertEquals("old", content(list, 2));
        // Position 1 is "mid", whose id is "2"; the view argument can be null because only the
        // position is checked.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // The delete button lives in a popup, found as the latest popup window the application's
        // shadow recorded.
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.btn_pop_delete).performClick();
        ApiStub.Call c = await(api, "deleteMsg");
        assertEquals("2", c.params.get("id"));
        // After the deleteMsg call the row is gone from the adapter, so "old" moves up from
        // position 2 to 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("old", content(list, 1));
    }

    @Test
    public void messageListErrorToasts() {
        // A result of "-1" with data as an object rather than an array takes the failure path,
        // which shows a fixed toast.
        api.answer("getMessageInfo", "{\"result\":\"-1\",\"message\":\"x\",\"data\":{}}");
        Robolectric.buildActivity(ActMessage.class).setup();
        await(api, "getMessageInfo");
        assertEquals("获取消息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleMessagesOpenTheirBlog() {
        api.answer("getMessageCircle", "{\"result\":\"1\",\"data\":["
                + "{\"circleInfoId\":\"77\",\"nickName\":\"Ann\",\"content\":\"liked\"}]}");
        ActMsgList a = Robolectric.buildActivity(ActMsgList.class).setup().get();
        assertEquals("42", await(api, "getMessageCircle").params.get("userId"));
        ListView list = (ListView) a.findViewById(R.id.ptf_lv_list);
        // row 0 is the pull-down header
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_msg_list_name)).getText().toString().contains("Ann"));
        assertEquals("liked", ((TextView) row.findViewById(R.id.tv_msg_list_content)).getText().toString());
        // Clicking the first message row (position 1, after the header) must open ActBlogDetails
        // with that row's circleInfoId "77" as the "blogid" extra.
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActBlogDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("blogid"));
    }

    @Test
    public void pushBindUploadsChannelOnce() {
        // Binding with error code 0 stores "chan-1" as the channel id that uploadChannelId then
        // sends as the setToken "token".
        new MyPushMessageReceiver().onBind(app, 0, "app", "u", "chan-1", "r");
        MyPushMessageReceiver.uploadChannelId(app);
        ApiStub.Call c = await(api, "setToken");
        assertEquals("chan-1", c.params.get("token"));
        assertEquals("42", c.params.get("userId"));
        // A second upload after the first succeeded must send nothing: once settle() returns, the
        // stub still holds exactly one call.
        MyPushMessageReceiver.uploadChannelId(app);
        settle();
        assertEquals(1, api.calls.size());
    }

    @Test
    public void pushNotificationPostsBadgeEvent() {
        Badges bus = new Badges();
        // Unregistering in finally keeps this subscriber off the shared default bus even if the
        // receiver throws, so later tests are not affected.
        EventBus.getDefault().register(bus);
        try {
            new MyPushMessageReceiver().onNotificationArrived(app, "t", "d", "");
        } finally {
            EventBus.getDefault().unregister(bus);
        }
        assertEquals(1, bus.got.size());
        // The arriving notification must post exactly one FrgCarStateData, with code 4021 and
        // state 1.
        assertEquals(4021, bus.got.get(0).getCode());
        assertEquals(1, bus.got.get(0).getState());
    }

    /** Records the car-state events the app posts on its bus. */
    public static class Badges {
        /**
         * Filled by onEvent, which the bus calls for each FrgCarStateData posted while this object
         * is registered.
         */
        final List<FrgCarStateData> got = new ArrayList<FrgCarStateData>();

        public void onEvent(FrgCarStateData data) {
            got.add(data);
        }
    }
}
