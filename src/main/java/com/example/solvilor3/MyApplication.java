/*
 * Initializes the shared ImageLoader with default settings in Application.onCreate, which runs
 * before any activity of the process.
 */
package com.example.solvilor3;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 程序入口：首次使用图片加载器前初始化
 */
public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
