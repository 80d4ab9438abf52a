/*
 * Shows and applies user settings: the image cache size, the push and Wi-Fi switches, log-out, and
 * links to the password and phone screens. onCreate binds the views, then InitData fills them from
 * saved preferences and the cache folder, and only after that are the listeners attached. Each
 * toggle change is written straight back through SharedPreferencesUtil, and the push toggle also
 * resumes or stops JPush delivery. All clicks go through the single onClick switch on view id.
 */
package com.weltelor.ui.activity.Setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.weltelor.R;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.ModifyPasswordActivity;
import com.weltelor.ui.activity.ModifyPhoneActivity;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.ValidityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class SettingActivity extends Activity implements View.OnClickListener{

    private LinearLayout mLinearLayoutBack;

    private RelativeLayout    mRelativeLayoutCache,mRelativeLayoutPassword,mRelativeLayoutPhone;
    private ToggleButton  mToggleButtonWiFi,mToggleButtonPush;
    private TextView      mTextViewCache;
    private Button        mButtonLogOut;



    /**
     * Set in InitData; the cache-row click uses it to clear the image loader's disc cache, so that
     * click depends on InitData having run first.
     */
    private ImageLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ValidityUtils.initSystemBar(this);
        // Order matters: InitView must find the views before InitData writes to them, and
        // RegisterListener comes last so that restoring the saved toggle states does not call the
        // handlers and re-save the states or resume/stop push.
        InitView();
        InitData();
        RegisterListener();

    }

    private void InitView() {
        mButtonLogOut           = (Button)          findViewById(R.id.activity_setting_exit_accent);
        mLinearLayoutBack       = (LinearLayout)    findViewById(R.id.activity_setting_back);
        mToggleButtonPush       = (ToggleButton)    findViewById(R.id.activity_setting_push_togbutton);
        mTextViewCache          = (TextView)        findViewById(R.id.activity_setting_cache_number);
        mRelativeLayoutCache    = (RelativeLayout)  findViewById(R.id.activity_setting_cache_rl);
        mToggleButtonWiFi       = (ToggleButton)    findViewById(R.id.activity_setting_wifi_togbutton);
        mRelativeLayoutPassword = (RelativeLayout)  findViewById(R.id.activity_setting_change_password);
        mRelativeLayoutPhone    = (RelativeLayout)  findViewById(R.id.activity_setting_change_phone);
    }

    private void RegisterListener()
    {
        mButtonLogOut.setOnClickListener(this);
        mLinearLayoutBack.setOnClickListener(this);
        mRelativeLayoutCache.setOnClickListener(this);
        mRelativeLayoutPassword.setOnClickListener(this);
        mRelativeLayoutPhone.setOnClickListener(this);
        mToggleButtonPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    // Push uses the application context, and the new state is saved in both
                    // branches so InitData shows it the next time the screen opens.
                    JPushInterface.resumePush(getApplicationContext());
                    SharedPreferencesUtil.SavePushState(SettingActivity.this,isChecked);
                }else {
                    JPushInterface.stopPush(getApplicationContext());
                    SharedPreferencesUtil.SavePushState(SettingActivity.this,isChecked);
                }
            }
        });
        mToggleButtonWiFi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    // Both branches store the same isChecked value; in this screen the flag is
                    // read back only by InitData.
                    SharedPreferencesUtil.SaveWifiState(SettingActivity.this,isChecked);
                }else {
                    SharedPreferencesUtil.SaveWifiState(SettingActivity.this,isChecked);
                }
            }
        });
    }

    private void InitData()
    {

        // The size shown is measured from the "weltelor/Cache" directory and formatted for display
        // by FileUtil; the cache-row click measures the same directory again after clearing it.
        String size = FileUtil.getFormatSize(FileUtil.getFolderSize(StorageUtils.getOwnCacheDirectory(this, "weltelor/Cache")));
        mTextViewCache.setText(size);

        // setChecked here fires no handler because RegisterListener has not run yet.
        if (SharedPreferencesUtil.LoadPushState(this))
        {
            mToggleButtonPush.setChecked(true);
        }else {
            mToggleButtonPush.setChecked(false);
        }

        if (SharedPreferencesUtil.LoadWifiState(this))
        {
            mToggleButtonWiFi.setChecked(true);
        }else {
            mToggleButtonWiFi.setChecked(false);
        }


         loader = ImageLoader.getInstance(); //获得ImageLoader实例

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId())
        {
            case R.id.activity_setting_exit_accent:
                // Log-out happens only when a local user record exists; otherwise the click does
                // nothing and the screen stays open.
                UserEntry mUserEntry = UserManager.get(getApplication()).query();

                if (mUserEntry != null)
                {
                    // Saves an empty string and false through SharedPreferencesUtil, then returns
                    // result code 2 to the activity that started this one for result.
                    SharedPreferencesUtil.Save(this,"",false);
                    setResult(2);
                    finish();
                }
                break;
            case R.id.activity_setting_back:
                finish();
                break;
            case R.id.activity_setting_cache_rl:
                // Clears the disc cache, then re-measures the folder so the shown size reflects
                // what is left after clearing.
                loader.clearDiscCache();
                String size = FileUtil.getFormatSize(FileUtil.getFolderSize(StorageUtils.getOwnCacheDirectory(this, "weltelor/Cache")));
                mTextViewCache.setText(size);
                break;
            case R.id.activity_setting_change_password:
                startActivity(new Intent(SettingActivity.this,ModifyPasswordActivity.class));
                break;
            case R.id.activity_setting_change_phone:
                startActivity(new Intent(SettingActivity.this,ModifyPhoneActivity.class));
                break;
        }
    }

}
