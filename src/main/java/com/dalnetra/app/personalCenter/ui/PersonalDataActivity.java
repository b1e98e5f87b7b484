/*
 * Shows the user's profile (avatar, user name, nickname, gender, birthday) and lets each item be
 * changed. onCreate loads the profile from the personal-center endpoint into userInfoEntity, and
 * updataViewData draws it. Gender and birthday are picked in bottom dialogs and sent through
 * requestModifyPersionalData as one key/value pair. The nickname is edited in
 * ModifyNickNameActivity and comes back through onActivityResult. A new avatar goes from camera or
 * gallery to a square crop in the cache dir, then compression to at most 100 KB and 500 px, then
 * upload, then a modify request with the returned PicUrl. Each successful change updates
 * userInfoEntity, redraws the views and sends the user-info-modified broadcast.
 */
package com.dalnetra.app.personalCenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.wxj.config.Const;
import com.soundcloud.android.crop.Crop;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.imagepicker.compress.CompressConfig;
import com.dalnetra.app.imagepicker.compress.CompressImage;
import com.dalnetra.app.imagepicker.compress.CompressImageImpl;
import com.dalnetra.app.imagepicker.model.KadImage;
import com.dalnetra.app.imagepicker.uitl.ImagePickerUtils;
import com.dalnetra.app.personalCenter.entity.UserInfoEntity;
import com.dalnetra.app.personalCenter.view.BottomChoiceGenderDialog;
import com.dalnetra.app.personalCenter.view.BottomTakePhotoDialog;
import com.dalnetra.app.personalCenter.view.BottomTimerPickDialog;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.ImageFilePath;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TimerUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UploadHelper;
import com.dalnetra.app.util.UriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends BasicActivity implements View.OnClickListener {

    //上传图片的
    private UploadHelper mUploadHelper;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; beginCrop refuses any picked or captured original
     * larger than this.
     */
    private static final long ALLOW_MAX_FILE_SIZE = 20 * 1024 * 1024;//允许上传图片最大尺寸
    /**
     * Built on the first showTakePhotoDialog call. compressImg can only be reached through that
     * dialog, so the config exists by then.
     */
    private CompressConfig compressConfig;

    /**
     * A fixed name in the cache dir, so each crop overwrites the output of the one before.
     */
    private static final String USER_LOGO_CROPED_NAME = "user_logo_cropped.jpg";
    /**
     * Lets onActivityResult tell the nickname result apart from the camera, pick and crop results.
     */
    private static final int MODIFY_NICKNAME_REQUESTCODE = 123;
    /**
     * These keys are sent as request parameter names. ModifyCallback also compares against them to
     * choose which entity field to update.
     */
    private static String PARAMS_NICKNAME_KEY = "NickName";//昵称
    private static String PARAMS_SEX_KEY = "Sex";// 性别:0代表男,1代表女
    private static String PARAMS_BIRTHDAY_KEY = "BirthDay"; //生日
    private static String PARAMS_CUSPIC_KEY = "CusPic";//用户图片链接


    private TextView mTvUserName;
    private TextView mTvGender;
    private TextView mTvNickName;
    private TextView mTvBrithday;
    private SimpleDraweeView mSdvUserLogo;//用户头像

    private BottomTakePhotoDialog mTakePhotoDialog;//底部选照照片弹窗
    private BottomTimerPickDialog mTimerPickDialog; //底部选择生日弹窗
    private BottomChoiceGenderDialog mChoiceGenderDialog;//底部选择性别弹窗

    /**
     * Holds the local path of the image to upload (compressed or original), not the server URL.
     * The URL returned by the upload goes into userInfoEntity instead.
     */
    private String mCusPicStr;//用户头像地址
    private String mNickName;//昵称
    private String mSexyStr;//性别：0代表男       1代表女：
    private String mBirthDayStr;//生日

    /**
     * Set each time the photo dialog opens, and read back when the camera result arrives.
     */
    private String cameraPath;//拍照完后生成的路径

    /**
     * Stays null until the profile load succeeds or a modify request succeeds.
     */
    private UserInfoEntity userInfoEntity;//用户信息实体对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        getDataFromIntent();
        initView();
        setupData();
        // Dismissed by UserInfoCallback on both a connection failure and a reply.
        showLoadingDialog("", true);
        requesPersonalData();
    }

    private void getDataFromIntent() {
    }

    private void initView() {
        mTvUserName = (TextView) findViewById(R.id.tv_pd_username);
        mTvGender = (TextView) findViewById(R.id.tv_pd_gender);
        mTvNickName = (TextView) findViewById(R.id.tv_pd_nickname);
        mTvBrithday = (TextView) findViewById(R.id.tv_pd_birthday);
        mSdvUserLogo = (SimpleDraweeView) findViewById(R.id.sdv_pd_user_logo);
        findViewById(R.id.ll_pd_user_logo).setOnClickListener(this);
        findViewById(R.id.ll_pd_nickname).setOnClickListener(this);
        findViewById(R.id.ll_pd_birthday).setOnClickListener(this);
        findViewById(R.id.ll_pd_gender).setOnClickListener(this);
    }

    private void setupData() {
        // Placeholder avatar until the profile arrives; updataViewData falls back to the same
        // drawable when there is no picture URL.
        mSdvUserLogo.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_icon));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pd_user_logo:
                showTakePhotoDialog();
                break;
            case R.id.ll_pd_nickname://昵称
                // The displayed nickname is passed on, so the edit screen starts with what the
                // user sees.
                mNickName = mTvNickName.getText().toString().trim();
                ActivityUtil.startModifyNickNameActivity(this, mNickName, mCusPicStr, mSexyStr, mBirthDayStr, MODIFY_NICKNAME_REQUESTCODE);

                break;
            case R.id.ll_pd_gender:
                showChoiceGenderDialog();
                break;
            case R.id.ll_pd_birthday:

                showTimerPickDialog();
                break;

            default:
                break;
        }
    }


    //展示底部 性别choice 弹窗
    private void showChoiceGenderDialog() {

        if (mChoiceGenderDialog == null) {
            mChoiceGenderDialog = new BottomChoiceGenderDialog(this);
            mChoiceGenderDialog.setOnChoiceListener(new BottomChoiceGenderDialog.OnChoiceListener() {
                @Override
                public void onChoice(String choiceStr) {
                    // A request is sent only when the choice differs from the shown text. "男" maps
                    // to "0" and "女" maps to "1"; any other string sends nothing.
                    if (!mTvGender.getText().toString().equals(choiceStr)) {
                        if (choiceStr.equals("男")) {
                            requestModifyPersionalData(PARAMS_SEX_KEY, "0");

                        } else if (choiceStr.equals("女")) {
                            requestModifyPersionalData(PARAMS_SEX_KEY, "1");
                        }
                    }

                }
            });

        }
        // Tapping the row again while the dialog is open closes it instead of opening a second
        // one.
        if (mChoiceGenderDialog.isShowing()) {
            mChoiceGenderDialog.dismiss();
        } else {
            mChoiceGenderDialog.show();
        }
    }

    //展示底部 生日 弹窗
    private void showTimerPickDialog() {
        if (mTimerPickDialog == null) {
            mTimerPickDialog = new BottomTimerPickDialog(this);
            mTimerPickDialog.setOnConfirmListener(new BottomTimerPickDialog.OnConfromListener() {
                @Override
                public void onConfirm(String time) {
                    // Compared against the formatted birthday on screen. The raw string is sent,
                    // and ModifyCallback converts it with birthDayToLong on success.
                    if (!mTvBrithday.getText().toString().equals(time)) {
                        requestModifyPersionalData(PARAMS_BIRTHDAY_KEY, time);
                    }
                }
            });
        }
        if (mTimerPickDialog.isShowing()) {
            mTimerPickDialog.dismiss();
        } else {
            mTimerPickDialog.show();
        }
    }


    //展示底部 选照 弹窗
    private void showTakePhotoDialog() {
        if (mTakePhotoDialog == null) {
            mTakePhotoDialog = new BottomTakePhotoDialog(this);
            compressConfig = new CompressConfig.Builder()
                    .setMaxSize(100 * 1024) //压缩到该size以下
                    .setMaxPixel(500)//最大尺寸
                    .create();
        }
        if (mTakePhotoDialog.isShowing()) {
            mTakePhotoDialog.dismiss();
        } else {
            // Each opening gets a fresh path. The path is given to the dialog and kept here, so
            // the camera result reads the file that was just taken.
            cameraPath = ImagePickerUtils.getNewCameraPath(this);
            mTakePhotoDialog.setCameraPath(cameraPath);
            mTakePhotoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or failed results are dropped here, except for crop results.
        if (resultCode != RESULT_OK && requestCode != Crop.REQUEST_CROP) {
            return;
        }
        Uri destroUri = null;
        switch (requestCode) {
            case ImagePickerUtils.CAMERA_REQUEST_CODE:  // 拍照
                // The camera wrote its image to cameraPath, so that path becomes the crop source.
                destroUri = FrescoUriUtils.getFilePathUri(cameraPath);
                beginCrop(destroUri);
                break;
            case Crop.REQUEST_PICK:  // 选取照片
                destroUri = result.getData();
                beginCrop(destroUri);
                break;

            case MODIFY_NICKNAME_REQUESTCODE: //修改昵称
                String nickName = result.getStringExtra("NickName");
                // An empty or missing name is ignored and leaves the screen as it was.
                if (TextUtils.isEmpty(nickName)) {
                    return;
                }
                // With no profile loaded yet, the returned name is neither shown nor broadcast.
                if (userInfoEntity != null) {
                    userInfoEntity.setNickName(nickName);
                    updataViewData();
                    sendBroadcast(new Intent("com.dalnetra.app.action.modify.userinfo.success"));
                }

                break;
            case Crop.REQUEST_CROP:
                handleCrop(resultCode, result);
                break;
            default:

                break;
        }
    }

    private void beginCrop(Uri source) {
        File destination = new File(this.getCacheDir(), USER_LOGO_CROPED_NAME);
        // The size check runs only when the source URI resolves to a file path. If it does not,
        // cropping goes ahead without the 20 MB limit.
        String imagePath = ImageFilePath.getPath(this, source);

        if (!TextUtils.isEmpty(imagePath)) {
            File originalImageFile = new File(imagePath);
            if (originalImageFile.length() > ALLOW_MAX_FILE_SIZE) {
                ToastUtil.showCenter("所选图片不能超过20M!", this);
                return;
            }
        }
        Uri uri;
        // On API levels above M (23), the crop output is a content URI from the app's FileProvider
        // authority; older levels use a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.dalnetra.app.fileprovider", destination);
        } else {
            uri = Uri.fromFile(destination);
        }

        // The result comes back to onActivityResult with Crop.REQUEST_CROP.
        Crop.of(source, uri).asSquare().start(this);
    }

    //处理裁剪后的数据
    private void handleCrop(int resultCode, Intent result) {
        Uri filePath;

        if (resultCode == RESULT_OK) {
            filePath = Crop.getOutput(result);
            String realAvatarPath;
            // Mirrors beginCrop: on API levels above M the content URI is turned back into a file
            // path before compression.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                realAvatarPath = ImageFilePath.getFileProviderUriToPath(getApplicationContext(), filePath);
            } else {
                realAvatarPath = filePath.getPath();
            }
            compressImg(realAvatarPath);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    //压缩
    private void compressImg(String path) {
        final KadImage kadImage = KadImage.of(path);

        CompressImageImpl.of(this, compressConfig, kadImage, new CompressImage.CompressListener() {//压缩
            @Override
            public void onCompressSuccess(ArrayList<KadImage> index) {
                // An empty or null result list stops here and nothing is uploaded.
                if (index == null || index.size() <= 0) {
                    return;
                }
                // The compressed file is uploaded when compression happened, otherwise the
                // original cropped file.
                mCusPicStr = kadImage.isCompressed() ? kadImage.getCompressPath() :
                        kadImage.getOriginalPath();
                //压缩完后提交
                toUploadFile();//上传图片

            }

            @Override
            public void onCompressFailed(ArrayList<KadImage> images, String msg) {
                Toast.makeText(PersonalDataActivity.this, msg + "", Toast.LENGTH_SHORT).show();
            }
        }).compress();
    }


    /**
     * 上传图片
     */
    private void toUploadFile() {
        showLoadingDialog("", false);
        // The helper and its listener are created once and reused for later uploads. Each call
        // uploads whatever mCusPicStr holds at that moment.
        if (mUploadHelper == null) {
            mUploadHelper = new UploadHelper();
            mUploadHelper.setUploadListener(new UploadHelper.UploadListener() {
                @Override
                public void onSuccess(String json) {
                    // The loading dialog is dismissed here, and requestModifyPersionalData shows a
                    // new one for the next step.
                    dismissLoadingDialog();
                    //1 上传成功-》2 解析图片上传成功返回的数据-》3 然后请求修改用户信息
                    parseUploadImageData(json);
                }


                @Override
                public void onFailure() {
                    dismissLoadingDialog();
                    toast("上传失败");
                }
            });
        }
        mUploadHelper.uploadImg(PersonalDataActivity.this, mCusPicStr);//开始上传图片
    }

    /**
     * 上传图片成功,解析返回的json数据
     *
     * @param json
     */
    private void parseUploadImageData(String json) {
        // Only the PicUrl of the first element of "Data" is used. A Code other than "0", or a
        // missing array, element or URL, stops silently with no toast.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String Code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "");
            if (!TextUtils.isEmpty(Code)) {
                if (Code.equals("0")) {
                    JSONArray jsonArray = KadJsonUtil.getJSONArray(jsonObject, "Data");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            String PicUrl = (String) KadJsonUtil.parseJson(jsonObject1, "PicUrl", "");
                            if (!TextUtils.isEmpty(PicUrl)) {

                                //3 然后请求修改用户信息
                                requestModifyPersionalData(PARAMS_CUSPIC_KEY, PicUrl);
                            }
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 1 请求个人数据
     */
    private void requesPersonalData() {
        // The callback is registered under its hashCode, which the HttpRequest and addTask also
        // use as their key.
        UserInfoCallback userInfoCallback = new UserInfoCallback();
        getMessageHandler().put(userInfoCallback.hashCode(), userInfoCallback);

        /** 请求个人中心*/
        StringBuilder url = new StringBuilder();
        url.append(Const.URL_PERSONAL_CENTER);
        // Appends the statistics entity's toString(), whereas the modify requests append
        // toPostParamString().
        url.append(StatisticsUtil.getStatisticsEntity(getApplication()).toString());
        HttpRequest httpRequest = new HttpRequest(null, userInfoCallback.hashCode(), url.toString(), getMessageHandler());
        httpRequest.start();
        addTask(userInfoCallback.hashCode(), httpRequest);
    }

    /**
     * 个人信息回调
     */

    private class UserInfoCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();

        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(result.getResultString());
                // Each reply builds a new entity and replaces any earlier one. Missing JSON fields
                // default to "".
                userInfoEntity = new UserInfoEntity();
                userInfoEntity.setCusPic((String) KadJsonUtil.parseJson(json, "UserPic", ""));
                userInfoEntity.setNickName((String) KadJsonUtil.parseJson(json, "NickName", ""));
                userInfoEntity.setMobilePhone((String) KadJsonUtil.parseJson(json, "Mobilephone", ""));
                userInfoEntity.setUserId((String) KadJsonUtil.parseJson(json, "UserId", ""));
                userInfoEntity.setUserName((String) KadJsonUtil.parseJson(json, "UserName", ""));
                userInfoEntity.setUserLevelName((String) KadJsonUtil.parseJson(json, "UserLevel", ""));
                userInfoEntity.setSex((String) KadJsonUtil.parseJson(json, "Sex", ""));
                String birthDay = (String) KadJsonUtil.parseJson(json, "BirthDay", "");

                // The birthday is kept only when getTimeToLong gives more than -28800000. For
                // example, a result of -30000000 leaves the birthday unset, and then no date is
                // shown.
                if (!TextUtils.isEmpty(birthDay) && TimerUtil.getTimeToLong(birthDay) > (28800000 * -1)) {
                    // Stored as the decimal string of the long, which updataViewData later reads
                    // back with Long.parseLong.
                    userInfoEntity.setBirthday(String.valueOf(TimerUtil.getTimeToLong(birthDay)));
                }
                updataViewData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void updataViewData() {
        // Does nothing until a profile or a successful modify has created the entity.
        if (userInfoEntity != null) {
            mTvNickName.setText(userInfoEntity.getNickName());
            mTvUserName.setText(userInfoEntity.getUserName());
            //用户性别 0是男 1是女
            if (TextUtils.isEmpty(userInfoEntity.getSex())) {
                mTvGender.setText("");
            } else if (userInfoEntity.getSex().equals("0")) {
                mTvGender.setText("男");

            } else if (userInfoEntity.getSex().equals("1")) {
                mTvGender.setText("女");
            }

            if (!TextUtils.isEmpty(userInfoEntity.getBirthday())) {
                // Expects a digit string, as written by UserInfoCallback and by ModifyCallback
                // through birthDayToLong.
                String birthDay = TimerUtil.formatBirthDay(Long.parseLong(userInfoEntity.getBirthday()));
                mTvBrithday.setText(birthDay);
            }
            if (!TextUtils.isEmpty(userInfoEntity.getCusPic())) {
                mSdvUserLogo.setImageURI(UriUtil.parseUriOrNull(userInfoEntity.getCusPic()));
            } else {
                mSdvUserLogo.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_icon));
            }
        }

    }

    /**
     * @param key   指代的字段
     * @param value 值
     */
    private void requestModifyPersionalData(String key, String value) {
        // Updates one field per call. Each call builds a new callback that remembers the key and
        // value to apply locally once the server accepts them.
        showLoadingDialog("", false);
        ModifyCallback modifyCallback = new ModifyCallback(key, value);
        getMessageHandler().put(modifyCallback.hashCode(), modifyCallback);

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(key, value));

        StringBuilder url = new StringBuilder();
        url.append(Const.URL_USER_EDIT);
        url.append(ParamUtil.concatGetParams(params));
        //params for statistics
        url.append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        HttpRequest request = new HttpRequest(null, modifyCallback.hashCode(), url.toString(), getMessageHandler());
        addTask(modifyCallback.hashCode(), request);
        request.start();
    }

    /**
     * Keeps the sent key and value so a successful reply can update userInfoEntity directly,
     * without reloading the profile.
     */
    private class ModifyCallback extends AbstractCallback {
        private String key;
        private String value;

        public ModifyCallback(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void onConnectFail() {
            super.onConnectFail();
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(result.getResultString());
                String Message = (String) KadJsonUtil.parseJson(json, "Message", "");
                String Code = (String) KadJsonUtil.parseJson(json, "Code", "");
                // The server message is shown before the Code check, so it appears on both success
                // and failure.
                if (!TextUtils.isEmpty(Message)) {
                    toast(Message);
                }
                if (!TextUtils.isEmpty(Code)) {
                    //Code为0代表成功，成功后修改数据
                    if (Code.equals("0")) {
                        // If the profile has not loaded yet, a blank entity is created. Only the
                        // changed field is then filled, and the other views show empty values.
                        if (userInfoEntity == null) {
                            userInfoEntity = new UserInfoEntity();
                        }
                        if (key.equals(PARAMS_BIRTHDAY_KEY)) {
                            // The birthday string from the dialog is converted to its long form,
                            // so it matches the format updataViewData parses.
                            userInfoEntity.setBirthday(String.valueOf(TimerUtil.birthDayToLong(value)));
                        } else if (key.equals(PARAMS_SEX_KEY)) {
                            userInfoEntity.setSex(value);
                        } else if (key.equals(PARAMS_NICKNAME_KEY)) {
                            userInfoEntity.setNickName(value);
                        } else if (key.equals(PARAMS_CUSPIC_KEY)) {
                            userInfoEntity.setCusPic(value);
                        }

                        updataViewData();//刷新界面
                        // Sent on success only, so other screens listening for this action can
                        // refresh the user info.
                        sendBroadcast(new Intent("com.dalnetra.app.action.modify.userinfo.success"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog that was created and is still showing is closed when the activity is
        // destroyed.
        if (mTakePhotoDialog != null) {
            if (mTakePhotoDialog.isShowing()) {
                mTakePhotoDialog.dismiss();
            }
        }
        if (mTimerPickDialog != null) {
            if (mTimerPickDialog.isShowing()) {
                mTimerPickDialog.dismiss();
            }
        }
        if (mChoiceGenderDialog != null) {
            if (mChoiceGenderDialog.isShowing()) {
                mChoiceGenderDialog.dismiss();
            }
        }
    }
}
