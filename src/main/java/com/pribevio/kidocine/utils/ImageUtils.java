/*
 * Helpers for picking a child photo. startImageChooser offers a gallery pick of JPEGs alongside a
 * camera capture into a fixed temp file. loadBitmap decodes the chosen uri into a small bitmap
 * through Glide and hands it to a callback.
 */
package com.pribevio.kidocine.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pribevio.kidocine.R;

import java.io.File;

public class ImageUtils {

	private ImageUtils() {
	}

	private static final String TAG = ImageUtils.class.getSimpleName();

	/**
	 * Always the same tmp.jpg in the external cache, so each capture overwrites the previous one.
	 */
	public static File getTempFile(Context context) {
		String path = context.getExternalCacheDir().getAbsolutePath();
		return new File(path, "tmp.jpg");
	}

	@SuppressWarnings("ResourceType")
	public static File startImageChooser(Context context, Fragment fragment) {
		// Returns null without starting anything when the context is null or the fragment is not
		// attached, because startActivityForResult needs an added fragment.
		if (context == null || !fragment.isAdded()) return null;

		Intent chooseIntent = new Intent();
		chooseIntent.setType("image/jpeg");
		chooseIntent.setAction(Intent.ACTION_GET_CONTENT);

		Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = ImageUtils.getTempFile(context);
		Uri outputFileUri = Uri.fromFile(file);

		String selectImageIntentString = context.getString(R.string.select_image_intent_string);
		photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		Intent chooserIntent = Intent.createChooser(chooseIntent, selectImageIntentString);
		// EXTRA_INITIAL_INTENTS puts the camera intent in the chooser list next to the apps that
		// answer ACTION_GET_CONTENT.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{photoIntent});

		// request code 2 is handled in the presenter's onActivityResult
		fragment.startActivityForResult(chooserIntent, 2);

		return file;
	}

	public static void loadBitmap(Context context, Uri uri, final OnBitmapLoadedCallback callback) {
		// A null uri does nothing, so the callback is never called.
		if (uri != null) {
			// Using Glide to handle loading bitmap
			Log.d(TAG, "decodeStream: " + uri + " uriPath " + uri.getPath());
			// Skipping both caches makes a new capture to the same tmp.jpg uri decode afresh
			// rather than return the previous image. The 100 by 100 target makes Glide downsample
			// to about that size, and onResourceReady runs on the main thread.
			Glide.with(context)
					.load(uri)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.into(new SimpleTarget<Bitmap>(100, 100) {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							Log.d(TAG, "onResourceReady: " + resource);
							callback.onBitmapLoaded(resource);
						}
					});

		}
	}

	public interface OnBitmapLoadedCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}
}
