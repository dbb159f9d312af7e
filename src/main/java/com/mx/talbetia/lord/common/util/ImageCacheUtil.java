package com.mx.talbetia.lord.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class ImageCacheUtil {
	/** The picture's file in the image loader's disk cache, null when it was never fetched. */
	public static File getCachedFile(String url, Context context) {
		File file = url == null ? null : DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
		return file != null && file.exists() ? file : null;
	}
}
