/*
 * Shows the bundled photo assets in a swipeable pager, with a title and caption for each photo,
 * and lets the user toggle captions, share the current photo or set it as wallpaper. The adapter
 * builds a PhotoViewerFragment per page and records it by position in weak references, so a
 * caption toggle can reach pages already built. The captionsVisible flag is read whenever a page
 * is created and is kept across saved instance state. Sharing copies the asset to private storage
 * behind a FileProvider URI. Wallpaper first needs the storage permission, then writes the asset
 * to WallpaperManager or exports it and offers a chooser.
 */
package com.mivorio.dev623844.app775342;

import android.Manifest;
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery183180_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    
    /**
     * Shared by every instance of this activity; shouldShowAds passes it this activity and the key
     * "none".
     */
    private static MivorioActivity.AdVisibilityCheck adVisibilityCheck = new MivorioActivity.AdVisibilityCheck();

    /**
     * Used to store whether captions are visible (true = visible,
     * false = hidden).
     */
    static final String CAPTION_STATE = "CaptionState";
    
    /**
     * Assigned in onCreate; the menu, context menu and permission handlers all read its current
     * item, so none of them may run before onCreate.
     */
    PhotoViewPager pager;
    
    PhotoPagerAdapter pagerAdapter;
    int currentIndex = -1;
    /**
     * While true, onCreate opens the pager at the launching intent's "index_position" extra.
     */
    private boolean restoreIndexFromExtras = true;
    /**
     * Computed once per instance; when false the wallpaper menu and context items are left out,
     * and applyWallpaper and setWallpaperViaChooser return at once.
     */
    private boolean wallpaperAllowed = !DeviceCheck.isWallpaperRestricted();
    /**
     * When false the share action is not added, the share context item is left out and
     * createShareIntent and createShareChooser return null.
     */
    private boolean shareAllowed = true;
    /**
     * When false onCreateOptionsMenu removes the captions toggle item.
     */
    private boolean captionsAllowed = true;
    
    /**
     * Set to 2 by setAsWallpaper before any request; onRequestPermissionsResult only acts on that
     * code, and the rationale dialog reads this field when its button is clicked.
     */
    private int permissionRequestCode;
    /**
     * One instance is kept so the same object registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException or by the
     * receiver, so only a wallpaper change started here produces the success toast, and only once.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Only a starting value; onCreate overwrites it from saved state, or from captionsAllowed on a
     * fresh start.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Fetched in onCreate and handed to every fragment the adapter creates, so getItem must not
     * run before onCreate.
     */
    private ImageCache imageCache = null;

    @Override
            protected final boolean shouldShowAds() { return adVisibilityCheck.isEnabled(this, "none"); }
							        @Override
        protected final int getActivityThemeResId() {
        	// Only the two unpinned detail themes are swapped for their pinned forms, e.g.
        	// UnpinnedNoImage becomes PinnedNoImage; any other theme is returned unchanged.
        	int resId = super.getActivityThemeResId();
	        	if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else 
		if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}
  	
    @Override
        public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
        protected final String getActivityTitle() {
        return getString(R.string.Gallery183180_activity_title);
    }
	
    @Override
    protected final boolean isBannerEnabled() {
        
        return true;
    	        }

        @Override
        protected final void initLayout() {
        // onCreate looks up the pager and the contentAdLayout banner container, and both must
        // exist in this layout.
        setContentView(R.layout.photo_main);
    }

    @Override
        public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is set up before the caption state and the pager, right after the
        // superclass has created the activity.
        setUpActionBar();
        if (savedInstanceState != null) {
            // A bundle without the key yields true, so captions show by default after a restore.
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
        } else {
            captionsVisible = captionsAllowed;
        }
        imageCache = ImageCache.getInstance(this);

		        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; every wallpaper change on the device
        // reaches this receiver while the activity exists.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
        // px, and the cast drops any fraction.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16.0f, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        // Registering this activity as listener lets each scroll and page selection reapply the
        // caption state to the visible fragments.
        pager.setOnPageChangeListener(this);
        				if (restoreIndexFromExtras) {
					// Use the position passed to set the current item.
					//
					Bundle extras = getIntent().getExtras();
					// A missing extras bundle or a missing key both give -1, which leaves the
					// pager on its first page.
					int indexPosition = (extras != null) ? extras.getInt("index_position", -1) : -1;
					if (indexPosition != -1) {
						// false jumps straight to the page without a scroll animation.
						pager.setCurrentItem(indexPosition, false);
					}
				}
		// The banner is loaded into the contentAdLayout container with the CONTENT placement;
		// refreshAds repeats the same call.
		AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerPlacement.CONTENT);
	}

        @Override
        public void onDestroy() {
        super.onDestroy();
        // Unregistering after the superclass teardown releases the receiver registered in
        // onCreate, so no broadcast reaches a destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
        public final void refreshAds() {
        // After the superclass refresh, the content banner is loaded again into the same
        // container.
        super.refreshAds();
    		
		        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerPlacement.CONTENT);
    }

    /**
     * Copies the photo asset into app-private storage under a timestamped name that keeps the
     * asset's extension, e.g. a .png asset becomes <millis>.png. The copy is then shared through
     * the FileProvider authority "<package>.provider". Returns null when sharing is off, the index
     * has no asset, or any step of the copy throws; a failed copy is also told to the user.
     */
    private Intent createShareIntent(int index) {
        if (shareAllowed == false) return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String path = getPhotoAssetPath(index);
        if (path != "") {
            // The extension keeps its dot, so an asset named "b.png" yields ".png".
            String extension = path.substring(path.lastIndexOf("."));
            String file_name = System.currentTimeMillis() + extension;
            // Every share writes a new file in app-private storage, and this class never deletes
            // these files.
            File share_file = new File(getFilesDir(), file_name);
            try {
                AssetManager assets = getAssets();
                InputStream share_input = assets.open(path);
                byte[] temp_buffer = new byte[1024];
                FileOutputStream share_output = null;
                try {
                    share_output = new FileOutputStream(share_file);
                    int count = 0;
                    // Copies at most 1024 bytes per read; the loop ends when read returns 0 or -1.
                    while ((count = share_input.read(temp_buffer, 0, 1024)) > 0) {
                        share_output.write(temp_buffer, 0, count);
                    }
                } finally {
                    // Runs whether or not the copy threw, closing the output file if it was opened
                    // and then the asset stream.
                    if (share_output != null) share_output.close();
                    share_input.close();
                }

                Context fileContext = getApplicationContext();
                // The authority is the package name followed by ".provider"; the returned content
                // URI is what the receiving app opens.
                Uri shareProvider = FileProviderWrapper.getUriForFile(fileContext, getPackageName() + ".provider", share_file);
                
                // Let the receiving app read the shared file.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareProvider);
                return shareIntent;
            } catch (Exception exc) {
                Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
                return null;
            }
        }
        return null;
    }

    private Intent createShareChooser(int index) {
        if (shareAllowed == false) return null;

        Intent shareIntent = createShareIntent(index);
        if (shareIntent != null) {
            // Wraps the send intent in a system chooser titled with share_using; a null intent
            // from createShareIntent passes through as null.
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return null;
    }


    private String getPhotoAssetPath(int index) {
        Resources res = getResources();
        // The same array drives the adapter's page count, so a valid pager position always maps to
        // an entry.
        String[] filenames = res.getStringArray(R.array.Gallery183180_photo_files);
        // Out-of-range indexes give an empty string, e.g. -1, or 5 with a five-entry array.
        if (index >= 0 && index < filenames.length) {
            String imagename = filenames[index];
            if (imagename != "") {
                String path_prefix = "Gallery183180/gallery_0/";
                // Pages and asset lookups share this prefix, so index 1 with entry "b.jpg" becomes
                // "Gallery183180/gallery_0/b.jpg".
                return path_prefix + imagename;
            }
        }
        return "";
    }
    
    private void updateFragmentState(int index, boolean captionsVisible, boolean animate) {
    	// The bounds check lets callers pass pos + 1 on the last page without effect.
    	if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already attached for this position or has
            // getItem create one, and the adapter override also records it in photoFragments.
            PhotoViewerFragment item = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (item != null) {
                item.setCaptionsVisible(captionsVisible, animate);
            }
	    }
    }
    
    @Override
        public final void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
		// While swiping, the page at pos and the one to its right can both be on screen, so both
		// get the current caption state without animation.
		updateFragmentState(pos, captionsVisible, false);
		updateFragmentState(pos + 1, captionsVisible, false);
    }

    @Override
        public final void onPageSelected(int index) {
        pager.d = null;
		// Set the caption state.
		updateFragmentState(index, captionsVisible, false);
    }

    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The captions and wallpaper items come from this menu resource and are removed below when
        // not allowed; share is added in code.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
        	if (captionsAllowed == false) {
            		// Remove captions.
            		//
			menu.removeItem(R.id.captions);
        	}

        	if (wallpaperAllowed == false) {
            		// Remove wallpaper.
            		//
			menu.removeItem(R.id.set_as_wallpaper);
        	}
        }

		if (shareAllowed == true) {
		        	        	
		    // Share is added in code with group 0 and order 0, always shown in the action bar with
		    // its icon.
		    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		    if (shareItem != null) {
	            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        	if (shareItem != null) {
		            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		            shareItem.setIcon(R.drawable.ic_share_black_24dp);
		        }
	        }        	
		}
		        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        int selected = item.getItemId();
        switch (selected) {
            case R.id.share:
                // Shares the page currently shown; the item is consumed even when no chooser could
                // be built.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            case R.id.captions:
                // Toggle the captions visibility.
            	//
                captionsVisible = !captionsVisible;
                
                // Make sure the current fragment state is correct.
                int currentIndex = pager.getCurrentItem();
                // Only the visible page animates its caption change.
                updateFragmentState(currentIndex, captionsVisible, true);
                                
                // Update any fragments that have already been instantiated as well.
                // These fragments will not be animated.
                for (int i=0; i<pagerAdapter.getCount(); i++) {
                	// Pages built earlier but not visible are switched without animation;
                	// positions with no entry or with a cleared or collected reference give null
                	// and are skipped. Pages built later read the new flag in getItem.
                	PhotoViewerFragment processFragment = (PhotoViewerFragment) (pagerAdapter.photoFragments.get(i) != null ?
                		pagerAdapter.photoFragments.get(i).get() : null);
                	if (i != currentIndex && processFragment != null) {
                		processFragment.setCaptionsVisible(captionsVisible, false);
                	}
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the current photo as the device wallpaper, asking for the storage
     * permission first when it has not been granted.
     */
    private void setAsWallpaper() {
        // Stored before any branch so the rationale dialog's listener requests with this code.
        permissionRequestCode = 2;

        // Once the storage permission is granted, the wallpaper is applied to the current page at
        // once.
        if (android.support.v4.content.ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When the system advises explaining the request, a dialog comes first; only its OK
            // button goes on to request the permission, and Cancel just closes it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // A final local set from a constant is a compile-time constant,
                                // which lets it serve as a case label.
                                final int button = DialogInterface.BUTTON_POSITIVE;
                                switch (which) {
                                    case button:
                                        ActivityCompat.requestPermissions(Gallery183180_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        });
            } else {
                // Without a rationale the request goes straight out with code 2, the same code the
                // result handler expects.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        // The same listener handles both buttons and tells them apart by the which argument it
        // receives.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }


	@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		        switch (requestCode) {
		            // Code 2 comes from setAsWallpaper; a denial or an empty result array just
		            // returns without any message.
		            case 2: {
		                // If request is cancelled, the result arrays are empty.
		                if (grantResults.length > 0 && grantResults[0]
		                        == PackageManager.PERMISSION_GRANTED) {
		
		                    // Permission was granted, set the wallpaper.
		                    applyWallpaper(pager.getCurrentItem());
		
		                }
		                return;
		            }
		            default:
		                // Any other request code is left to the superclass.
		                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		        }
	
		    }

	 @Override
            public void onCreateContextMenu(
        ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Both items below use itemId 0, so they are told apart only by group id: 1 for wallpaper,
        // 3 for share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper); // groupId, itemId, order, title
        }
        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
        public boolean onContextItemSelected(MenuItem item) {
        int selectedIndex = pager.getCurrentItem();

        // When the pager has no current item the selection goes to the superclass.
        if (selectedIndex != -1) {
            switch (item.getGroupId()) {
                case 3:
                    // The flag is checked again here, though the item is only added while sharing
                    // is allowed.
                    if (shareAllowed) {
                        Intent sendIntent = createShareChooser(selectedIndex);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    return true;
                case 1:
                    if (wallpaperAllowed) {
                        setAsWallpaper();
                    }
                    return true;
                // Group 2 is consumed with no action.
                case 2:
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /** Listens for wallpaper changes and reports the status. */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
                public final void onReceive(Context context, Intent intent) {
            // if we have a pending wallpaper set, notify the user
            if (wallpaperSetPending) {
                // The toast uses the broadcast's context and clears the flag, so later wallpaper
                // changes made elsewhere stay silent.
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Sets the photo at the given index as the wallpaper. Depending on the API
     * level, this either writes the image straight to the wallpaper manager or
     * goes through a chooser.
     *
     * @param index The current fragment index.
     */
    private void applyWallpaper(int index) {
        if (wallpaperAllowed == false) return;

        // The direct stream write only runs below Gingerbread and when WallpaperHelper reports no
        // chooser is needed; every other case goes through the chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.requiresChooser()) {
            // Write the image directly through the WallpaperManager.
            //
            String filePath = getPhotoAssetPath(index);
            if (filePath != "") {
                try {
                    // Set before the write so the broadcast that follows the change finds it true.
                    wallpaperSetPending = true;
                    InputStream srcStream = getResources().getAssets().open(filePath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(srcStream);
                    } finally {
                        // The asset stream is closed even when setStream throws, and its
                        // IOException is handled by the catch below.
                        srcStream.close();
                    }
                } catch (IOException ex) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            // Use a public wallpaper chooser UI.
            //
            setWallpaperViaChooser(index);
        }
    }

    private void setWallpaperViaChooser(int index) {
        if (wallpaperAllowed == false) return;
        
        String filePath = getPhotoAssetPath(index);
        if (filePath != "") {
            // Exports under the base name "wallpaper"; a null result means the asset could not be
            // copied to public storage.
            Uri fileUri = exportPhotoToGallery(index, wallpaperAllowed);
            if (fileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File captureFile = new File(fileUri.getPath());

            // Gives the chooser a media store content URI for the exported file; when none can be
            // found or made, nothing more happens and no message is shown.
            Uri cacheUri = findOrInsertMediaUri(this, captureFile);
            if (cacheUri != null) {
                Intent pictureIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                pictureIntent.setDataAndType(cacheUri, "image/*");
                pictureIntent.putExtra("mimeType", "image/*");
                // The chosen app gets read and write access to that media store entry.
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(pictureIntent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app open in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooserIntent);
                    return;
                } catch (ActivityNotFoundException activ_error) {
                    // With no app to handle the chooser, WallpaperHelper's fallback is used if it
                    // has one; otherwise the asset is written straight to WallpaperManager, as in
                    // applyWallpaper.
                    if (WallpaperHelper.hasWallpaperFallback()) {
                        WallpaperHelper.applyWallpaperFallback(this);
                    } else {
				try {
					if (filePath != "") {

					    try {
						// Set before the write so the change broadcast raises the success toast.
						wallpaperSetPending = true;
						InputStream srcStream = getResources().getAssets().open(filePath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(srcStream);
						} finally {
							srcStream.close();
						}
					    } catch (IOException ex) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
								.show();
					    }
					}
				} catch (NullPointerException np_error) {
				}
                    }
                }
            }
        }
    }

    /**
     * Looks for the URI of a file in the media store by its file path, and
     * inserts the file when it is not listed yet.
     *
     * @param file The file to find
     * @return The URI of the file in the media store
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
    	String filePath = file.getAbsolutePath();

        // Matches media store rows whose DATA column equals the file's absolute path and returns
        // only their _ID.
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {
            filePath}, null);

        if (query != null && query.moveToFirst()) {
            // The first matching row's id is appended to the images URI, e.g. id 42 gives the
            // external images URI followed by "/42".
            int id = query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID));
            query.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // The cursor is closed on both paths, both when a row was found and when none was.
        if (query != null) query.close();
        // A file not yet listed is inserted with only its path; when the file is gone, null is
        // returned.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
        private Uri exportPhotoToGallery(int index, boolean applyToWallpaper) {
        String filePath = getPhotoAssetPath(index);
        // A non-empty asset path is parsed as a URI only to take its last segment as the file
        // name.
        Uri resourceUri = (filePath != "") ? Uri.parse(filePath) : null;
        if (resourceUri != null) {
            // Get the filename from the asset path.
            //
            String filename = resourceUri.getLastPathSegment();

            // Get the file extension from the filename.
            //
            String fileExtension = filename.substring(filename.lastIndexOf("."));

            // For wallpaper the base name becomes "wallpaper" and the asset's extension is kept;
            // an empty name falls back to "wallpaper.jpg".
            if (applyToWallpaper) {
                // Set the name of the file to save to the gallery as.
                //
                if (filename != null && !"".equals(filename)) {
                    fileExtension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";

                } else {
                    filename = "wallpaper";
                    fileExtension = ".jpg";
                }
            } else {
                // Outside wallpaper use, the asset's own name is kept unless it is empty, in which
                // case "image.jpg" is used.
                if (filename == null || "".equals(filename)) {
                    fileExtension = ".jpg";
                    filename = "image";
                }
            }
            
			File wallpaperDirectory;
			// From Froyo on, the public Pictures directory is taken from the platform; before that
			// it is built under external storage. Both use the same fixed subfolder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Jeep Wallpaper");
			} else {
				wallpaperDirectory = new File(Environment.getExternalStorageDirectory() +
					File.separator + "Pictures" + File.separator + "Jeep Wallpaper");
			}
			
			// Make sure it exists on the SDCard.
			//
			if (!wallpaperDirectory.exists()) {
				wallpaperDirectory.mkdirs();
			}

            // Get a unique filename.
            //
            String destinationURI = wallpaperDirectory.getAbsolutePath();
            if (destinationURI != null) {
                destinationURI = uniqueFileName(destinationURI, filename, fileExtension);
            }

            Uri destinationUri = (destinationURI != null) ? Uri.parse(destinationURI) : null;
            // Parsing that string back and taking its path yields the absolute destination file.
            File destinationFile = (destinationUri != null) ? new File(destinationUri.getPath()) : null;
			if (destinationFile != null) {
				try {
					// Copy the asset image to the destination file.
					//
					AssetFileDescriptor sourceFileDescriptor = getResources().getAssets().openFd(filePath);
					// Opening or copying the asset throws IOException on failure, which deletes
					// any partial file and returns null.
					copyAssetToFile(sourceFileDescriptor, destinationFile);

					// Inform the system SDCard manager that there's a new media entry.
					//
					Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
					// The media scanner broadcast lets gallery apps find the new file.
					sendBroadcast(mediaIntent);
				} catch (IOException e) {
					e.printStackTrace();
					destinationFile.delete();
					return null;
				}
			}

            return destinationUri;

        }
        return null;

    }


    /**
     * Tries the plain name first, then appends 1, 2 and so on; if wallpaper.jpg and wallpaper1.jpg
     * both exist, wallpaper2.jpg is chosen.
     */
    private static String uniqueFileName(String destinationURI, String filename, String extension) {
        String edited = filename + extension;
        
        File outputFile = new File(destinationURI, edited);
        int saveCount = 0;

        while (outputFile.exists()) {
            edited = filename + String.valueOf(++saveCount) + extension;
            outputFile = new File(destinationURI, edited);
        }
        destinationURI = "file://" + destinationURI + File.separator + edited;
        return destinationURI;
    }

    private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File destinationFile) 
			throws IOException {
	        InputStream in = null;
	        OutputStream out = null;
	        try {
	            // Copies in 8 KB chunks through buffered streams until read returns -1 at the end
	            // of the asset.
	            byte[] buff = new byte[8192];
	            in = new BufferedInputStream(sourceAsset.createInputStream());
	            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
	
	            int len = 0;
	            while((len=in.read(buff)) != -1){
	                out.write(buff, 0, len);
	            }
	        }
	        catch (IOException e) {
	        	// Errors are printed and rethrown, so callers still see the failure.
	        	e.printStackTrace();
	        	throw e;
	        } finally {
	        	// Closes input before output; closing the buffered output flushes its last bytes,
	        	// so a write error can still surface here.
	        	try {
	        		if(in != null){
	        			in.close();
	        		}
	        		if(out != null){
	        			out.close();
	        		}
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        		throw e;
	        	}
	        }
	    }

    @Override
        public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Make sure variables we need to persist are all saved.
        //
        if (outState != null) {
            // We're persisting the current caption visibility flag.
            //
            outState.putBoolean(CAPTION_STATE, captionsVisible);
        }
    }

    @Override
            protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // We've persisted the current caption visibility flag.
            //
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
        public void onStart() {
        // The start, stop, pause, resume and back overrides only delegate to the superclass.
        super.onStart();

		    }

        @Override
        public void onStop() {
        super.onStop();

		    }

    @Override
        public void onPause() {
        super.onPause();
		
		    }

    @Override
        public void onResume() {
        super.onResume();

		    }

    @Override
        public void onBackPressed() {
        super.onBackPressed();
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	/**
    	 * Maps each position to a weak reference to its fragment, so the map does not keep
    	 * destroyed pages alive; destroyItem clears the reference but leaves the entry.
    	 */
    	Map<Integer,WeakReference<Fragment>> photoFragments = new HashMap<>();
    	
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
                public final int getCount() {
            // The page count is the number of photo files; getItem indexes the title and caption
            // arrays with the same position, so they must be at least as long.
            Resources res = getResources();
            String[] files = res.getStringArray(R.array.Gallery183180_photo_files);
            return files.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;

            Resources res = getResources();
            if (res != null) {
                String[] fileNames = res.getStringArray(R.array.Gallery183180_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery183180_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery183180_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    // Uses the same folder prefix as getPhotoAssetPath, and reads captionsVisible
                    // at creation time so new pages show the current caption state.
                    String assetPath = "Gallery183180/gallery_0/" + fileNames[position];
                    fragment = PhotoViewerFragment.newInstance(assetPath, titles[position], captions[position],
                            captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
                public final void destroyItem(ViewGroup container,
                int position, Object object) {
            // The superclass removes the page first, then its stored reference is cleared so the
            // caption loop skips it.
            super.destroyItem(container, position, object);
            // Clear the fragment reference.
            //
            WeakReference<Fragment> fragmentRef = photoFragments.get(position);
            if (fragmentRef != null) fragmentRef.clear();
        }

        @Override
                 public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either the existing fragment or a new one from getItem, and
            // the cast expects every page to be a PhotoViewerFragment.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                // Store our index-fragment registrations.
                //
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> fragmentRef = photoFragments.get(position);
                // Any older reference for this position is cleared before being replaced by the
                // fragment now attached.
                if (fragmentRef != null) fragmentRef.clear();
                photoFragments.put(position, new WeakReference<Fragment>
                (photoFragment));
            }
            return fragment;
        }
       }
}
