package com.dorsania.kpermissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dorsania.kpermissions.source.Source;

/**
 * Leads the user to the app's system settings page, where permissions refused for good can be
 * turned on by hand.
 */
public class SettingService {
    private final Source source;

    SettingService(Source source) {
        this.source = source;
    }

    /**
     * Opens the app's details settings; the caller gets requestCode back in onActivityResult.
     */
    public void execute(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", source.getContext().getPackageName(), null));
        source.startActivityForResult(intent, requestCode);
    }

    /**
     * The user chose not to go to the settings: nothing is opened.
     */
    public void cancel() {
    }
}
