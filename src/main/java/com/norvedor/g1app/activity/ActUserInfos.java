/*
 * Shows and edits the signed-in user's profile. refreshUserInfo loads the user field from
 * SharePreferUtil and fills the rows, and each row opens a dialog or the photo menu through shared
 * click listeners. Edits are written back to local storage at once, while uploadUserInfo also
 * posts the user on the EventBus and sends the profile to the server. An avatar change runs the
 * camera or the album, then a crop step, then a decode, a save to useravatar.png and an upload,
 * each step routed by its request code in onActivityResult. The dialog field holds whichever
 * dialog was opened last, and a dialog's view fields are valid only after its show method has run.
 */
package com.norvedor.g1app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ypy.eventbus.EventBus;
import com.norvedor.g1app.R;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.ToastUtil;
import com.norvedor.g1app.data.DataCommon;
import com.norvedor.g1app.data.DataUser;
import com.norvedor.g1app.func.CachedImageLoader;
import com.norvedor.g1app.func.NetworkRequest;
import com.norvedor.g1app.func.ResultCallback;
import com.norvedor.g1app.func.UserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActUserInfos extends BaseActivity {

    private final String tag = getClass().getSimpleName();
    View outsideView;
    private ImageView outsideImage;
    /**
     * 昵称
     */
    private ImageButton nameClearButton;
    private EditText nameEdit;
    /**
     * 性别
     */
    private View genderManLayout;
    private View genderWomanLayout;
    private View genderSecretLayout;
    /**
     * 个人说明
     */
    EditText signEdit;
    private TextView signSaveText;
    /**
     * 修改密码
     */
    private TextView pwSaveText;
    private EditText oldPwEdit;
    private EditText newPwEdit;
    private EditText confirmPwEdit;
    private TextView accountText;
    TextView nickText;
    TextView sexText;
    TextView addressText;
    TextView mobileText;
    TextView signatureText;
    TextView carTypeText;
    private TextView devicesText;
    private TextView nickSaveText;
    /**
     * Holds only the most recently opened dialog; each show method overwrites it, and saveNickname
     * dismisses whatever it currently holds.
     */
    Dialog dialog;
    /**
     * Profile set by refreshUserInfo; every save and upload method reads or changes this object,
     * so it must be loaded before any dialog opens.
     */
    DataUser user;
    Context context;
    /**
     * True while the photo menu is up; hideMenu does nothing when it is false, and onBackPressed
     * uses it to choose between closing the menu and leaving the screen.
     */
    boolean menuShown;
    private Button photoButton;
    private Button btnAlbum;
    private Button btnCancel;
    private View backButton;
    private Button btnSave;
    /**
     * One shared file is the camera's output, the crop step's output and the source decoded after
     * cropping, so each new capture overwrites the last one.
     */
    Uri tempImageUri = Uri.fromFile(new File(DataCommon.IMAGE_CACHE_PATH
            + "avatarImageTemp" + ".jpg"));
    private File avatarFile;
    /**
     * Request codes that onActivityResult switches on; openCamera and openAlbum pass the literal
     * values 1 and 2, which match the first two.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_ALBUM = 2;
    private final int REQUEST_CROP = 3;
    /**
     * Built lazily on first use and then reused for every later show or hide.
     */
    private TranslateAnimation showAnimation;
    private View bottomPanel;
    private TranslateAnimation hideAnimation;
    RelativeLayout avatarView;
    private View avatarRow;
    private View nicknameRow;
    private View sexRow;
    private View addressRow;
    private View mobileRow;
    private View signatureRow;
    private View carTypeRow;
    private View changePasswordRow;
    private View devicesRow;
    ToastUtil toaster;

    private ResultCallback passwordCallback = new PasswordChangeCallback(this);
    private View.OnClickListener dialogClickListener = new UserInfoEditClickListener(this);

    private Animation.AnimationListener menuAnimationListener = new PhotoPanelAnimationListener(this);
    private ResultCallback infoSaveCallback = new SaveResultCallback(this);
    private ResultCallback avatarSaveCallback = new AvatarUploadCallback(this);
    private View.OnClickListener mainClickListener = new UserInfosPageClickListener(this);

    /**
     * Must run after setContentView, since findViewById searches the current layout; every row,
     * the menu buttons, the save button and the back button all share the single
     * mainClickListener.
     */
    private void bindViews(){
    	avatarView=(RelativeLayout)findViewById(R.id.iv_user_avatar);
    	nickText=(TextView)findViewById(R.id.tv_ninck);
    	sexText=(TextView)findViewById(R.id.tv_user_sex);
    	addressText=(TextView)findViewById(R.id.tv_user_address);
    	mobileText=(TextView)findViewById(R.id.tv_user_mobile);
    	signatureText=(TextView)findViewById(R.id.tv_user_signature);
    	carTypeText=(TextView)findViewById(R.id.tv_user_car_type);
    	devicesText = (TextView) findViewById(R.id.tv_show_userdevices);
    	outsideImage=(ImageView)findViewById(R.id.iv_person_dialog_outside);
    	avatarRow=findViewById(R.id.rl_user_avatar);
    	devicesRow=findViewById(R.id.rl_user_devices);
    	nicknameRow=findViewById(R.id.rl_user_nickname);
    	sexRow=findViewById(R.id.rl_user_sex);
    	addressRow=findViewById(R.id.rl_user_address);
    	mobileRow=findViewById(R.id.rl_user_mobile);
    	signatureRow=findViewById(R.id.rl_user_signature);
    	carTypeRow=findViewById(R.id.rl_user_car_type);
    	changePasswordRow=findViewById(R.id.rl_user_change_password);
        avatarRow.setOnClickListener(mainClickListener);
        devicesRow.setOnClickListener(mainClickListener);
        nicknameRow.setOnClickListener(mainClickListener);
        sexRow.setOnClickListener(mainClickListener);
        addressRow.setOnClickListener(mainClickListener);
        mobileRow.setOnClickListener(mainClickListener);
        signatureRow.setOnClickListener(mainClickListener);
        carTypeRow.setOnClickListener(mainClickListener);
        changePasswordRow.setOnClickListener(mainClickListener);

        backButton=findViewById(R.id.r_ib_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(mainClickListener);
        
        bottomPanel = findViewById(R.id.person_bottom);
        // outsideView and outsideImage are looked up from the same id, so showMenu and hideMenu
        // toggle one view through two fields.
        outsideView=findViewById(R.id.iv_person_dialog_outside);
        outsideView.setOnClickListener(mainClickListener);
        photoButton = (Button) findViewById(R.id.btn_person_image);
        btnAlbum = (Button) findViewById(R.id.btn_person_album);
        btnCancel = (Button) findViewById(R.id.btn_person_cancel);
        btnSave = (Button) findViewById(R.id.buttonsave);
        // 保存个人信息按钮
        btnSave.setOnClickListener(mainClickListener);

        photoButton.setOnClickListener(mainClickListener);
        btnAlbum.setOnClickListener(mainClickListener);
        btnCancel.setOnClickListener(mainClickListener);
    }
    
    
    
    /**
     * Starts the given activity class with no extras.
     */
    final void openActivity(Context cxt,Class<?> clazz){
    	startActivity(new Intent(cxt, clazz));
    }
    
    /**
     * Asks a system crop activity for a square 1:1 crop scaled to 120 by 120 pixels; the result
     * comes back under REQUEST_CROP.
     */
    private void cropImage(Uri uri) {
        // 使用系统中自带的图片剪切功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        // The output target and its directory are set only when external storage is mounted;
        // otherwise only the return-data extra asks for the image.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(DataCommon.IMAGE_CACHE_PATH);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    // Static entry points to the private save methods
    static void doSaveUser(ActUserInfos infos, DataUser userSave) {
        infos.saveUser(userSave);
    }

    static void doSaveGender(ActUserInfos infos, String gender) {
        infos.saveGender(gender);
    }

    static void doUploadUserInfo(ActUserInfos infos, boolean hasAvatar) {
        infos.uploadUserInfo(hasAvatar);
    }

    /**
     * Writes the profile to shared preferences and separately stores its device info under the
     * alldeviceinfo key.
     */
    void saveUser(DataUser userSave){

    	SharePreferUtil.saveUser(this.getApplicationContext(), userSave);
    	UserUtils.saveObject(this, "alldeviceinfo", userSave.getmDeviceinfo());
    }
    /**
     * 按性别单独保存
     */
    void saveGender(String gender) {
    	
        // Any value other than the two named genders is stored as the third, secret option; the
        // profile is saved even when the gender did not change.
        if (gender.equals("男")) {
            if (!user.getUserGender().equals("男")) {
                user.setUserGender("男");
            }
        } else if (gender.equals("女")) {
            if (!user.getUserGender().equals("女")) {
                user.setUserGender("女");
            }
        } else {
            if (!user.getUserGender().equals("保密")) {
                user.setUserGender("保密");
            }
        }
        SharePreferUtil.saveUser(this.getApplicationContext(), user);
    }

    /**
     * Broadcasts the current user on the EventBus and saves it locally before the upload starts,
     * so the local copy changes even if the request later fails. Both branches post the same
     * fields to the same endpoint; with hasAvatar the file map carries useravatar.png under its
     * own name and avatarSaveCallback handles the reply, otherwise the map is empty and
     * infoSaveCallback handles it.
     */
    void uploadUserInfo(boolean hasAvatar) {
    	EventBus.getDefault().post(user);
        saveUser(user);
        Map<String, Object> params = new HashMap<>();
        params.put("userName", user.getUserName());
        params.put("nickName", user.getUserNink());
        params.put("userId", user.getUserID());
        params.put("gender", user.getUserGender());
        params.put("prov", user.getUserProv());
        params.put("city", user.getUserCity());
        params.put("phone", user.getUserPhone());
        params.put("signature", user.getUserSignature());
        params.put("carType", user.getUserCarModel());
        params.put("carLogoUrl", user.getUserCarModelUrl());
        Map<String, File> files = new HashMap<>();
        if (hasAvatar) {
            // Reuses the file that saveAvatarBitmap wrote; nothing is written to it here.
            avatarFile = new File(DataCommon.IMAGE_CACHE_PATH, "useravatar.png");
            files.put(avatarFile.getName(), avatarFile);
            new NetworkRequest(ActUserInfos.this, avatarSaveCallback)
                    .setRequestTag("正在保存头像")
                    .postWithFiles("ibs_frame/ibs/updateUserInfo", params, files);
        } else {
            new NetworkRequest(ActUserInfos.this, infoSaveCallback)
                    .setRequestTag("正在保存")
                    .postWithFiles("ibs_frame/ibs/updateUserInfo", params, files);
        }
        LogUtil.info2(tag, (params.toString()));
    }

    /**
     * Returns null when the URI cannot be opened or the stream is not a decodable image.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(selectedImage));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存昵称
     */
     final void saveNickname() {
        // A nickname that is blank after trimming is ignored and the dialog stays open; otherwise
        // the name is saved locally and the dialog closes, with no server call here.
        String name = nameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            user.setUserNink(name);
            SharePreferUtil.saveUser(this.getApplicationContext(), user);
            dialog.dismiss();
        }
    }

    /**
     * 清空昵称
     */
    final void clearNickname() {
        // Only clears the field; nothing is stored until saveNickname runs.
        nameEdit.setText("");
    }

    /**
     * 确定修改密码
     */
   final void changePassword() {

        //前台验证
        String newPassword = newPwEdit.getText().toString().trim();
        String confirmPassword = confirmPwEdit.getText().toString().trim();
        String oldPassword = oldPwEdit.getText().toString().trim();

        // The checks run in order and stop at the first failure, each showing one toast; lengths
        // are counted after trimming. For example, old abc123 with new abc123 passes both length
        // checks but is rejected as identical.
        if (oldPassword.length() < 6) {
            toaster.show("原密码长度不符合要求");
            return;
        }
        if (newPassword.length() < 6) {
            toaster.show("新密码长度不符合要求");
            return;
        }
        if (newPassword.equals(oldPassword)) {
            toaster.show("新密码不能与原密码一致");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            toaster.show("新密码和确认密码不一致");
            return;
        }

        // 开始修改密码
        HashMap<String, Object> map = new HashMap<>();
        // The fields are read and trimmed again rather than reusing the checked locals; they give
        // the same values while the dialog text is unchanged.
        map.put("oldPassword", oldPwEdit.getText().toString().trim());
        map.put("newPassword", newPwEdit.getText().toString().trim());
        map.put("userId", user.getUserID());
        // The outcome is handled by passwordCallback; the dialog is not dismissed here.
        new NetworkRequest(this, passwordCallback)
                .setRequestTag("正在修改密码")
                .postBuffer("updatePassword", map);
    }

    /**
     * 保存正在编辑的个人说明
     */
 final void saveSignature() {
        // Unlike the nickname, an empty signature is accepted; the profile is written only when
        // the text differs from the stored one.
        String text = signEdit.getText().toString().trim();
        if (!user.getUserSignature().equals(text)) {
            user.setUserSignature(text);
            SharePreferUtil.saveUser(this.getApplicationContext(), user);
        }
    }

    /**
     * 刷新个人信息
     */
    final void refreshUserInfo() {
        // Reloads from storage on each call and replaces the user object, dropping any unsaved
        // changes held in it; onCreate and onResume both call this.
        user = SharePreferUtil.loadUser(this);
        LogUtil.notice(tag, "个人信息中车型为:" + user.getUserCarModel());
        LogUtil.notice(tag, "个人信息中车型链接为:" + user.getUserCarModelUrl());
        LogUtil.notice(tag, "个人信息中头像链接为:" + user.getUserPic());
        nickText.setText(user.getUserNink());
        sexText.setText(user.getUserGender());
        // Equal province and city are shown once; otherwise the two are joined with no separator,
        // so province A and city B show as AB.
        if (user.getUserProv().equals(user.getUserCity())) {
            addressText.setText(user.getUserCity());
        } else {
            addressText.setText(user.getUserProv() + user.getUserCity());
        }
        mobileText.setText(user.getUserPhone());
        signatureText.setText(user.getUserSignature());
        // A car model of 1 leaves the car row untouched; any other model is shown only when its
        // logo URL starts with http, and otherwise the row is blanked.
        if (!user.getUserCarModel().equals("1")) {
            Pattern pattern = Pattern.compile("^http.*");
            Matcher matcher = pattern.matcher(user.getUserCarModelUrl());
            if (matcher.matches()) {
                carTypeText.setText(user.getUserCarModel());
            } else {
                carTypeText.setText("");
            }

        }
        // Uses the context field, so onCreate must set it before the first call; the default
        // avatar drawable shows until an image loads.
        new CachedImageLoader(context)
                .loadImage(avatarView, "aui", user.getUserPic(), R.drawable.default_avatar);
        // Visibility is decided in two steps: the row is hidden for any login type other than 1,
        // then shown again whenever the stored password is non-empty, so a stored password
        // outweighs the login type.
        if (!user.getUserLoginType().equals("1")) {
            changePasswordRow.setVisibility(View.GONE);
        }
          if (!user.getUserPassword().equals("")) {
            changePasswordRow.setVisibility(View.VISIBLE);
           }// 取用户有没有登记密码
    }

    /**
     * The picked image goes straight to the crop step; a null data intent would throw here and be
     * caught in onActivityResult.
     */
    private void onAlbumResult(Intent data) {
        LogUtil.notice(tag, "SELECT_PIC");
        cropImage(data.getData());
    }

   /**
    * Ignores the returned intent and decodes the shared temp file that the crop step wrote; the
    * bitmap is saved to disk, uploaded with the avatar flag and then recycled, so it must not be
    * used afterwards.
    */
   private void onCropResult(Intent data) {
        if (tempImageUri != null) {
            Bitmap bitmap = decodeUri(tempImageUri);
            if (bitmap != null) {
                saveAvatarBitmap(bitmap);
                uploadUserInfo(true);
                bitmap.recycle();
            }
        }

    }

    /**
     * Builds a new dialog each time, filled with the current nickname and the cursor at its end;
     * input is capped at 10 characters and passed through an emoji filter. Any exception during
     * setup is swallowed, so the dialog simply does not appear.
     */
    final void showNicknameDialog() {
        try {
            dialog = new Dialog(context, R.style.dialog_no_title);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.dialog_nickname, null);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(true);
            nickSaveText = (TextView) v.findViewById(R.id.tv_nickname_save);
            nickSaveText.setOnClickListener(dialogClickListener);// 昵称保存键
            nameClearButton = (ImageButton) v.findViewById(R.id.ibtn_name_clear);
            nameEdit = (EditText) v
                    .findViewById(R.id.edit_name);

            // 限制昵称长度
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10),
                    new EmojiInputFilter2(this)});
            String nick = user.getUserNink();
            if (!TextUtils.isEmpty(nick)) {
                nameEdit.setText(nick);
                nameEdit.setSelection(nick.length());
            }
            nameClearButton.setOnClickListener(dialogClickListener);
            dialog.show();
        } catch (Exception e) {

        }
    }

   /**
    * Reassigns the three password fields that changePassword reads, so that method works only
    * after this dialog has been opened; the account name is shown for reference.
    */
   final void showPasswordDialog() {
        dialog = new Dialog(context, R.style.dialog_no_title);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_update_pw,
                null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        pwSaveText = (TextView) v.findViewById(R.id.tv_changePW_save);
        pwSaveText.setOnClickListener(dialogClickListener);// 密码保存键
        oldPwEdit = (EditText) v.findViewById(R.id.bankingYourNameEditText);
        newPwEdit = (EditText) v.findViewById(R.id.bankingContactTelEditText);
        confirmPwEdit = (EditText) v.findViewById(R.id.bankingContactTelEditText_2);
        accountText = (TextView) v.findViewById(R.id.tv_Account);
        accountText.setText("账号：" + user.getUserName());
        dialog.show();
    }

    /**
     * The counter starts at 30, the same cap as the length filter, and WordCountTextWatcher
     * updates it as the text changes; the text and cursor are set before the filters are attached.
     */
    final void showSignatureDialog() {
        try {
            dialog = new Dialog(context, R.style.dialog_no_title);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.dialog_sign, null);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(true);
            signSaveText = (TextView) v.findViewById(R.id.tv_mystyle_save);
            signSaveText.setOnClickListener(dialogClickListener);// 个人说明保存键
            signEdit = (EditText) v.findViewById(R.id.edit_sign);
            signEdit.setText(user.getUserSignature());
            signEdit.setSelection(user.getUserSignature().length());
            // 限制签名长度
            signEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30),
                    new EmojiInputFilterAlt(this)});
            TextView textView = (TextView) v.findViewById(R.id.number_sign);
            textView.setText("30");
            signEdit.addTextChangedListener(new WordCountTextWatcher(this, textView));
            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Highlights the stored gender with a fixed colour; a stored value matching none of the three
     * leaves every option uncoloured.
     */
    final void showGenderDialog() {
        dialog = new Dialog(context, R.style.dialog_no_title);
        View v = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        TextView manTextView = (TextView) v.findViewById(R.id.tv_gender_man);
        TextView womanTextView = (TextView) v.findViewById(R.id.tv_gender_woman);
        TextView secretTextView = (TextView) v.findViewById(R.id.tv_gender_secret);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        String gender = user.getUserGender();
        if (gender.equals("男")) {
            manTextView.setTextColor(0xFF00A7A6);
        } else if (gender.equals("女")) {
            womanTextView.setTextColor(0xFF00A7A6);
        } else if (gender.equals("保密")) {
            secretTextView.setTextColor(0xFF00A7A6);
        }
        genderManLayout = v.findViewById(R.id.rlyt_gender_man);
        genderWomanLayout = v.findViewById(R.id.rlyt_gender_woman);
        genderSecretLayout = v.findViewById(R.id.rlyt_gender_serect);
        genderManLayout.setOnClickListener(dialogClickListener);
        genderWomanLayout.setOnClickListener(dialogClickListener);
        genderSecretLayout.setOnClickListener(dialogClickListener);
        dialog.show();
    }

    /**
     * Uses request code 1, equal to REQUEST_CAMERA; the photo is written to tempImageUri only when
     * external storage is mounted.
     */
    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        LogUtil.notice(tag, "startImage");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(DataCommon.IMAGE_CACHE_PATH);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        }
        startActivityForResult(intent, 1);
    }

   /**
    * Picks from the external image store with type image/jpeg; request code 2 equals
    * REQUEST_ALBUM.
    */
   final void openAlbum() {
        LogUtil.notice(tag, "startAlbum");
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        startActivityForResult(intent, 2);// 打开相册
    }

    /**
     * Slides the panel down by photo_menu_height over 500 ms, and fillAfter keeps it at the end
     * position; the listener is attached only to this hide animation, and the outside view is
     * hidden at once rather than after the slide.
     */
    final void hideMenu() {
        if (menuShown) {
            menuShown = false;
            if (hideAnimation == null) {
                hideAnimation = new TranslateAnimation(0, 0, 0,
                        getResources().getDimensionPixelOffset(R.dimen.photo_menu_height));
                hideAnimation.setDuration(500);
                hideAnimation.setFillAfter(true);
                hideAnimation.setAnimationListener(menuAnimationListener);
            }
            bottomPanel.startAnimation(hideAnimation);
             outsideImage.setVisibility(View.GONE);
        }
    }

    /**
     * The buttons are made visible before the animation, which moves the panel up from 500 pixels
     * below its place; unlike hideMenu, this runs even when the menu is already shown.
     */
    final void showMenu() {

        showMenuButtons();
        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(0, 0, 500, 0);
            showAnimation.setDuration(500);
            showAnimation.setFillAfter(true);
        }
       	outsideView.setVisibility(View.VISIBLE);
        bottomPanel.startAnimation(showAnimation);
        menuShown = true;
    }

   /**
    * Hides the panel and its buttons at once, with no animation.
    */
   final void hideMenuButtons() {
        photoButton.setVisibility(View.GONE);
        btnAlbum.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
    }

    private void showMenuButtons() {
        photoButton.setVisibility(View.VISIBLE);
        btnAlbum.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces useravatar.png in the cache directory, creating the directory first; PNG is
     * lossless, so the quality argument 90 has no effect. Write failures are printed and not
     * reported to the caller.
     */
    public void saveAvatarBitmap(Bitmap bitmap) {
        LogUtil.notice(tag, "saveAvatarBitmapFile");
        if (bitmap != null) {
            File file = new File(DataCommon.IMAGE_CACHE_PATH);
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            avatarFile = new File(DataCommon.IMAGE_CACHE_PATH, "useravatar.png");
            if (avatarFile.exists()) {
                avatarFile.delete();
            }
            FileOutputStream out;
            try {
                out = new FileOutputStream(avatarFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                LogUtil.info2(tag, "保存头像成功！");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Only successful results are handled, so a cancelled camera, album or crop does nothing. A
     * camera result goes to the crop step only when storage is mounted, because only then was the
     * photo written to the shared temp file. Exceptions from any step are printed and dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("dev............onActivityResult............................");
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case REQUEST_CAMERA:
                        LogUtil.notice(tag, "CASE_CAMERA");
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            cropImage(tempImageUri);
                        } else {
                            toaster.show("未找到存储卡，无法存储照片！");
                        }
                        break;
                    case REQUEST_ALBUM:
                        onAlbumResult(data);
                        break;
                    case REQUEST_CROP:
                        onCropResult(data);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back first closes an open photo menu; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (menuShown) hideMenu();
        else super.onBackPressed();
    }

    /**
     * The layout must be set before bindViews, and context before refreshUserInfo, whose image
     * loader uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info2(tag, "onCreate:" + getClass().getName());
        setContentView(R.layout.act_user_infos);
        context = this;
        bindViews();
        toaster = new ToastUtil(getApplicationContext());
        refreshUserInfo();
    }

    /**
     * The toaster is cancelled only if onCreate got as far as creating it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toaster != null) toaster.cancel();
    }

    /**
     * Reloading here shows profile changes saved elsewhere while this screen was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }
}
