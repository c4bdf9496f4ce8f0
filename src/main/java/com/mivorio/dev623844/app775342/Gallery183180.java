/*
 * Shows a grid of photos bundled as app assets, where a tap opens a detail screen and a long press
 * offers a context menu to set the photo as wallpaper or share it. onCreate sizes square columns
 * from the display and builds PhotoGridAdapter, whose view holders send taps back through
 * PhotoClickListener.openContent and fill the context menu with the group ids that
 * onContextItemSelected dispatches on. Setting a wallpaper first needs storage write permission,
 * and the chosen position is kept in pendingPosition until the permission result arrives. On the
 * chooser path the asset is copied into public Pictures storage, mapped to a MediaStore URI and
 * offered through an ACTION_ATTACH_DATA chooser; on the direct path it is streamed into
 * WallpaperManager. wallpaperPending is set before each direct set and is cleared by the
 * registered WallpaperChangeReceiver, which shows a success toast.
 */
package com.mivorio.dev623844.app775342;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Gallery183180 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Static, so it is read once per process. This flag and shareEnabled also decide whether
	 * PhotoViewHolder registers a context menu and which entries that menu gets.
	 */
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
	private static boolean shareEnabled = true;
	private static MivorioActivity.AdVisibilityCheck adVisibilityCheck = new MivorioActivity.AdVisibilityCheck();
	
	
	@Override
	protected final boolean shouldShowAds() {
		// Hands the ad decision to the shared check, using the key "none".
		return adVisibilityCheck.isEnabled(this, "none");
	}

	/**
	 * -1 means the theme index has not been read yet, and onCreate reads it only in that case.
	 */
	int themeIndex = -1;

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery183180_activity_title);
	}

	@Override
	protected final boolean isDrawerEnabled() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. Keep the two calls paired, because
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Width of one thumbnail column in pixels. onCreate computes it and passes it to the adapter,
	 * which uses it as the side length of each square thumbnail.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;

	protected RecyclerView recyclerView;
	PhotoGridAdapter adapter;

	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * 1 selects a grid with spacing decoration. 0 or any other value gives a single-column list.
	 */
	private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		// Listens for system wallpaper changes so that a pending direct set can be confirmed to
		// the user.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver,wallpaperFilter);

		if(themeIndex == -1) {
			themeIndex = MenuActions.getThemeIndex(this);
		}

		initViews();

		recyclerView = findViewById(R.id.recycler);

		if(null!=recyclerView){
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();


			// Worked example: a 1080x1920 display gives min(360, 640) = 360 and 1080/360 = 3
			// columns, so the width stays 360. A 1920x1080 display gives 360 and 1920/360 = 5, but
			// 5 < 5.33, so the count becomes 6 and the width 1920/6 = 320.
			columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/columnWidth;
			// Rounds the column count up whenever the width is not an exact multiple, so the next
			// line can shrink each column until the columns fill the whole width.
			if(columnCount < (((double)display.getWidth())/columnWidth)) columnCount++;
			columnWidth = display.getWidth()/columnCount;


			recyclerView.setHasFixedSize(true);

			switch(layoutType)
			{
				case 0: // List

					layoutManager = new LinearLayoutManager(this);
					recyclerView.setLayoutManager(layoutManager);
					break;

				case 1: // Grid
					layoutManager =  new GridLayoutManager(this, columnCount);

					recyclerView.setLayoutManager(layoutManager);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
					recyclerView.setLayoutManager(layoutManager);

					break;
			}


			// The activity passes itself as the click listener, so taps on a thumbnail come back
			// to openContent.
			adapter = new PhotoGridAdapter(this, columnWidth, this);

			if(layoutType == 1)
			{
				// Spacing is added only for the grid layout, matching the switch above.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}

			recyclerView.setAdapter(adapter);


		}

		LinearLayout adHostView = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this,adHostView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		LinearLayout adHostView = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this,adHostView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Wallpaper stores 2 here. The rationale dialog passes this value as the request code, so it
	 * must keep matching case 2 in onRequestPermissionsResult.
	 */
	int pendingAction;
	/**
	 * Keeps the chosen photo position across the asynchronous permission request, so the result
	 * callback can carry on with the same photo.
	 */
	private int pendingPosition;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu. getAdapterPosition
		// returns -1 when the holder has no position, and such items go to the superclass.
		int position = item.getItemId();
		if(position==-1) {
			return super.onContextItemSelected(item);
		}
		
		// Group ids 1 and 3 match the entries that PhotoViewHolder adds. Group 2 is consumed
		// without doing anything.
		switch (item.getGroupId()) {
    		case 1: // Wallpaper
    			if(wallpaperEnabled) {

					pendingAction = 2;
					pendingPosition = position;


					// Without write permission, the permission is requested, after a rationale
					// dialog if the platform asks for one. The answer arrives in
					// onRequestPermissionsResult, which continues with pendingPosition.
					if (ContextCompat.checkSelfPermission(this,
							WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								WRITE_EXTERNAL_STORAGE)) {

							String str = getString(R.string.file_save_permission_request);

							// Show an explanation to the user; the permission is requested
							// again once the user confirms the dialog.

							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery183180.this,
													new String[]{WRITE_EXTERNAL_STORAGE},
													pendingAction);

											break;

										case DialogInterface.BUTTON_NEGATIVE:

											break;
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(str)
									.setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();


						} else {

							// No explanation needed, we can request the permission.

							ActivityCompat.requestPermissions(this,
									new String[]{WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						// Permission has already been granted
						setAsWallpaper(pendingPosition);
					}
    			}
				break;
    		case 2:
				break;
    		case 3: // Share
    			if(shareEnabled) {
					// getShareIntent returns null when the photo has no file name, and then no
					// activity is started.
					Intent intent = shareEnabled ? getShareIntent(position) : null;
    				if(intent != null) {
                    	startActivity(intent);
    				}
    			}
				break;
    		default:
    			return super.onContextItemSelected(item);
        }
		
		// Reports that the menu item was handled, so no other handler runs.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Only request code 2 is handled here. A cancelled request delivers an empty
			// grantResults array, and then nothing happens.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(pendingPosition);

				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Maps a grid position to an asset path under the gallery folder, or to "" when the array
	 * entry is empty. It reads a different array from the thumbnail list the adapter shows, and
	 * both arrays are indexed by the same position.
	 */
	private String getPhotoPath(int position) {
		String[] photos = getResources().getStringArray(R.array.Gallery183180_photo_files);
		return photos[position] != "" ? "Gallery183180/gallery_0/" + photos[position] : "";
	}
	
	private void setAsWallpaper(int position) {
		if(wallpaperEnabled) {
			// Uses the chooser when the platform is Gingerbread or newer, or when
			// WallpaperHelper.requiresChooser() returns true. Otherwise it streams the asset
			// straight into WallpaperManager.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser()) {
				setWallpaperViaIntent(position);
			}
			else {
				String path = getPhotoPath(position);
    			if(path != "") {
    				try {
						// Set before setStream, so the wallpaper-changed broadcast that follows
						// shows the success toast. It is cleared on failure, so a later unrelated
						// change does not show that toast.
						wallpaperPending = true;
    					InputStream ins = getResources().getAssets().open(path);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(ins);
						} finally {
							// The stream is closed even if setStream throws. An IOException from
							// either call reaches the catch below.
							ins.close();
						}
    				} catch (IOException e) {
						wallpaperPending = false;
    					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    				}
    			}
			}
		}
	}

	private void setWallpaperViaIntent(int position) {
		if(wallpaperEnabled) {
			String path = getPhotoPath(position);
			if(path != "") {
				File f = null;

				// wallpaperEnabled is always true inside this block, so the copy is always named
				// "wallpaper" plus the asset's own extension.
				Uri targetUri = prepareWallpaperUri(position, wallpaperEnabled);
				if (targetUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				Uri wallpaperUri = null;
				f = new File(targetUri.getPath());
				// The file URI from the copy is turned into a MediaStore content URI, which is the
				// URI the chooser targets receive along with read and write grants.
				wallpaperUri = Gallery183180.findMediaUri(this, f);


				if (wallpaperUri != null) {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
					// Sends the MIME type in a "mimeType" extra as well as setting it on the data.
					wallpaperIntent.putExtra("mimeType", "image/*");

					wallpaperIntent
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start as its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {

						// When no activity handles ATTACH_DATA, the code uses WallpaperHelper's
						// fallback if one exists. Otherwise it sets the wallpaper directly from
						// the asset, in the same way as setAsWallpaper.
						if(WallpaperHelper.hasWallpaperFallback()) {
							WallpaperHelper.applyWallpaperFallback(this);
						} else {
							try {
								if (path != "") {
									try {
										wallpaperPending = true;
										InputStream ins = getResources().getAssets().open(path);
										WallpaperManager wm = WallpaperManager.getInstance(this);
										try {
											wm.setStream(ins);
										} finally {
											ins.close();
										}
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								;
							}
						}
					}

				}
			}
		}
	}

	private static Uri findMediaUri(Context context, File file) {
		final String path = file.getAbsolutePath();
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path }, null);
		if (c != null && c.moveToFirst()) {
			final int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
			c.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (c != null) c.close();

			if (file.exists()) {

				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				// File not found, no mapping found in MediaStore
				return null;
			}
		}
	}

	private Uri prepareWallpaperUri(int position, boolean copyImage) {
		String path = getPhotoPath(position);
		if(path != "") {
			String baseName = "";
			String extension = "";
			Uri uri = Uri.parse(path);
			if (null != uri) {
				File f = null;


				baseName = uri.getLastPathSegment();
				// The extension keeps its dot, for example ".png".
				extension = baseName.substring(baseName.lastIndexOf("."));


				// copyImage true replaces the base name with "wallpaper" and keeps the asset's
				// extension. false keeps the asset's own name and uses "image" only when the name
				// is empty.
				if (copyImage) {
					if (baseName == null || "".equals(baseName)) {
						baseName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = baseName.substring(baseName.lastIndexOf("."));
						baseName = "wallpaper";
					}
				} else {
					if (baseName == null || "".equals(baseName)) {
						baseName = "image";
						extension = ".jpg";
					}
				}


				File galleryDirectory;

				// Froyo and later ask the platform for the public Pictures directory. Earlier
				// versions build the same path from the storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
					galleryDirectory = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
							File.separator + "Jeep Wallpaper");
				} else {
					galleryDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jeep Wallpaper");
				}

				if (!galleryDirectory.exists()) {

					galleryDirectory.mkdirs();
				}


				String galleryDirectoryPath = galleryDirectory.getAbsolutePath();

				String tempFileString = null;

				if (null != galleryDirectoryPath) {
					tempFileString = Gallery183180.uniqueFileName(galleryDirectoryPath, baseName, extension);
				}

				Uri targetUri = null;

				if (null != tempFileString) {
					targetUri = Uri.parse(tempFileString);

					f = null;
					if (null != targetUri) {

						f = new File(targetUri.getPath());
					}
				}

				if (null != f) {
					try {
						// openFd works only for assets stored uncompressed in the package and
						// throws an IOException otherwise. On any IOException the partial file is
						// deleted and null is returned.
						copyAsset(getResources().getAssets().openFd(path), f);

						// The scan broadcast gets the new file indexed. findMediaUri still inserts
						// a row itself if no row is found.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));

					} catch (IOException e) {
						e.printStackTrace();
						f.delete();
						return null;
					}
				}


				return targetUri;
			}
		}
		return null;
	}

	private static String uniqueFileName(String directoryPath, String baseName, String extension) {
		String right = baseName + extension;

		File test = new File(directoryPath,right);

		int count = 0;
		while(test.exists()) {
			count++;
			right = baseName + count + extension;
			test = new File(directoryPath,right);
		}

		String ret = "file://"+directoryPath + File.separator + right;

		return ret;
	}


	/**
	 * Copies the asset in 8 KB chunks until read returns -1. Any IOException is logged and
	 * rethrown so that the caller can delete the target file, and both streams are closed in
	 * finally.
	 */
	private static void copyAsset(AssetFileDescriptor sourceDesc,File targetFile) throws IOException {
		int buffer_size = 1024 * 8;
		InputStream input = null;
		OutputStream output = null;
		try {
			byte[] buffer = new byte[buffer_size];
			input = new BufferedInputStream(sourceDesc.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(targetFile));
			while (true) {
				int read = input.read(buffer);
				if (read == -1) {
					break;
				}
				output.write(buffer, 0, read);
			}
		}
		catch(IOException e) {

			e.printStackTrace();
			throw e;

		}

		finally {
			try {
				if(null!=input) {
					input.close();
				}
				if(null!=output) {
					output.close();
				}
			}
			catch(IOException e) {
				e.printStackTrace();
				throw e;

			}
		}
	}

	/**
	 * Finds the detail activity by name at runtime and does nothing if the class is absent. The
	 * position is sent as "index_position", and CLEAR_TOP closes any activities above an existing
	 * instance of the detail screen in the task.
	 */
	@Override
	public final void openContent(int position) {
		try {
			Class<?> clazz = Class.forName("com.mivorio.dev623844.app775342.Gallery183180_Content");
			
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ContentLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException ignored) {
		}
    }

	/**
	 * Builds a share chooser for a content URI formed from the app's asset provider authority plus
	 * the asset path. The MIME type is fixed to image/jpeg, and the method returns null when the
	 * photo has no path.
	 */
	private Intent getShareIntent(int position) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		
		String photoPath = getPhotoPath(position);
		if(photoPath != "") {
			Uri photoUri = Uri.parse("content://com.mivorio.dev623844.app775342.provider.FileAssetProvider/" + photoPath);
			intent.putExtra(android.content.Intent.EXTRA_STREAM, photoUri);
			return Intent.createChooser(intent, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * True from the start of a direct WallpaperManager set until the next wallpaper-changed
	 * broadcast or a failure.
	 */
	private boolean wallpaperPending = false;

	/**
	 * An inner class, not a static one, so it can read and clear the enclosing activity's
	 * wallpaperPending flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context,Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * The adapter's item count is the length of the thumbnail index array, and thumbnails are
	 * fetched through the shared ImageCache by asset path.
	 */
	public final static class PhotoGridAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		String[] photoFiles;

		int photoArrayId = R.array.Gallery183180_photo_index_files;
		Resources resources;

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

			if(null!=photoHolder) {
				if(null!=photoHolder.thumbnail) {

					// Uses the same asset folder as getPhotoPath, combined with the thumbnail
					// list's entry at this position.
					String imagePath = "Gallery183180/gallery_0/"+photoFiles[position];

					ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, imagePath);

					// -- mark the tag on the element that will be loaded asynchronously
					photoHolder.thumbnail.setTag(imagePath);

					// A non-null drawable is shown at once and the tag is cleared. Otherwise the
					// tag still holds imagePath and the view is left to loadTask, which was built
					// with the same path.
					BitmapDrawable bd = imageCache.getBitmapDrawable(imagePath,loadTask);

					if (null != bd) {
						photoHolder.thumbnail.setImageDrawable(bd);
						photoHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		public PhotoGridAdapter(Context context, int thumbSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = thumbSize;
			clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		private int thumbnailSize;

		private PhotoClickListener clickListener;

		@Override
		public final  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Each holder gets the square thumbnail size and the activity's click listener.
			return new PhotoViewHolder(v, thumbnailSize, clickListener);

		}


		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private PhotoClickListener photoClickListener;

			public PhotoViewHolder(View v, int thumbWidth, PhotoClickListener listener) {
				super(v);

				photoClickListener = listener;

				v.setOnClickListener(this);
				// The context menu is registered only when at least one of its two actions is
				// enabled.
				if(Gallery183180.wallpaperEnabled || Gallery183180.shareEnabled) v.setOnCreateContextMenuListener(this);

				thumbnail = v.findViewById(R.id.thumbnail);

				if (null != thumbnail) {
					// Makes the thumbnail a thumbWidth by thumbWidth square, so each cell matches
					// the column width computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view) {

				if (null != photoClickListener) {

					// The position may be -1 while the item is being removed, and it is passed on
					// unchanged.
					int position = getAdapterPosition();
					photoClickListener.openContent(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// The group id selects the action and the item id carries the adapter position.
				// onContextItemSelected reads both values back.
				if(Gallery183180.wallpaperEnabled) menu.add(1,position,0,R.string.photo_context_menu_wallpaper);
				if(Gallery183180.shareEnabled) menu.add(3,position,0,R.string.photo_context_menu_share);
			}
		}

	}

}
