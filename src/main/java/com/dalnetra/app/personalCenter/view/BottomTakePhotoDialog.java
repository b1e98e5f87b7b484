/*
 * Bottom sheet that lets the user take a photo or pick one from storage, with each path gated by a
 * runtime permission request. Clicking camera asks for CAMERA and, once it is granted, opens the
 * camera with the path given by setCameraPath. Clicking picture asks for storage read and write
 * and then starts the crop library's image picker, whose result goes to the hosting Activity
 * because Crop.pickImage starts it for result from that Activity. In both cases the dialog closes
 * only after the permission is granted, so a denial leaves it open and shows the
 * permission-settings prompt.
 */
package com.dalnetra.app.personalCenter.view;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.dorsania.kpermissions.Action;
import com.dorsania.kpermissions.KPermission;
import com.zenberix.PermissionSetting;
import com.soundcloud.android.crop.Crop;
import com.dalnetra.app.R;
import com.dalnetra.app.imagepicker.uitl.ImagePickerUtils;

import java.util.List;

public class BottomTakePhotoDialog implements View.OnClickListener {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private Activity mContext;
    private View mContentView;
    private String cameraPath;
    /**
     * Shows the settings prompt for the permissions the user denied; it is built once with the
     * same Activity.
     */
    private PermissionSetting setting;

    private BottomTakePhotoDialog() {}

    public BottomTakePhotoDialog(Activity context) {
        mContext = context;
        setting = new PermissionSetting(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_take_photo, null);
        initView();
        initData();
    }

    // 初始化数据
    private void initData() {
        builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
    }

    // 初始化View
    private void initView() {
        mContentView.findViewById(R.id.v_close).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_camera).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_picture).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns the path last passed to setCameraPath, or null if none was set; callers can use it
     * to find the captured photo once the camera returns.
     */
    public String getCameraPath() {
        return cameraPath;
    }

    public boolean isShowing() { return dialog.isShowing(); }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_camera:
                KPermission.with(mContext)
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Uses whatever path is stored at click time, so setCameraPath
                                // must be called before the user taps camera.
                                ImagePickerUtils.openCamera(mContext, cameraPath);
                                dismiss();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The dialog stays open here, so the user can retry after changing
                                // the permission.
                                setting.showSetting(permissions);
                            }
                        })
                        .start();


                break;
            case R.id.btn_picture:
                KPermission.with(mContext)
                        .permission(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Crop.pickImage(mContext);
                                dismiss();
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                setting.showSetting(permissions);
                            }
                        })
                        .start();

                break;
            // Cancel and close dismiss without requesting any permission.
            case R.id.btn_cancel:
            case R.id.v_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setCameraPath(String path) {
        cameraPath = path;
    }

    public void show() {
        // Same window setup as the other bottom dialogs: the content is set after show, the
        // background is transparent so only the inflated layout is visible, and the window is
        // anchored to the bottom with the AnimationPreview style and stretched to fill the screen.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(mContentView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
    }
}
