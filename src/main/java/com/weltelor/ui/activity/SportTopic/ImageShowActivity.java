/*
 * Full-screen viewer that reads an image URL from the "url" intent extra and has the Universal
 * Image Loader singleton load it into the layout's ImageView, using the app-wide
 * ImageManager.OPTIONS.
 */
package com.weltelor.ui.activity.SportTopic;

import android.os.Bundle;
import android.widget.ImageView;

import com.weltelor.R;
import com.weltelor.base.BaseActivity;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.ValidityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageShowActivity extends BaseActivity {
	private ImageView mImageView;
	private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_show);
		ValidityUtils.initSystemBar(this);
        mImageView = (ImageView) findViewById(R.id.pic_show_image);
        url = getIntent().getStringExtra("url");
        ImageLoader.getInstance().displayImage(url, mImageView, ImageManager.OPTIONS);
    }

    /**
     * Left empty; the layout is set in onCreate.
     */
    @Override
    public void contentView() {

    }
}
