/*
 * Drives the profile screen, the province and city picker and the car model picker under
 * Robolectric, then checks what each screen shows, which screens it starts and what ends up in
 * saved preferences. Every test starts from the same saved user, which setUp writes. ApiStub
 * answers or records the HTTP calls the screens make, and tearDown stops it. Most results are read
 * back through SharePreferUtil.loadUser, so a screen action is judged by what it stores as well as
 * by what it shows.
 */
package com.norvedor.g1app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvedor.g1app.activity.ActAddress;
import com.norvedor.g1app.activity.ActCarModel;
import com.norvedor.g1app.activity.ActCity;
import com.norvedor.g1app.activity.ActLogin;
import com.norvedor.g1app.activity.ActMyDevice;
import com.norvedor.g1app.activity.ActRegister;
import com.norvedor.g1app.activity.ActUserInfos;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataUser;

/** Profile, home region and car model pickers. */
public class ProfileTest extends AppTest {

    private ApiStub api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new stub per test. Tests that need a reply register it with answer before they open a
        // screen.
        api = apiStub();
        // This is the user every test starts from. Id 42 is the userId later checked in the
        // password call, and province 广东 with city 深圳 is what the profile shows as 广东深圳.
        DataUser u = new DataUser();
        u.setUserID("42");
        u.setUserName("13800000000");
        u.setUserNink("Bob");
        u.setUserGender("男");
        u.setUserProv("广东");
        u.setUserCity("深圳");
        u.setUserLoginType("1");
        SharePreferUtil.saveUser(app, u);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Reads a TextView's current text as a String. The cast fails if the id belongs to a view that
     * is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row for pos from the adapter, with no convertView, and clicks its
     * rlyt_position_listitem child rather than the ListView item. The row's own click listener
     * therefore runs.
     */
    private static void tapRow(Activity a, int listId, int pos) {
        ListView list = (ListView) a.findViewById(listId);
        list.getAdapter().getView(pos, null, list).findViewById(R.id.rlyt_position_listitem).performClick();
    }

    @Test
    public void viewProfileShowsSavedUser() {
        // setup() drives the activity through create, start and resume, so the fields are already
        // filled from the saved user when the asserts run.
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        assertEquals("Bob", text(a, R.id.tv_ninck));
        assertEquals("男", text(a, R.id.tv_user_sex));
        // Province and city are joined with no separator.
        assertEquals("广东深圳", text(a, R.id.tv_user_address));
        a.findViewById(R.id.rl_user_mobile).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActRegister.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("extra"));
        a.findViewById(R.id.rl_user_devices).performClick();
        assertEquals(ActMyDevice.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editGenderAndSignature() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        // The gender row opens a dialog. Choosing its woman row changes the shown gender to 女 with
        // no save step.
        a.findViewById(R.id.rl_user_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlyt_gender_woman).performClick();
        assertEquals("女", text(a, R.id.tv_user_sex));
        a.findViewById(R.id.rl_user_signature).performClick();
        // The signature dialog is the latest one shown, so it is looked up after the row click.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_sign)).setText("hello");
        d.findViewById(R.id.tv_mystyle_save).performClick();
        // the screen reloads the user from the saved prefs
        assertEquals("hello", text(a, R.id.tv_user_signature));
    }

    @Test
    public void uploadAvatarFromAlbum() throws Exception {
        // The reply's userLogo sits under the stub's own URL, so the last assert can compare the
        // stored picture against api.url() + me.png.
        api.answer("/ibs_frame/ibs/updateUserInfo", "{\"result\":\"1\",\"data\":{\"userLogo\":\"" + api.url() + "me.png\"}}");
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        a.findViewById(R.id.rl_user_avatar).performClick();
        a.findViewById(R.id.btn_person_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real JPEG at the path where the test expects the temp avatar. The crop result
        // below is an empty Intent, so this file is the only image data on hand.
        File dir = new File(DataCommon.IMAGE_CACHE_PATH);
        dir.mkdirs();
        File photo = new File(dir, "avatarImageTemp.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // An 8x8 bitmap compressed at quality 90 gives a small but valid JPEG.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Returning the picked file's Uri makes the screen start a crop request, which is read
        // next.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Once the upload call is recorded, the avatar must exist as a non-empty useravatar.png
        // and the returned URL must be saved as the user's picture.
        await(api, "updateUserInfo");
        assertTrue(new File(dir, "useravatar.png").length() > 0);
        assertEquals(api.url() + "me.png", SharePreferUtil.loadUser(app).getUserPic());
    }

    @Test
    public void editNicknameSavesIt() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        a.findViewById(R.id.rl_user_nickname).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_name)).setText("Anna");
        // The new nickname shows on the screen right after saving, with no API reply registered in
        // this test.
        d.findViewById(R.id.tv_nickname_save).performClick();
        assertEquals("Anna", text(a, R.id.tv_ninck));
    }

    @Test
    public void saveProfilePostsAndToasts() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        // The toast is checked only after the stub has recorded the save call.
        a.findViewById(R.id.buttonsave).performClick();
        await(api, "ibs_frame/ibs/updateUserInfo");
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveProfileWithServerDownSaysSo() throws Exception {
        // The stub is stopped before the screen opens, so the save request cannot connect and the
        // screen reports 网络连接失败.
        api.stop();
        ActivityController<ActUserInfos> ac = Robolectric.buildActivity(ActUserInfos.class).setup();
        ac.get().findViewById(R.id.buttonsave).performClick();
        // Polls with until rather than checking once, because the failure toast is set only after
        // the failed request returns.
        until("a failure toast", new Callable<Boolean>() {
            public Boolean call() {
                return "网络连接失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // This test keeps the controller, so it destroys the activity itself.
        ac.destroy();
    }

    @Test
    public void changePasswordChecksThenSendsAndGoesToLogin() {
        ActUserInfos a = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        a.findViewById(R.id.rl_user_change_password).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.bankingYourNameEditText)).setText("oldpass");
        ((EditText) d.findViewById(R.id.bankingContactTelEditText)).setText("abc");
        // The new password 'abc' fails the length check, which runs before the match check.
        d.findViewById(R.id.tv_changePW_save).performClick();
        assertEquals("新密码长度不符合要求", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.bankingContactTelEditText)).setText("newpass");
        ((EditText) d.findViewById(R.id.bankingContactTelEditText_2)).setText("newpasX");
        // 'newpass' passes the length check but differs from the confirmation 'newpasX' in its
        // last letter.
        d.findViewById(R.id.tv_changePW_save).performClick();
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        // settle lets queued work run, so a count of zero shows that neither refused attempt
        // reached the server.
        settle();
        assertEquals(0, api.calls.size());
        ((EditText) d.findViewById(R.id.bankingContactTelEditText_2)).setText("newpass");
        d.findViewById(R.id.tv_changePW_save).performClick();
        // Only the matching pair sends updatePassword. It carries the saved user id 42, and the
        // screen then moves on to login.
        ApiStub.Call c = await(api, "updatePassword");
        assertEquals("newpass", c.params.get("newPassword"));
        assertEquals("42", c.params.get("userId"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chooseHomeRegionThroughProvinceAndCity() {
        // The address data is a JSON tree of country, then mProvinceList, then mCityList. 北京 has
        // one city with its own name, and 浙江 has two cities.
        SharePreferUtil.saveAddressData(app, "{\"country\":{\"mProvinceList\":["
                + "{\"mProvinceName\":\"北京\",\"mCityList\":[{\"mCityName\":\"北京\"}]},"
                + "{\"mProvinceName\":\"浙江\",\"mCityList\":[{\"mCityName\":\"杭州\"},{\"mCityName\":\"宁波\"}]}]}}");
        ActAddress a = Robolectric.buildActivity(ActAddress.class).setup().get();
        // Tapping row 1 (浙江) starts the city picker for result and passes the row index in extra
        // 'position'.
        tapRow(a, R.id.xListView_position, 1);
        Intent toCity = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(1, toCity.getIntExtra("position", -1));
        // The city screen is built from that same Intent, so it gets position 1 and lists 杭州 and
        // 宁波.
        ActCity city = Robolectric.buildActivity(ActCity.class, toCity).setup().get();
        // Row 1 is 宁波. The city screen sets RESULT_OK and a result Intent, which the test hands
        // back to the address screen by hand.
        tapRow(city, R.id.lv_city, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        shadowOf(a).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        // The address screen saves the choice into the user and finishes itself.
        DataUser u = SharePreferUtil.loadUser(app);
        assertEquals("浙江", u.getUserProv());
        assertEquals("宁波", u.getUserCity());
        assertTrue(a.isFinishing());
        // a province whose only city has its own name is kept as the city alone
        a = Robolectric.buildActivity(ActAddress.class).setup().get();
        tapRow(a, R.id.xListView_position, 0);
        // The city index goes straight back as extra 'i' = 0, so no city screen is built. This
        // gives an empty province and the city 北京.
        Intent back = new Intent().putExtra("i", 0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, back);
        u = SharePreferUtil.loadUser(app);
        assertEquals("", u.getUserProv());
        assertEquals("北京", u.getUserCity());
    }

    @Test
    public void chooseCarModelSavesNameAndLogo() {
        // Both logo URLs sit under the stub's address, under logo/.
        String logo = api.url() + "logo/";
        // Two brands with initials A and B, so the list has exactly 2 rows.
        api.answer("/ibs_frame/ibs/getCarList", "{\"result\":\"1\",\"data\":["
                + "{\"car_name\":\"奥迪\",\"logo\":\"" + logo + "a.png\",\"initial\":\"A\"},"
                + "{\"car_name\":\"宝马\",\"logo\":\"" + logo + "b.png\",\"initial\":\"B\"}]}");
        ActCarModel a = Robolectric.buildActivity(ActCarModel.class).setup().get();
        // The list fills only after the getCarList reply has been recorded.
        await(api, "ibs_frame/ibs/getCarList");
        ListView list = (ListView) a.findViewById(R.id.country_lvcountry);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built through the adapter to check its title, then performItemClick with
        // position 1 and id 1 chooses 宝马.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("宝马", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 1, 1);
        DataUser u = SharePreferUtil.loadUser(app);
        assertEquals("宝马", u.getUserCarModel());
        assertEquals(logo + "b.png", u.getUserCarModelUrl());
        // Choosing a brand stores its name and logo URL in the saved user and closes the picker.
        assertTrue(a.isFinishing());
        // the profile shows the model now that its logo is a web address
        ActUserInfos infos = Robolectric.buildActivity(ActUserInfos.class).setup().get();
        assertEquals("宝马", text(infos, R.id.tv_user_car_type));
    }

    @Test
    public void chooseCommunityRegionReturnsIt() {
        // A single region, 全国, whose only city has the same name.
        SharePreferUtil.saveAddressData(app, "{\"country\":{\"mProvinceList\":["
                + "{\"mProvinceName\":\"全国\",\"mCityList\":[{\"mCityName\":\"全国\"}]}]}}");
        // With isFromCommunity set, the picker returns province and city in its result Intent. It
        // also records the choice under main_position and in the user's last province index.
        ActAddress a = Robolectric.buildActivity(ActAddress.class,
                new Intent(app, ActAddress.class).putExtra("isFromCommunity", true)).setup().get();
        tapRow(a, R.id.xListView_position, 0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("i", 0));
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("全国", result.getStringExtra("province"));
        // Unlike the 北京 case above, the province is kept and the city comes back empty.
        // main_position joins both names with a dash, giving 全国-全国.
        assertEquals("", result.getStringExtra("city"));
        assertEquals("全国-全国", SharePreferUtil.getString2(app, "shareprefer_main", "main_position"));
        assertEquals(0, SharePreferUtil.loadUser(app).getmLastProvinceNum());
    }
}
