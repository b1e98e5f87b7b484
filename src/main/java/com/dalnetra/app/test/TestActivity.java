/*
 * Shows and edits the user's profile: on creation it requests the profile, fills a UserInfoEntity
 * and renders it. Avatar changes go from a pick or a camera capture, to a square crop in the cache
 * directory, to compression and upload, and then the returned picture URL is sent as an edit; the
 * gender and birthday dialogs each send a single-field edit. Each request registers a callback in
 * the message handler under its hashCode, which also identifies the HttpRequest. Every successful
 * edit updates the entity, redraws the views and broadcasts a modify-success intent. The nickname
 * is edited in another activity, whose result updates the entity locally.
 */
package com.dalnetra.app.test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TimerUtil;
import com.dalnetra.app.util.UploadHelper;
import com.dalnetra.app.util.UriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Request code that tells onActivityResult the result came from the nickname editor, which
     * returns the new name under PARAMS_NICKNAME_KEY.
     */
    private static final int MODIFY_NICKNAME_REQUESTCODE = 123;
    private UserInfoEntity userInfoEntity;
    private TextView mTvUserName;
    private TextView mTvGender;
    private TextView mTvBrithday;
    private SimpleDraweeView mSdvUserLogo;
    private TextView mTvNickName;
    private BottomTakePhotoDialog mTakePhotoDialog;
    //图片上传
    private UploadHelper mUploadHelper;
    private List<String> mImgList = new ArrayList<>();
    /**
     * Local path of the compressed avatar; set in compressImg, read by toUploadFile, and passed to
     * the nickname editor.
     */
    private String mCusPicStr;
    private String mSexyStr;
    private String mBirthDayStr;
    private String mNickName;

    /**
     * These keys name the query parameter in requestModifyPersionalData and select which entity
     * field ModifyCallback updates; the nickname key also names the intent extra read back from
     * the nickname editor.
     */
    private static String PARAMS_BIRTHDAY_KEY = "BirthDay";
    private static String PARAMS_SEX_KEY = "Sex";
    private static String PARAMS_NICKNAME_KEY = "NickName";
    private static String PARAMS_CUSPIC_KEY = "CusPic";
    /**
     * Fixed file name in the cache directory, so each crop overwrites the previous one.
     */
    private static final String USER_LOGO_CROPED_NAME = "user_logo_cropped.jpg";
    /**
     * Set each time the photo dialog opens and read back when the camera returns, to crop the
     * captured file.
     */
    private String cameraPath;
    private BottomTimerPickDialog mTimerPickDialog;
    private BottomChoiceGenderDialog mChoiceGenderDialog;
    /**
     * Created lazily in showTakePhotoDialog and handed to the compressor in compressImg.
     */
    private CompressConfig compressConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before setupData sets the placeholder avatar, and the request is
        // started last so its callback finds them ready.
        this.setContentView(R.layout.test);
        getDataFromIntent();
        initView();
        setupData();

        showLoadingDialog("", true);
        requesPersonalData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so each open
        // dialog is dismissed here.
        if (mTakePhotoDialog != null && mTakePhotoDialog.isShowing()) {
            mTakePhotoDialog.dismiss();
        }
        if (mTimerPickDialog != null && mTimerPickDialog.isShowing()) {
            mTimerPickDialog.dismiss();
        }
        if (mChoiceGenderDialog != null && mChoiceGenderDialog.isShowing()) {
            mChoiceGenderDialog.dismiss();
        }
    }

    private void setupData() {
        mSdvUserLogo.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_icon));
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

    private void getDataFromIntent() {

    }

    private void requesPersonalData() {
        UserInfoCallback callback = new UserInfoCallback();
        // The callback's hashCode is the shared id: the message handler maps it to the callback,
        // HttpRequest carries it, and addTask stores the request under it.
        this.getMessageHandler().put(callback.hashCode(), callback);
        // The statistics entity's string form is appended directly to the profile URL.
        String postParam = StatisticsUtil.getStatisticsEntity(this.getApplication()).toString();
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), Const.URL_PERSONAL_CENTER + postParam, this.getMessageHandler());
        httpRequest.start();

        addTask(callback.hashCode(), httpRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled; a cancelled pick, capture or crop does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == Crop.REQUEST_PICK) {
                // A picked image and a camera capture both go through beginCrop, whose result
                // comes back as Crop.REQUEST_CROP.
                beginCrop(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            } else if (requestCode == ImagePickerUtils.CAMERA_REQUEST_CODE) {
                // 拍照返回
                beginCrop(FrescoUriUtils.getFilePathUri(cameraPath));
            } else if (requestCode == MODIFY_NICKNAME_REQUESTCODE) {
                // The nickname editor returns the new name; the entity is updated locally only,
                // with no edit request from this activity, and is skipped if the profile has not
                // loaded yet.
                String nickName = data.getStringExtra(PARAMS_NICKNAME_KEY);
                if (userInfoEntity != null)
                    userInfoEntity.setNickName(nickName);
                updataViewData();
                sendBroadcast(new Intent("com.dalnetra.app.action.modify.userinfo.success"));
            }
        }
    }

    /**
     * 开启裁剪界面
     *
     * @param source
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(this.getCacheDir(), USER_LOGO_CROPED_NAME));
        // Starts the crop screen for a square region; its result arrives in onActivityResult with
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * 处理裁剪后的图片
     *
     * @param resultCode
     * @param result
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The cropped file at the cache destination is compressed and then uploaded.
            compressImg(Crop.getOutput(result).getPath());
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void compressImg(String path) {
        final KadImage image = KadImage.of(path);
        CompressImageImpl.of(this, compressConfig, image, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<KadImage> images) {
                if (images != null && images.size() > 0) {
                    // The captured image object, not the list, decides the path: the compressed
                    // file if compression ran, otherwise the original; an empty or null list
                    // uploads nothing.
                    mCusPicStr = image.isCompressed() ? image.getCompressPath() : image.getOriginalPath();
                    toUploadFile();
                }
            }

            @Override
            public void onCompressFailed(ArrayList<KadImage> images, String error) {
                Toast.makeText(TestActivity.this,  "" + error, Toast.LENGTH_SHORT).show();
            }
        }).compress();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_pd_user_logo:
                // 头像
                showTakePhotoDialog();
                break;
            case R.id.ll_pd_nickname:
                // The displayed, trimmed nickname is passed to the editor along with the other
                // profile strings.
                mNickName = mTvNickName.getText().toString().trim();
                //这里假设userInfo的部分数据已经请求得到了
                ActivityUtil.startModifyNickNameActivity(this, mNickName, mCusPicStr, mSexyStr, mBirthDayStr, MODIFY_NICKNAME_REQUESTCODE);
                // 昵称
                break;
            case R.id.ll_pd_birthday:
                // 生日
                showTimerPickDialog();
                break;
            case R.id.ll_pd_gender:
                // 性别
                showChoiceGenderDialog();
                break;

        }
    }

    /**
     * 显示拍照选项
     */
    private void showTakePhotoDialog() {
        if (mTakePhotoDialog == null) {
            mTakePhotoDialog = new BottomTakePhotoDialog(this);
            // Limits are max size 100 * 1024 = 102400 and max pixel 500.
            compressConfig = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(500).create();
        }

        // Clicking again toggles the dialog; a camera path is requested anew on every opening and
        // handed to the dialog before it shows.
        if (mTakePhotoDialog.isShowing()) {
            mTakePhotoDialog.dismiss();
        } else {
            cameraPath = ImagePickerUtils.getNewCameraPath(this);
            mTakePhotoDialog.setCameraPath(cameraPath);
            mTakePhotoDialog.show();
        }
    }

    /**
     * 显示性别选择
     */
    private void showChoiceGenderDialog() {
        if (mChoiceGenderDialog == null) {
            mChoiceGenderDialog = new BottomChoiceGenderDialog(this);
            mChoiceGenderDialog.setOnChoiceListener(new BottomChoiceGenderDialog.OnChoiceListener() {
                @Override
                public void onChoice(String gender) {
                    // No request is sent when the choice matches the displayed text; "男" maps to
                    // "0" and "女" to "1", the inverse of updataViewData, and any other string is
                    // ignored.
                    if (!mTvGender.getText().toString().equals(gender)) {
                        if (gender.equals("男")) {
                            requestModifyPersionalData(PARAMS_SEX_KEY, "0");
                        } else if (gender.equals("女")) {
                            requestModifyPersionalData(PARAMS_SEX_KEY, "1");
                        }
                    }
                }
            });
        }
        if (mChoiceGenderDialog.isShowing())
            mChoiceGenderDialog.dismiss();
        else mChoiceGenderDialog.show();
    }

    /**
     * 显示时间选择
     */
    private void showTimerPickDialog() {
        if (mTimerPickDialog == null) {
            mTimerPickDialog = new BottomTimerPickDialog(this);
            mTimerPickDialog.setOnConfirmListener(new BottomTimerPickDialog.OnConfromListener() {
                @Override
                public void onConfirm(String birthday) {
                    // The picked birthday string is sent as is only when it differs from the
                    // displayed text; ModifyCallback converts it to milliseconds on success.
                    if (!mTvBrithday.getText().toString().equals(birthday))
                        requestModifyPersionalData(PARAMS_BIRTHDAY_KEY, birthday);
                }
            });
        }

        if (mTimerPickDialog.isShowing()) {
            mTimerPickDialog.dismiss();
        } else {
            mTimerPickDialog.show();
        }

    }

    private void toUploadFile() {
        showLoadingDialog("", false);

        // A new UploadHelper and listener are made for each upload, and both outcomes dismiss the
        // loading dialog before acting.
        mUploadHelper = new UploadHelper();
        mUploadHelper.setUploadListener(new UploadHelper.UploadListener() {
            @Override
            public void onSuccess(String message) {
                dismissLoadingDialog();
                parseUploadImageData(message);
            }

            @Override
            public void onFailure() {
                dismissLoadingDialog();
                toast("上传失败");
            }
        });
        mUploadHelper.uploadImg(this, mCusPicStr);
    }

    private void parseUploadImageData(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "");
            // The upload reply must have Code "0" and a non-empty Data array; the first element's
            // PicUrl becomes the avatar edit. Any other shape, or a parse error, is ignored
            // silently.
            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                JSONArray jsonArray = KadJsonUtil.getJSONArray(jsonObject, "Data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject picUrlObject = jsonArray.getJSONObject(0);
                    String picUrl = (String) KadJsonUtil.parseJson(picUrlObject, "PicUrl", "");
                    if (!TextUtils.isEmpty(picUrl)) {
                        requestModifyPersionalData(PARAMS_CUSPIC_KEY, picUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestModifyPersionalData(String key, String value) {
        showLoadingDialog("", false);

        // The key and value are kept in the callback so the response knows which entity field to
        // update.
        ModifyCallback callback = new ModifyCallback(key, value);
        this.getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair(key, value));
        // The single key/value pair becomes the query string, followed by the statistics post
        // parameters, all appended to the edit URL.
        String getParam = ParamUtil.concatGetParams(pairList);
        String postParam = StatisticsUtil.getStatisticsEntity(this.getApplication()).toPostParamString();
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), Const.URL_USER_EDIT + getParam + postParam, this.getMessageHandler());
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();
    }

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
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
                // The server Message is shown whether or not the edit succeeded; only Code "0"
                // updates the entity.
                String message = (String) KadJsonUtil.parseJson(jsonObject, "Message", "");
                String code = (String) KadJsonUtil.parseJson(jsonObject, "Code", "");
                if (!TextUtils.isEmpty(message))
                    toast(message);
                // If the profile has not loaded, userInfoEntity is null and the exception is
                // caught, so nothing is redrawn or broadcast.
                if (!TextUtils.isEmpty(code) && code.equals("0")) {
                    if (key.equals(PARAMS_BIRTHDAY_KEY)) {
                        // Birthdays are stored as a millisecond string because updataViewData
                        // reads them with Long.parseLong, so the picked date string is converted
                        // with birthDayToLong first.
                        userInfoEntity.setBirthday(String.valueOf(TimerUtil.birthDayToLong(value)));
                    } else if (key.equals(PARAMS_SEX_KEY)) {
                        userInfoEntity.setSex(value);
                    } else if (key.equals(PARAMS_NICKNAME_KEY)) {
                        userInfoEntity.setNickName(value);
                    } else if (key.equals(PARAMS_CUSPIC_KEY)) {
                        userInfoEntity.setCusPic(value);
                    }
                    // Redraw and broadcast only after the entity holds the new value.
                    updataViewData();
                    //发送广播
                    sendBroadcast(new Intent("com.dalnetra.app.action.modify.userinfo.success"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class UserInfoCallback extends AbstractCallback {
        @Override
        public void onConnectFail() {
            // A failed profile request only closes the loading dialog; the views keep whatever
            // setupData set.
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
                // Each response builds a fresh entity, reading every field with "" passed as the
                // default argument.
                userInfoEntity = new UserInfoEntity();
                userInfoEntity.setCusPic((String) KadJsonUtil.parseJson(jsonObject, "UserPic", ""));
                userInfoEntity.setNickName((String) KadJsonUtil.parseJson(jsonObject, "NickName", ""));
                userInfoEntity.setMobilePhone((String) KadJsonUtil.parseJson(jsonObject, "Mobilephone", ""));
                userInfoEntity.setUserId((String) KadJsonUtil.parseJson(jsonObject, "UserId", ""));
                userInfoEntity.setUserName((String) KadJsonUtil.parseJson(jsonObject, "UserName", ""));
                userInfoEntity.setUserLevelName((String) KadJsonUtil.parseJson(jsonObject, "UserLevel", ""));
                userInfoEntity.setSex((String) KadJsonUtil.parseJson(jsonObject, "Sex", ""));
                String birddayStr = (String) KadJsonUtil.parseJson(jsonObject, "BirthDay", "");
                // 只接受晚于 -28800000 毫秒的生日
                if (!TextUtils.isEmpty(birddayStr) && TimerUtil.getTimeToLong(birddayStr) > -28800000L) {
                    // Stored as a millisecond string for updataViewData; an empty or rejected
                    // birthday leaves the field unset, so the birthday text is not changed.
                    userInfoEntity.setBirthday(String.valueOf(TimerUtil.getTimeToLong(birddayStr)));

                }
                updataViewData();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 更新显示数据
     */

    private void updataViewData() {
        // Nothing is drawn until the profile has loaded.
        if (userInfoEntity != null) {
            mTvNickName.setText(userInfoEntity.getNickName());
            mTvUserName.setText(userInfoEntity.getUserName());
            // Sex "0" shows 男 and "1" shows 女; any other non-empty value leaves the previous text.
            if (TextUtils.isEmpty(userInfoEntity.getSex())) {
                mTvGender.setText("");
            } else if (userInfoEntity.getSex().equals("0")) {
                mTvGender.setText("男");
            } else if (userInfoEntity.getSex().equals("1")) {
                mTvGender.setText("女");
            }
            // Birthday must be a millisecond string, as stored by both callbacks; an empty value
            // keeps the old text.
            if (!TextUtils.isEmpty(userInfoEntity.getBirthday())) {
                String birthDay = TimerUtil.formatBirthDay(Long.parseLong(userInfoEntity.getBirthday()));
                mTvBrithday.setText(birthDay);
            }
            // An empty picture URL falls back to the bundled default icon, as setupData does.
            if (!TextUtils.isEmpty(userInfoEntity.getCusPic())) {
                mSdvUserLogo.setImageURI(UriUtil.parseUriOrNull(userInfoEntity.getCusPic()));
            } else {
                mSdvUserLogo.setImageURI(FrescoUriUtils.getResUri(R.drawable.user_icon));
            }
        }
    }
}
