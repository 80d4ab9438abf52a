/*
 * Lets the signed-in user edit their name, gender and avatar, and sends the changes when the back
 * button is pressed. initData loads the local user record into mStringName and mStringSex. The
 * name row opens UserDetailNameActivity for result, and the gender rows drive a pair of check
 * boxes kept mutually exclusive. The photo row opens a camera/gallery popup whose result goes
 * through a crop activity into mFilePhoto. On back, SubmitData uploads mFilePhoto if one was
 * cropped and then posts the name and gender; successData stores them locally and finishes with
 * result code 9 when the reply's code is 200.
 */
package com.weltelor.ui.activity.Setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyToast;
import com.weltelor.views.PhotoExitView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout  mRelativeLayoutName,mRelativeLayoutPhoto,mRelativeLayoutGe;
    private TextView        mTextViewName;
    private ImageView       mImageViewback;
    private LinearLayout    mLinearLayoutCheckMan,mLinearLayoutCheckWoman;
    private CheckBox        mCheckBoxMan,mCheckBoxWoman;
    private CircularImage   mCircularImage;

    /**
     * mStringSex starts as the male value until initData replaces it with the stored gender;
     * mStringName stays null when there is no user record.
     */
    private String mStringName,mStringSex = "男";
    private UserEntry  mUserEntry;
    /**
     * Request codes for onActivityResult. The name editor uses a literal 1, and the gallery pick
     * passes a literal 3, which matches RESULT_LOAD_IMAGE.
     */
    private static final int TAKE_PICTURE     = 0;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int RESULT_LOAD_IMAGE = 3;


    /**
     * Null until a crop succeeds; SubmitData uploads the avatar only when this is set.
     */
    private File           mFilePhoto;


    /**
     * Left empty; onCreate sets the layout itself.
     */
    @Override
    public void contentView() {
    }

    /**
     * The image to crop: either the camera's output file or the Uri returned by the gallery.
     */
    private Uri photoUri;
    /**
     * A new popup is created on each photo-row click, and the option listener dismisses it after
     * starting the chosen action.
     */
    private PhotoExitView exitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        ValidityUtils.initSystemBar(this);
        InitView();
        initData();
        RegisterLinsenter();
    }

    private void initData() {
        // With no local user, the fields keep their defaults and the back button just finishes
        // without submitting.
        mUserEntry = UserManager.get(this).query();

        if (mUserEntry != null)
        {
            mStringName = mUserEntry.getUser_name();
            mStringSex  = mUserEntry.getUser_gender();
            mTextViewName.setText(mStringName);
            // Any stored gender other than the male value, including null, checks the female box.
            if ("男".equals(mStringSex))
            {
                mCheckBoxMan.setChecked(true);
                mCheckBoxWoman.setChecked(false);
            }else {
                mCheckBoxWoman.setChecked(true);
                mCheckBoxMan.setChecked(false);
            }

        }

    }

    private void InitView() {
        mRelativeLayoutName     = (RelativeLayout)  findViewById(R.id.activity_user_detail_name_rl);
        mImageViewback          = (ImageView)       findViewById(R.id.activity_user_detail_back);
        mTextViewName           = (TextView)        findViewById(R.id.activity_user_detail_name_tv);
        mCheckBoxMan            = (CheckBox)        findViewById(R.id.activity_user_detail_check_man);
        mCheckBoxWoman          = (CheckBox)        findViewById(R.id.activity_user_detail_check_woman);
        mLinearLayoutCheckMan   = (LinearLayout)    findViewById(R.id.activity_user_detail_check_man_lin);
        mLinearLayoutCheckWoman = (LinearLayout)    findViewById(R.id.activity_user_detail_woman_lin);
        mRelativeLayoutPhoto    = (RelativeLayout)  findViewById(R.id.activity_user_detail_photo_rl);
        mCircularImage          = (CircularImage)   findViewById(R.id.activity_user_detail_photo_img);
        mRelativeLayoutGe       = (RelativeLayout)  findViewById(R.id.activity_user_detail_gexing_rl);
    }

    private void RegisterLinsenter()
    {
        mRelativeLayoutName.setOnClickListener(this);
        mImageViewback.setOnClickListener(this);
        mLinearLayoutCheckMan.setOnClickListener(this);
        mLinearLayoutCheckWoman.setOnClickListener(this);
        mRelativeLayoutPhoto.setOnClickListener(this);
        mRelativeLayoutGe.setOnClickListener(this);
        // The two listeners keep exactly one box checked. Unchecking man checks woman; woman's
        // listener then sets mStringSex to the female value and calls setChecked(false) on man,
        // which is already unchecked, so no further callback fires.
        mCheckBoxMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1)
                {
                    mStringSex = "男";
                    mCheckBoxWoman.setChecked(false);

                }else {
                    mCheckBoxWoman.setChecked(true);
                }
            }
        });
        mCheckBoxWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1)
                {
                    mStringSex = "女";
                    mCheckBoxMan.setChecked(false);
                }else {
                    mCheckBoxMan.setChecked(true);
                }
            }
        });

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId())
        {
            case R.id.activity_user_detail_back:
                // 返回时提交修改，成功后 successData 关闭本页
                if (mUserEntry == null)
                {
                    finish();
                    break;
                }
                // The same map carries api_key, username and gender to both the avatar upload and
                // the data request.
                HashMap<String,String> mHashMap = new HashMap<String,String>();
                mHashMap.put("api_key",mUserEntry.getApi_key());
                mHashMap.put("username",mStringName);
                mHashMap.put("gender",mStringSex);
                SubmitData(mHashMap);
                break;
            case R.id.activity_user_detail_name_rl:
                Intent mIntentName = new Intent(this,UserDetailNameActivity.class);
                mIntentName.putExtra("course_name",mStringName);
                // Request code 1 is matched in onActivityResult, which reads the edited name back
                // from the "course_name" extra.
                startActivityForResult(mIntentName,1);
                break;
            case R.id.activity_user_detail_check_man_lin:
                // The row only checks its box, and the check listener updates mStringSex and
                // clears the other box; tapping an already checked row changes nothing.
                mCheckBoxMan.setChecked(true);
                break;
            case R.id.activity_user_detail_woman_lin:
                mCheckBoxWoman.setChecked(true);
                break;
            case R.id.activity_user_detail_photo_rl:
                exitView = new PhotoExitView(this,clickListener);
                exitView.showAtLocation(findViewById(R.id.activity_user_detail_name_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.activity_user_detail_gexing_rl:
                Intent mIntentGexing = new Intent(this,UserPersonalityActivity.class);
                startActivity(mIntentGexing);
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.photograph:
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes the full photo to this file, which the crop step reads.
                    new File(FileUtil.SDPATH).mkdirs();
                    photoUri = Uri.fromFile(new File(FileUtil.SDPATH + "camera.JPEG"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, TAKE_PICTURE);
                    exitView.dismiss();
                    break;
                case R.id.photo_album:
                    Intent i = new Intent("android.intent.action.PICK",MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The literal 3 equals RESULT_LOAD_IMAGE, so the picked image is handled by
                    // that case.
                    startActivityForResult(i, 3);
                    exitView.dismiss();
                    break;
                case R.id.photo_cancel:
                    exitView.dismiss();
                    break;
            }
        }
    };

    private void SubmitData(final HashMap<String,String> mHashMap)
    {
        // Both network calls run inside this task, and results reach the screen through
        // successData or failFilter, which post to ui().
        executeRequest(new BackgroundExecutor.Task("" ,0,""){
            @Override
            public void execute() {
                try {
                    // 选了新头像时先上传，个人中心从服务器读头像
                    if (mFilePhoto != null) {
                        // If the upload throws, the catch blocks skip the name/gender request, so
                        // nothing is saved locally and the screen stays open.
                        Weltelor.getInstance(getApplicationContext()).UpdateUserPhoto(mHashMap, mFilePhoto);
                    }
                    successData(Weltelor.getInstance(getApplicationContext()).RequestUserData(mHashMap));
                } catch (WeltelorException e) {
                    // A WeltelorException hands its Result to failFilter, while an IOException is
                    // only logged; in both cases the screen stays open.
                    failFilter(e.getResult());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void successData(final String  requestCoachData)
    {
        ui(new Runnable() {
            @Override
            public void run() {
                // An empty reply is ignored and the screen stays open.
                if (!TextUtils.isEmpty(requestCoachData)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(requestCoachData);
                        // Only a reply whose "code" is 200 updates the local record; a missing
                        // "code" key throws JSONException, which is only logged.
                        if (jsonObject.getInt("code") == 200)
                        {
                            MyToast.ShowToast(UserDetailActivity.this,"修改成功!");
                            // 本页从本地用户读名字和性别，下次打开要是新的
                            UserManager.get(UserDetailActivity.this).update("UserName",mStringName,mUserEntry.getId());
                            UserManager.get(UserDetailActivity.this).update("UserGender",mStringSex,mUserEntry.getId());
                            Intent mIntent = new Intent();
                            // Returns result code 9 with an empty Intent to the starting activity,
                            // then closes.
                            setResult(9, mIntent);
                            finish();
                        }else {
                            MyToast.ShowToast(UserDetailActivity.this,"修改失败!");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void failFilter(Result result)
    {
        ui(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Camera and gallery results both feed into the crop step. The camera's photo is in the
            // file given as its output; a gallery result without a data Uri is ignored.
            case TAKE_PICTURE:
                // photoUri is checked because the camera returns no data; it writes its photo to
                // the file passed as EXTRA_OUTPUT.
                if (resultCode == Activity.RESULT_OK && photoUri != null) {
                    startPhotoZoom(photoUri);// 开始对图片进行裁剪处理
                }
                break;
            case 1:
            // The result code is not checked: the name editor's back button finishes without
            // setting a result, so data is null and the name stays unchanged.
            if (data != null)
            {
                mStringName = data.getStringExtra("course_name");
                mTextViewName.setText(mStringName);
            }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                // 处理结果
                if (resultCode == Activity.RESULT_OK && data != null)
                {

                    // The cropped image is read from PhotoAdress, which startPhotoZoom set just
                    // before starting the crop. It is saved through FileUtil.saveMyBitmap as the
                    // file to upload and shown in the avatar view.
                    Bitmap bitmap = ImageManager.getLoacalBitmap(PhotoAdress);
                    if(bitmap!=null){
                        try {
                            mFilePhoto = FileUtil.saveMyBitmap("CreateCrecle", bitmap);
                            mCircularImage.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case RESULT_LOAD_IMAGE:
                if (data != null) {
                    photoUri = data.getData();
                    if (photoUri != null)
                    {
                        startPhotoZoom(photoUri);// 开始对图片进行裁剪处理
                    }
                }
                break;
        }
    }

    /**
     * Set by each startPhotoZoom call to a timestamp-named path under FileUtil.SDPATH and read
     * once the crop returns.
     */
    private String PhotoAdress;

    private void startPhotoZoom(Uri uri)
    {
        try {
            // The pattern's hh is a 12-hour field, so a call at 13:05:09 gives "010509" for the
            // time part.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new java.util.Date());

            if (!FileUtil.isFileExist("")) {
                FileUtil.createSDDir("");
            }
            PhotoAdress = FileUtil.SDPATH + address+".JPEG";
            Uri imageUri = Uri.parse("file:///sdcard/formats/" + address+".JPEG");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // Asks for a 1:1 aspect and a 480 by 480 result written to imageUri, with return-data
            // false so the bitmap is not sent back in the result Intent.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra("output", imageUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
