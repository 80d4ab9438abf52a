/*
 * Sets up process-wide services when the application starts: the map SDK, a static Context, JPush
 * push messaging, and the Universal Image Loader with an unlimited disk cache under its own cache
 * directory. Android runs Application.onCreate once per process before any activity is created, so
 * other code can rely on ImageLoader.getInstance() being initialized and mContext being set. Image
 * tasks use lowered thread priority and run last in, first out, so the newest requests load first.
 */
package com.weltelor.jpush;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ExampleApplication extends Application {
@Override
	public void onCreate() {
	Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		// Passes the application context, so the map SDK keeps no reference to a shorter-lived
		// component.
		SDKInitializer.initialize(this.getApplicationContext());
		// 保存为全局的Context
		 mContext = this;
		// 创建一个缓存路径
	        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
	                "weltelor/Cache");

	    	JPushInterface.setDebugMode(false); 	// 关闭日志
	        JPushInterface.init(this);     		// 初始化 JPush

	        // 创建一个config参数
	        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
	                getApplicationContext())
	                // 设置线程的优先级
	                .threadPriority(Thread.NORM_PRIORITY - 2)
	                // 内存中不缓存同一图片的多种尺寸
	                .denyCacheImageMultipleSizesInMemory()
	                // 磁盘缓存文件名用MD5生成
	                .discCacheFileNameGenerator(new Md5FileNameGenerator())
	                // 线程处理的方式，LIFO就是后进先出
	                .tasksProcessingOrder(QueueProcessingType.LIFO)
	                // 开启磁盘缓存，不限制缓存大小
	                .discCache(new UnlimitedDiscCache(cacheDir))
	                // 开启ImageLoader日志
	                .enableLogging()
	                // 获取初始化的configuration
	                .build();

	        // 初始化ImageLoader
	        ImageLoader.getInstance().init(configuration);
	}
	
/**
 * Static and set to this Application in onCreate, so it lives as long as the process; code that
 * reads it before onCreate runs sees null.
 */
public static Context mContext ;
	
	  /**
	   * Log tag shared with JPush output, used by the onCreate log line.
	   */
	  private static final String TAG = "JPush";
	
	
}
