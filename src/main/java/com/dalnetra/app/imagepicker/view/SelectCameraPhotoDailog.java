/*
 * Wraps an AlertDialog whose window shows a full-screen custom layout with a camera choice and an
 * album choice. The owner must call setCameraPath before show, because the camera choice passes
 * that path to ImagePickerUtils.openCamera; the album choice calls openAlbum. Each choice first
 * requests its runtime permissions through KPermission. Only a grant launches the picker and
 * closes the dialog, and the results go to the activity passed to the constructor.
 */
package com.dalnetra.app.imagepicker.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.zenberix.PermissionSetting;
import com.dalnetra.app.R;
import com.dalnetra.app.imagepicker.uitl.ImagePickerUtils;

import java.util.List;

/**
 * 相机相册选择对话框
 */

public class SelectCameraPhotoDailog implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View mContentView;
    /**
     * The Activity that starts the camera or album for a result, so it is the one that receives
     * their results in onActivityResult.
     */
    private Activity mContext;

    private String cameraPath;

    private PermissionSetting setting;

    /**
     * Hidden so that every instance is built with an Activity, which creates the layout and the
     * AlertDialog.
     */
    private SelectCameraPhotoDailog() {

    }

    /**
     * 初始化Dialog
     */
    public SelectCameraPhotoDailog(Activity context) {
        this.mContext = context;
        setting = new PermissionSetting(context);
        // Inflated once with no parent; show() installs it as the window content.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_select_type_dialog, null);
        initView();
        initData();
    }

    private void initData() {
        builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing();
            }
        });
    }

    private void initView() {
        mContentView.findViewById(R.id.ll_camera_photo_root_dialog).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_camera).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_photo).setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 获取相机路径
     */
    public String getCameraPath() {
        return cameraPath;
    }


    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The root layout fills the window, so a tap on it outside the child views closes the
            // dialog.
            case R.id.ll_camera_photo_root_dialog:
                dialog.dismiss();
                break;
            case R.id.ll_camera:
                //拍照
                KPermission.with(mContext).permission(Manifest.permission.CAMERA)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Runs only after the camera permission is granted; the dialog
                                // stays open while the request is pending or denied.
                                ImagePickerUtils.openCamera(mContext, cameraPath);
                                dialog.dismiss();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Only a permanent denial sends the user to the settings prompt;
                                // an ordinary denial does nothing and the dialog stays up.
                                if (KPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                    setting.showSetting(permissions);
                                }
                            }
                        })
                        .start();
                break;
            case R.id.ll_photo:
                //相册
                KPermission.with(mContext).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ImagePickerUtils.openAlbum(mContext);
                                dialog.dismiss();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (KPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                    setting.showSetting(permissions);
                                }
                            }
                        })
                        .start();
                break;
        }
    }

    public void setCameraPath(String cameraPath) {
        this.cameraPath = cameraPath;
    }

    public void show() {
        // The window content is set after show(), because AlertDialog installs its own layout when
        // it is first shown, and that would replace any earlier setContentView.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(mContentView);
            // A transparent background and MATCH_PARENT size let the custom layout cover the
            // screen without the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }
}
