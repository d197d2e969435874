/*
 * Robolectric tests of the community screens, run as user u1 "Me", who is stored both as the saved
 * user and as the uid preference before each test. Each test registers JSON answers with
 * api.answer before the action that sends the request, then checks the parameters of the call that
 * await returns and what the screen shows. Activities are built through open, which keeps every
 * controller so stop can destroy them after the test; feed tests reach FrgCommunity through
 * openFeed on FrgActMain. Where a request repeats, api.calls is cleared first so that the earlier
 * call of that name is not the one checked.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActAllDetails;
import com.norvedor.g1app.activity.ActAddFriend;
import com.norvedor.g1app.activity.ActAttenion;
import com.norvedor.g1app.activity.ActBlogDetails;
import com.norvedor.g1app.activity.ActUserBlogList;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.listview.RefreshListView;
import com.norvedor.g1app.fragment.FrgActMain;
import com.norvedor.g1app.fragment.FrgCommunity;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.DesCipher;

/** The community: feed, post details, comments, likes, follows, users' pages, friends. */
public class CommunityTest extends AppTest {

    private ApiStub api;
    /**
     * The Robolectric application, fetched when each test instance is created.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The saved user and the uid preference both hold u1, the id the tests expect as userId; the
     * api must be running before any screen opens.
     */
    @Before
    public void signIn() throws Exception {
        DataUser me = new DataUser();
        me.setUserID("u1");
        me.setUserNink("Me");
        SharePreferUtil.saveUser(app, me);
        SharePreferUtil.putString(app, "shareprefer_main", "uid", "u1");
        api = apiStub();
    }

    /** The screens a test built, destroyed after it so that none stays on the event bus. */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /**
     * Every built screen is destroyed before the api stops; a test that destroys its screen itself
     * removes it from the list first.
     */
    @After
    public void stop() {
        for (ActivityController<?> c : screens) {
            c.destroy();
        }
        api.stop();
    }

    /**
     * setup takes the activity through create, start and resume; intent may be null, as for
     * ActAddFriend.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c;
    }

    /**
     * Ids and text go in unescaped, so they must not contain quotes or backslashes; every comment
     * gets the same time.
     */
    static String comment(String id, String uid, String nick, String text) {
        return "{\"commentId\":\"" + id + "\",\"type\":\"1\",\"content\":\"" + text + "\",\"userId\":\"" + uid
                + "\",\"nickName\":\"" + nick + "\",\"commentTime\":{\"time\":1500000000000}}";
    }

    /**
     * extra is pasted before the closing brace and must start with a comma. Where it repeats a key
     * such as nickName or praiseNum, the tests expect the repeated value on screen.
     */
    static String blog(String id, String uid, String extra) {
        return "{\"circleInfoId\":\"" + id + "\",\"userId\":\"" + uid + "\",\"nickName\":\"Ann\",\"content\":\"Hello road\","
                + "\"praiseNum\":\"1\",\"commentCount\":\"2\",\"pubTime\":{\"time\":1500000000000}" + extra + "}";
    }

    /**
     * Post b7 by u2 has two images, only the second with a thumbnail, one liker u3, and comments
     * c1 by Ann and c2 by u1, so one comment is the user's own; the request is checked to ask for
     * b7.
     */
    private ActBlogDetails openDetails() {
        api.answer("getCircleInfoDetail", "{\"result\":\"1\",\"data\":" + blog("b7", "u2",
                ",\"imageList\":[{\"url\":\"" + api.url() + "a.jpg\",\"thumbnailUrl\":\"\"},{\"url\":\""
                        + api.url() + "b.jpg\",\"thumbnailUrl\":\"" + api.url() + "b_s.jpg\"}],\"praise\":[{\"userId\":\"u3\",\"nickName\":\"Liz\"}],\"comment\":["
                        + comment("c1", "u2", "Ann", "nice") + "," + comment("c2", "u1", "Me", "mine") + "]") + "}");
        Intent i = new Intent(app, ActBlogDetails.class).putExtra("blogid", "b7").putExtra("position", 3);
        ActBlogDetails a = open(ActBlogDetails.class, i).get();
        assertEquals("b7", await(api, "getCircleInfoDetail").params.get("circleInfoId"));
        return a;
    }

    private static LinearLayout comments(Activity a) {
        return (LinearLayout) a.findViewById(R.id.ll_blog_comment);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Two comments and one liker avatar come from the answer. Clicking image 1 opens the viewer at
     * that index with the full URL list, and its label counts from 1, giving "2 / 2".
     */
    @Test
    public void postDetailsShowAuthorCommentsAndLikers() {
        ActBlogDetails a = openDetails();
        assertEquals("Ann", text(a.getWindow().getDecorView(), R.id.tv_blog_username));
        assertEquals("Hello road", text(a.getWindow().getDecorView(), R.id.tv_blog_content));
        assertEquals(2, comments(a).getChildCount());
        assertEquals("nice", text(comments(a).getChildAt(0), R.id.tv_content_text));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_praise_num));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_users_avatar)).getChildCount());

        ViewGroup images = (ViewGroup) a.findViewById(R.id.rl_content_images);
        assertEquals(2, images.getChildCount());
        images.getChildAt(1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ActAllDetails.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(api.url() + "b.jpg", viewer.getStringArrayListExtra("imageUrls").get(1));
        Activity v = open(ActAllDetails.class, viewer).get();
        assertEquals("2 / 2", text(v.getWindow().getDecorView(), R.id.tv_photodetail_index));
    }

    /**
     * Ten comments fill a page, which shows the more button. Each click asks for the next page, 2
     * then 3, and page 2 is appended, giving 20 rows.
     */
    @Test
    public void moreCommentsLoadsTheNextPageEachTime() {
        StringBuilder ten = new StringBuilder();
        for (int n = 0; n < 10; n++) {
            ten.append(n > 0 ? "," : "").append(comment("c" + n, "u2", "Ann", "t" + n));
        }
        api.answer("getCircleInfoDetail", "{\"result\":\"1\",\"data\":" + blog("b7", "u2", ",\"comment\":[" + ten + "]") + "}");
        Intent i = new Intent(app, ActBlogDetails.class).putExtra("blogid", "b7");
        ActBlogDetails a = open(ActBlogDetails.class, i).get();
        await(api, "getCircleInfoDetail");
        View more = a.findViewById(R.id.btn_blogdetail_comment_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        api.answer("getCommentByCircleInfoId", "{\"result\":\"1\",\"data\":[" + ten + "]}");
        more.performClick();
        assertEquals("2", await(api, "getCommentByCircleInfoId").params.get("currentPage"));
        assertEquals(20, comments(a).getChildCount());
        // Cleared so await finds the page-3 call rather than the page-2 one.
        api.calls.clear();
        more.performClick();
        assertEquals("3", await(api, "getCommentByCircleInfoId").params.get("currentPage"));
    }

    /**
     * Text is sent as the hex of its bytes, and a new comment goes to the top, so rows then read
     * Good, nice, mine. Replying to row 1 sends u2, u1 and the hex of both texts, and puts "回复Ann:
     * Thanks" at the top. Row 3 is then c2, whose popup delete sends c2 with type 1 and removes a
     * row.
     */
    @Test
    public void commentReplyAndDeleteOwnComment() {
        ActBlogDetails a = openDetails();
        ((EditText) a.findViewById(R.id.edit_main_comment)).setText("Good");
        a.findViewById(R.id.btn_main_comment_send).performClick();
        ApiStub.Call c = await(api, "addComment");
        assertEquals(DesCipher.bytesToHex("Good".getBytes()), c.params.get("content"));
        assertEquals(3, comments(a).getChildCount());
        assertEquals("Good", text(comments(a).getChildAt(0), R.id.tv_content_text));

        comments(a).getChildAt(1).performClick(); // Ann's comment: reply to her
        assertEquals(View.VISIBLE, a.findViewById(R.id.llyt_main_reply).getVisibility());
        assertEquals("回复Ann:", ((EditText) a.findViewById(R.id.edit_main_reply)).getHint().toString());
        ((EditText) a.findViewById(R.id.edit_main_reply)).setText("Thanks");
        a.findViewById(R.id.btn_main_reply_send).performClick();
        c = await(api, "addReplyComment");
        assertEquals("u2", c.params.get("userId"));
        assertEquals("u1", c.params.get("coverUserId"));
        assertEquals(DesCipher.bytesToHex("Thanks".getBytes()), c.params.get("replyContent"));
        assertEquals(DesCipher.bytesToHex("nice".getBytes()), c.params.get("content"));
        assertEquals(4, comments(a).getChildCount());
        assertEquals("回复Ann: Thanks", text(comments(a).getChildAt(0), R.id.tv_content_text));

        comments(a).getChildAt(3).performClick(); // my own comment: delete
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView del = (TextView) menu.getContentView().findViewById(R.id.tv_message_item_delete);
        assertEquals("删除", del.getText().toString());
        del.performClick();
        c = await(api, "deleteComment");
        assertEquals("c2", c.params.get("commentId"));
        assertEquals("1", c.params.get("type"));
        assertEquals(3, comments(a).getChildCount());
    }

    /**
     * The header image, the counts (3 followed, 5 fans) and the posts are answered before opening;
     * the first request must ask for page 1 of pubUserId's posts. isAttention "0" starts the box
     * unchecked.
     */
    private ActUserBlogList openUserPage(String pubUserId, String isAttention, String posts) {
        api.answer("getMyHeadImage", "{\"result\":\"1\",\"data\":[]}");
        api.answer("getUserAttNumAndfNum", "{\"result\":\"1\",\"data\":{\"attNum\":3,\"fNum\":5}}");
        api.answer("getPersonCircleInfo", "{\"result\":\"1\",\"data\":{\"isAttention\":\"" + isAttention
                + "\",\"attentionId\":\"\",\"circleInfo\":[" + posts + "]}}");
        Intent i = new Intent(app, ActUserBlogList.class).putExtra("pubUserId", pubUserId)
                .putExtra("nickname", "Ann").putExtra("headStr", "").putExtra("type", "2");
        ActUserBlogList a = open(ActUserBlogList.class, i).get();
        ApiStub.Call c = await(api, "getPersonCircleInfo");
        assertEquals(pubUserId, c.params.get("pubUserId"));
        assertEquals("1", c.params.get("currentPage"));
        return a;
    }

    /**
     * Following returns attentionId a9, which must be kept for the cancel request; the box and the
     * fan count (5, then 6, then 5) follow each step.
     */
    @Test
    public void followAndUnfollowFromTheirPage() {
        ActUserBlogList a = openUserPage("u2", "0", blog("b1", "u2", ""));
        CheckBox follow = (CheckBox) a.findViewById(R.id.cb_attention);
        TextView fans = (TextView) a.findViewById(R.id.tv_fans_num);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_person_attention).getVisibility());
        assertEquals("5", fans.getText().toString());
        assertEquals(false, follow.isChecked());

        api.answer("attentionPubUser", "{\"result\":\"1\",\"data\":{\"attentionId\":\"a9\"}}");
        follow.performClick();
        ApiStub.Call c = await(api, "attentionPubUser");
        assertEquals("u1", c.params.get("userId"));
        assertEquals("u2", c.params.get("pubUserId"));
        assertTrue(follow.isChecked());
        assertEquals("6", fans.getText().toString());

        api.answer("cancleAttentionPubUser", "{\"result\":\"1\",\"data\":{\"dataString\":\"cancleOk\"}}");
        follow.performClick();
        assertEquals("a9", await(api, "cancleAttentionPubUser").params.get("attentionId"));
        assertEquals(false, follow.isChecked());
        assertEquals("5", fans.getText().toString());
    }

    /**
     * On the user's own page the follow block is gone, and the adapter holds the headers, both
     * posts and the footers. A row click opens the post. The delete icon opens a confirm dialog,
     * and only its positive button sends deleteCircle.
     */
    @Test
    public void deleteOwnPostOnMyPage() {
        ActUserBlogList a = openUserPage("u1", "", blog("b1", "u1", "") + "," + blog("b2", "u1", ""));
        assertEquals(View.GONE, a.findViewById(R.id.ll_person_attention).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.ptf_lv_list);
        ListAdapter rows = list.getAdapter();
        int first = list.getHeaderViewsCount();
        assertEquals(first + 2 + list.getFooterViewsCount(), rows.getCount());
        list.performItemClick(rows.getView(first, null, list), first, 0);
        assertEquals("b1", shadowOf(a).getNextStartedActivity().getStringExtra("blogid"));
        View row = rows.getView(first + 1, null, list);
        row.findViewById(R.id.tv_community_del).performClick();
        // Registered after the icon click but before confirming, which is when the request goes
        // out.
        api.answer("deleteCircle", "{\"result\":\"1\",\"data\":{\"dataCode\":\"200\"}}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("b2", await(api, "deleteCircle").params.get("circleInfoId"));
        assertEquals(first + 1 + list.getFooterViewsCount(), rows.getCount());
    }

    /**
     * Reaching the bottom asks for page 2. Pulling down refreshes page 1, after which the next
     * bottom reach asks for page 2 again, not 3.
     */
    @Test
    public void theirPageLoadsMorePostsAgainAfterPullToRefresh() {
        ActUserBlogList a = openUserPage("u2", "0", blog("b1", "u2", ""));
        RefreshListView list = (RefreshListView) a.findViewById(R.id.ptf_lv_list);
        String page2 = "{\"result\":\"1\",\"data\":{\"isAttention\":\"0\",\"circleInfo\":[" + blog("b2", "u2", "") + "]}}";
        // The same answer with b1 in place of b2, so the refresh brings back the first page's
        // post.
        String page1 = page2.replace("b2", "b1");
        api.answer("getPersonCircleInfo", page2);
        api.calls.clear();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // at the bottom
        assertEquals("2", await(api, "getPersonCircleInfo").params.get("currentPage"));

        api.answer("getPersonCircleInfo", page1); // the same first post as before
        api.calls.clear();
        long t = SystemClock.uptimeMillis(); // pull the list down from the top and let go
        // Each pair is an action and its y at x 5: down at 10, moves to 300 and 600, up at 600;
        // all share one time, given as both down time and event time.
        int[][] pull = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 600 },
                { MotionEvent.ACTION_UP, 600 } };
        for (int[] e : pull) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 5, e[1], 0));
        }
        assertEquals("1", await(api, "getPersonCircleInfo").params.get("currentPage"));

        api.answer("getPersonCircleInfo", page2);
        api.calls.clear();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("2", await(api, "getPersonCircleInfo").params.get("currentPage"));
    }

    /**
     * attentionId is "a" plus the uid, so unfollowing u6 must send "au6".
     */
    static String person(String uid, String nick) {
        return "{\"userId\":\"" + uid + "\",\"nickName\":\"" + nick + "\",\"signature\":\"s\",\"attentionId\":\"a"
                + uid + "\",\"logo\":\"\"}";
    }

    /**
     * Rows sort by the letters shown, B, W, Z, not by raw character order, which would put Zoe
     * before bob. Row 1 opens u6's page; its delete sends au6 and reloads, leaving Zoe as row 1.
     */
    @Test
    public void myFollowsSortedByPinyinOpenAndUnfollow() {
        api.answer("getUserAttentionInfo", "{\"result\":\"1\",\"data\":[" + person("u5", "Zoe") + ","
                + person("u6", "王伟") + "," + person("u7", "bob") + "]}");
        Intent i = new Intent(app, ActAttenion.class).putExtra("isAttention", true);
        Activity a = open(ActAttenion.class, i).get();
        assertEquals("u1", await(api, "getUserAttentionInfo").params.get("userId"));
        ListView list = (ListView) a.findViewById(R.id.listView1);
        assertEquals(3, list.getAdapter().getCount());
        String[] names = { "bob", "王伟", "Zoe" };
        String[] letters = { "B", "W", "Z" };
        for (int n = 0; n < 3; n++) {
            View row = list.getAdapter().getView(n, null, list);
            assertEquals(names[n], text(row, R.id.iv_accention_name));
            assertEquals(letters[n], text(row, R.id.tv_index));
        }
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_accention_item).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ActUserBlogList.class.getName(), page.getComponent().getClassName());
        assertEquals("u6", page.getStringExtra("pubUserId"));

        api.calls.clear();
        api.answer("getUserAttentionInfo", "{\"result\":\"1\",\"data\":[" + person("u5", "Zoe") + ","
                + person("u7", "bob") + "]}");
        api.answer("cancleAttentionPubUser", "{\"result\":\"1\",\"data\":{\"dataString\":\"cancleOk\"}}");
        list.getAdapter().getView(1, null, list).findViewById(R.id.devicelist_del).performClick();
        assertEquals("au6", await(api, "cancleAttentionPubUser").params.get("attentionId"));
        await(api, "getUserAttentionInfo");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Zoe", text(list.getAdapter().getView(1, null, list), R.id.iv_accention_name));
    }

    /**
     * The search text is trimmed and URL-encoded as UTF-8 in nickName. Row 1 of the two results
     * opens u9's page. A search with no results empties the list and shows a dialog.
     */
    @Test
    public void addFriendSearchOpensUserAndEmptyResultClearsList() throws Exception {
        Activity a = open(ActAddFriend.class, null).get();
        api.answer("getUserAllInfo", "{\"result\":\"1\",\"data\":[{\"userId\":\"u8\",\"nickName\":\"王伟\",\"logo\":\"\"},"
                + "{\"userId\":\"u9\",\"nickName\":\"王伟2\",\"logo\":\"\"}]}");
        ((EditText) a.findViewById(R.id.edit_addfriend)).setText(" 王伟 ");
        a.findViewById(R.id.tv_addfriend_search).performClick();
        assertEquals(URLEncoder.encode("王伟", "UTF-8"), await(api, "getUserAllInfo").params.get("nickName"));
        ListView list = (ListView) a.findViewById(R.id.xlistview_addfriend);
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first + 1, null, list);
        assertEquals("王伟2", text(row, R.id.tv_alluser_name));
        list.performItemClick(row, first + 1, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ActUserBlogList.class.getName(), page.getComponent().getClassName());
        assertEquals("u9", page.getStringExtra("pubUserId"));

        api.calls.clear();
        api.answer("getUserAllInfo", "{\"result\":\"1\",\"data\":[]}");
        a.findViewById(R.id.tv_addfriend_search).performClick();
        await(api, "getUserAllInfo");
        assertEquals(0, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Province index 0 is the whole country with code 100000. Index 1 has code 440000 and a single
     * city, 440300; openFeed picks by these indexes.
     */
    static final String AREAS = "{\"country\":{\"mCountryCode\":\"86\",\"mProvinceList\":["
            + "{\"mProvinceName\":\"全国\",\"mProvinceCode\":\"100000\",\"mCityList\":[{\"mCityName\":\"全国\",\"mCityCode\":\"100000\"}]},"
            + "{\"mProvinceName\":\"广东\",\"mProvinceCode\":\"440000\",\"mCityList\":[{\"mCityName\":\"深圳\",\"mCityCode\":\"440300\"}]}]}}";

    /** FrgActMain on the community page, the region chosen by index, the feed refreshed. */
    private FrgCommunity openFeed(int province, String page) {
        // The region indexes and area list are stored, UserNologin is set to "0" and getCircleInfo
        // is answered, all before the activity opens. refreshCommunity is then called on the
        // FrgCommunity found among the fragments; if none is found, that call throws a
        // NullPointerException.
        DataUser me = SharePreferUtil.loadUser(app);
        me.setmLastProvinceNum(province);
        me.setmLastCityNum(0);
        SharePreferUtil.saveUser(app, me);
        SharePreferUtil.saveAddressData(app, AREAS);
        SharePreferUtil.putString(app, "shareprefer_main", "UserNologin", "0");
        api.answer("getCircleInfo", page);
        FrgActMain main = open(FrgActMain.class, null).get();
        FrgCommunity feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FrgCommunity) {
                feed = (FrgCommunity) f;
            }
        }
        feed.refreshCommunity();
        return feed;
    }

    /**
     * n counts posts from 0, after the header rows.
     */
    private static View row(ListView list, int n) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }

    /**
     * Province 1 sends codes 440000 and 440300 for page 1, and messagecount 2 fills the
     * new-message line. Opening b2 from row 1, with details answering commentCount 7, must update
     * that row's count in the feed.
     */
    @Test
    public void feedListsPostsOfTheChosenRegion() {
        FrgCommunity feed = openFeed(1, "{\"result\":\"1\",\"messagecount\":2,\"data\":[" + blog("b1", "u2", "") + ","
                + blog("b2", "u3", ",\"nickName\":\"Bo\",\"content\":\"Second\"") + "]}");
        ApiStub.Call c = await(api, "getCircleInfo");
        assertEquals("1", c.params.get("currentPage"));
        assertEquals("440000", c.params.get("provinceCode"));
        assertEquals("440300", c.params.get("cityCode"));
        ListView list = feed.listView;
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("Bo", text(row(list, 1), R.id.tv_nick_name));
        assertEquals("Second", text(row(list, 1), R.id.tv_content_text));
        assertEquals("2", text(row(list, 1), R.id.tv_community_comment));
        assertEquals("你有2条新信息", text(feed.getView().getRootView(), R.id.tv_message_remind));
        // Measuring the header's parent at the list's exact width, with an unspecified height,
        // must give the header the full width.
        View head = (View) list.findViewById(R.id.adv_pager).getParent().getParent(); // the header, as the list measures it
        ((View) head.getParent()).measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
        assertEquals(list.getWidth(), head.getMeasuredWidth());

        row(list, 1).findViewById(R.id.tv_community_comment).performClick(); // open the post
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(ActBlogDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("b2", open.getStringExtra("blogid"));
        assertEquals(1, open.getIntExtra("position", -1));
        api.answer("getCircleInfoDetail", "{\"result\":\"1\",\"data\":" + blog("b2", "u3", ",\"commentCount\":\"7\",\"comment\":[]") + "}");
        open(ActBlogDetails.class, open);
        await(api, "getCircleInfoDetail");
        assertEquals("7", text(row(list, 1), R.id.tv_community_comment)); // count carried back to the feed
    }

    /**
     * Index 0 sends empty codes rather than its 100000, and an empty list shows the footer text.
     */
    @Test
    public void wholeCountrySendsEmptyCodesAndEmptyFeedSaysSo() {
        FrgCommunity feed = openFeed(0, "{\"result\":\"1\",\"data\":[]}");
        ApiStub.Call c = await(api, "getCircleInfo");
        assertEquals("", c.params.get("provinceCode"));
        assertEquals("", c.params.get("cityCode"));
        assertEquals("暂无圈子信息", text(feed.getView().getRootView(), R.id.iv_footer_text));
    }

    /**
     * Destroying main before the answer is handled leaves the fragment detached, and the answer
     * must be dropped. The controller is taken out of screens so stop does not destroy it again.
     */
    @Test
    public void feedAnswerAfterLeavingTheMainScreenIsDropped() {
        FrgCommunity feed = openFeed(1, "{\"result\":\"1\",\"data\":[" + blog("b1", "u2", "") + "]}");
        screens.remove(screens.size() - 1).destroy(); // the user leaves before the posts arrive
        await(api, "getCircleInfo");
        assertEquals(null, feed.getActivity());
    }

    /**
     * praiseNum 4 in extra overrides the default 1. A like sends b1 and gets praiseId p1, and the
     * unlike sends p1; the count goes 4, then 5, then 4 with the box. A refusal with result -1 and
     * that message still checks b2's box and raises its count from 1 to 2.
     */
    @Test
    public void likeAndUnlikeAFeedPost() {
        FrgCommunity feed = openFeed(1, "{\"result\":\"1\",\"data\":[" + blog("b1", "u2", ",\"praiseNum\":\"4\"") + ","
                + blog("b2", "u2", "") + "]}");
        await(api, "getCircleInfo");
        View row = row(feed.listView, 0);
        CheckBox like = (CheckBox) row.findViewById(R.id.tv_community_laud);
        assertEquals("4", like.getText().toString());
        assertEquals(false, like.isChecked());
        api.answer("addPraise", "{\"result\":\"1\",\"data\":{\"praiseId\":\"p1\"}}");
        like.performClick();
        ApiStub.Call c = await(api, "addPraise");
        assertEquals("b1", c.params.get("circleInfoId"));
        assertTrue(like.isChecked());
        assertEquals("5", like.getText().toString());

        api.answer("canclePraise", "{\"result\":\"1\",\"data\":{}}");
        like.performClick();
        assertEquals("p1", await(api, "canclePraise").params.get("praiseId"));
        assertEquals(false, like.isChecked());
        assertEquals("4", like.getText().toString());

        // liked already elsewhere: the server's refusal counts as a like
        api.answer("addPraise", "{\"result\":\"-1\",\"message\":\"you is alreadly praise...\",\"data\":{}}");
        api.calls.clear();
        CheckBox other = (CheckBox) row(feed.listView, 1).findViewById(R.id.tv_community_laud);
        other.performClick();
        assertEquals("b2", await(api, "addPraise").params.get("circleInfoId"));
        assertTrue(other.isChecked());
        assertEquals("2", other.getText().toString());
    }

    /**
     * The tests pass an empty image_url; the title is "t" plus the id.
     */
    static String ad(String id, String url) {
        return "{\"id\":\"" + id + "\",\"image_url\":\"" + url + "\",\"title\":\"t" + id + "\",\"time\":{\"time\":1500000000000}}";
    }

    /**
     * The fix has a current time but no coordinates set. The advert request (type 1) must come
     * before the feed refresh. The title shows the province and city names from AREAS, the
     * indicator holds one view per advert, and the pager has more pages than adverts.
     */
    @Test
    public void locatedFeedShowsTheAdvertsAboveThePosts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
        api.answer("getHeadImage", "{\"result\":\"1\",\"data\":[" + ad("1", "") + "," + ad("2", "") + "]}");
        FrgCommunity feed = openFeed(1, "{\"result\":\"1\",\"data\":[" + blog("b1", "u2", "") + "]}");
        assertEquals("1", await(api, "getHeadImage").params.get("type"));
        // The regex matches only when getHeadImage appears before getCircleInfo in the recorded
        // names.
        assertTrue(api.names(), api.names().matches(".*getHeadImage.*getCircleInfo.*")); // then the feed is refreshed
        View root = feed.getView().getRootView();
        assertEquals("广东深圳", text(root, R.id.btn_title_area));
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.viewGroup)).getChildCount());
        assertTrue(((ViewPager) root.findViewById(R.id.adv_pager)).getAdapter().getCount() > 2);
        assertEquals(1, feed.listView.getAdapter().getCount() - feed.listView.getHeaderViewsCount()
                - feed.listView.getFooterViewsCount());
    }

    /**
     * A long press on the cover asks for choices with type 2 and shows them in a popup. Confirming
     * choice 1 sends its id i2 with u1, reloads the header image and closes the popup.
     */
    @Test
    public void changeMyCoverFromTheChoices() {
        ActUserBlogList a = openUserPage("u1", "", "");
        api.answer("getHeadImage", "{\"result\":\"1\",\"data\":[" + ad("i1", "") + "," + ad("i2", "") + "]}");
        a.findViewById(R.id.iv_head_bg).performLongClick();
        assertEquals("2", await(api, "getHeadImage").params.get("type"));
        PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pick.isShowing());
        ListView choices = (ListView) pick.getContentView().findViewById(R.id.lv_select_backimage);
        assertEquals(2, choices.getAdapter().getCount());
        // Lets the popup's list lay out its rows so getChildAt(1) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        api.calls.clear();
        pick.getContentView().findViewById(R.id.btn_login_sure).performClick();
        ApiStub.Call c = await(api, "updateMyBackImage");
        assertEquals("i2", c.params.get("imageId"));
        assertEquals("u1", c.params.get("userId"));
        assertEquals("u1", await(api, "getMyHeadImage").params.get("userId"));
        assertEquals(false, pick.isShowing());
    }

    /**
     * The image is fetched from the api under its file name, and a press held for a second of
     * looper time opens the photo menu. Share opens a sheet; tapping ll_share_WXin closes it and
     * reports error -101 with the unauthorized text.
     */
    @Test
    public void shareAnImageToWeChatReportsTheRefusal() {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(api.url() + "a.jpg");
        Intent i = new Intent(app, ActAllDetails.class).putStringArrayListExtra("imageUrls", urls)
                .putStringArrayListExtra("thumbnaiUrls", urls).putExtra("blogid", "b7").putExtra("content", "Hi");
        ActAllDetails a = open(ActAllDetails.class, i).get();
        await(api, "a.jpg");
        ViewGroup photo = (ViewGroup) a.findViewById(R.id.item_photo);
        settle();
        long t = SystemClock.uptimeMillis(); // long-press the photo
        // Only ACTION_DOWN is sent, so the long-press timeout runs out during the idle below.
        photo.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_pop_pic_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ll_share_WXin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, sheet.isShowing());
        assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
    }
}
