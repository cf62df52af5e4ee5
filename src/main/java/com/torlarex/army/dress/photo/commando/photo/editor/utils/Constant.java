/*
 * Gathers static helpers for the photo editor. It builds drawable resource id lists for each
 * overlay category, loads a bitmap from a content Uri with downsampling and EXIF rotation, saves
 * bitmaps to app-private or public picture storage, and checks permissions and connectivity. Each
 * list getter clears and refills one shared static list, so every call returns the same instance.
 * The save methods are instance methods: saveToInternalStorage records the written file's path in
 * the static tempImagePath, and saveToInternalStorageFinal also registers the saved file with the
 * media store.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.torlarex.army.dress.photo.commando.photo.editor.R;
import com.torlarex.army.dress.photo.commando.photo.editor.model.MenuModel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Constant {



    public static boolean viewstop=true;
    /**
     * Set by saveToInternalStorageFinal to the saved file's Uri and passed there to the change
     * notification; it is per instance, unlike the static fields around it.
     */
    Uri fromFile ;
    public static boolean stop=true;

    /**
     * Absolute path of the last file written by saveToInternalStorage; empty until that method has
     * run once.
     */
    public static String tempImagePath="";

    public static  ArrayList<MenuModel> MainBottomMenuList = new ArrayList<>();
    public static ArrayList<Integer> maneSuiteList = new ArrayList<>();
    public static ArrayList<Integer> backgroundList = new ArrayList<>();
    public static ArrayList<Integer> capsList = new ArrayList<>();
    public static ArrayList<Integer> hairsList = new ArrayList<>();
    public static ArrayList<Integer> gunsList = new ArrayList<>();
    public static ArrayList<Integer> beardsList = new ArrayList<>();
    public static ArrayList<Integer> mochsList = new ArrayList<>();
    public static ArrayList<Integer> glassList = new ArrayList<>();

    /**
     * Rebuilds the list with the 20 suit drawables, suit1 to suit20, in order. Clearing first
     * keeps repeat calls from stacking duplicates, and a caller that kept an earlier result sees
     * it refilled.
     */
    public static ArrayList<Integer> getManeSuitsList()
    {
        maneSuiteList.clear();

        maneSuiteList.add(R.drawable.suit1);
        maneSuiteList.add(R.drawable.suit2);
        maneSuiteList.add(R.drawable.suit3);
        maneSuiteList.add(R.drawable.suit4);
        maneSuiteList.add(R.drawable.suit5);
        maneSuiteList.add(R.drawable.suit6);
        maneSuiteList.add(R.drawable.suit7);
        maneSuiteList.add(R.drawable.suit8);
        maneSuiteList.add(R.drawable.suit9);
        maneSuiteList.add(R.drawable.suit10);
        maneSuiteList.add(R.drawable.suit11);
        maneSuiteList.add(R.drawable.suit12);
        maneSuiteList.add(R.drawable.suit13);
        maneSuiteList.add(R.drawable.suit14);
        maneSuiteList.add(R.drawable.suit15);
        maneSuiteList.add(R.drawable.suit16);
        maneSuiteList.add(R.drawable.suit17);
        maneSuiteList.add(R.drawable.suit18);
        maneSuiteList.add(R.drawable.suit19);
        maneSuiteList.add(R.drawable.suit20);


        return  maneSuiteList;
    }

    /**
     * Same clear-and-refill pattern, giving ten background drawables in order.
     */
    public static ArrayList<Integer> getBackgroundList()
    {
        backgroundList.clear();

        backgroundList.add(R.drawable.bgs1);
        backgroundList.add(R.drawable.bgs2);
        backgroundList.add(R.drawable.bgs3);
        backgroundList.add(R.drawable.bgs4);
        backgroundList.add(R.drawable.bgs5);
        backgroundList.add(R.drawable.bgs6);
        backgroundList.add(R.drawable.bgs7);
        backgroundList.add(R.drawable.bgs8);
        backgroundList.add(R.drawable.bgs9);
        backgroundList.add(R.drawable.bgs10);
        return backgroundList;
    }

    /**
     * Same pattern, giving eleven cap drawables.
     */
    public static ArrayList<Integer> getCapsList()
    {
        capsList.clear();

        capsList.add(R.drawable.cap1);
        capsList.add(R.drawable.cap2);
        capsList.add(R.drawable.cap3);
        capsList.add(R.drawable.cap4);
        capsList.add(R.drawable.cap5);
        capsList.add(R.drawable.cap6);
        capsList.add(R.drawable.cap7);
        capsList.add(R.drawable.cap8);
        capsList.add(R.drawable.cap9);
        capsList.add(R.drawable.cap10);
        capsList.add(R.drawable.cap11);
        return capsList;
    }

    /**
     * Same pattern, giving six hair drawables.
     */
    public static ArrayList<Integer> getHairsList()
    {
        hairsList.clear();

        hairsList.add(R.drawable.hair1);
        hairsList.add(R.drawable.hair2);
        hairsList.add(R.drawable.hair3);
        hairsList.add(R.drawable.hair4);
        hairsList.add(R.drawable.hair5);
        hairsList.add(R.drawable.hair6);
        return hairsList;
    }

    /**
     * Same pattern, giving ten gun drawables.
     */
    public static ArrayList<Integer> getGunsList()
    {
        gunsList.clear();

        gunsList.add(R.drawable.gun_1);
        gunsList.add(R.drawable.gun_2);
        gunsList.add(R.drawable.gun_3);
        gunsList.add(R.drawable.gun_4);
        gunsList.add(R.drawable.gun_5);
        gunsList.add(R.drawable.gun_6);
        gunsList.add(R.drawable.gun_7);
        gunsList.add(R.drawable.gun_8);
        gunsList.add(R.drawable.gun_9);
        gunsList.add(R.drawable.gun_10);
        return gunsList;
    }

    /**
     * Same pattern, giving ten beard drawables.
     */
    public static ArrayList<Integer> getBeardsList()
    {
        beardsList.clear();

        beardsList.add(R.drawable.beard_1);
        beardsList.add(R.drawable.beard_2);
        beardsList.add(R.drawable.beard_3);
        beardsList.add(R.drawable.beard_4);
        beardsList.add(R.drawable.beard_5);
        beardsList.add(R.drawable.beard_6);
        beardsList.add(R.drawable.beard_7);
        beardsList.add(R.drawable.beard_8);
        beardsList.add(R.drawable.beard_9);
        beardsList.add(R.drawable.beard_10);

        return beardsList;
    }

    /**
     * Same pattern, giving ten moch drawables.
     */
    public static ArrayList<Integer> getMochsList()
    {
        mochsList.clear();

        mochsList.add(R.drawable.moch_1);
        mochsList.add(R.drawable.moch_2);
        mochsList.add(R.drawable.moch_3);
        mochsList.add(R.drawable.moch_4);
        mochsList.add(R.drawable.moch_5);
        mochsList.add(R.drawable.moch_6);
        mochsList.add(R.drawable.moch_7);
        mochsList.add(R.drawable.moch_8);
        mochsList.add(R.drawable.moch_9);
        mochsList.add(R.drawable.moch_10);

        return mochsList;
    }

    /**
     * Same pattern, giving eight glass drawables.
     */
    public static ArrayList<Integer> getGlassList()
    {
        glassList.clear();

        glassList.add(R.drawable.glass_1);
        glassList.add(R.drawable.glass_2);
        glassList.add(R.drawable.glass_3);
        glassList.add(R.drawable.glass_4);
        glassList.add(R.drawable.glass_5);
        glassList.add(R.drawable.glass_6);
        glassList.add(R.drawable.glass_7);
        glassList.add(R.drawable.glass_8);

        return glassList;
    }


    /**
     * Returns null instead of throwing when decoding runs out of memory. An IOException from
     * opening the descriptor still propagates, and the descriptor is closed whenever it was
     * opened.
     */
    public static Bitmap getBitmapFromUri(final Context context, final Uri uri, final float width, final float height) throws IOException {
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFD = null;
        try{
            parcelFD = context.getContentResolver().openFileDescriptor(uri, "r");
            final FileDescriptor imageSource = parcelFD.getFileDescriptor();
            final BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass decodes only the header, so outWidth and outHeight are known without
            // allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(imageSource, null, o);

            final BitmapFactory.Options o2 = new BitmapFactory.Options();

            // The larger requested side bounds both dimensions; for width 1080 and height 1920 the
            // limit is 1920.
            final int resampleSize = (height > width ? (int)height : (int)width);
            // inSampleSize makes the decoder skip pixels, which lowers memory use; ImageUtils
            // chooses the value from the source size and the limit.
            o2.inSampleSize = ImageUtils.getClosestResampleSize(o.outWidth, o.outHeight, resampleSize);

            Bitmap b = BitmapFactory.decodeFileDescriptor(imageSource, null, o2);

            final Matrix m = new Matrix();

            // When the decoded image still exceeds the limit on either side, a scale to the size
            // reported by ImageUtils.getResampling is added to the matrix.
            if (b.getWidth() > resampleSize || b.getHeight() > resampleSize)
            {
                final BitmapFactory.Options resampling = ImageUtils.getResampling(b.getWidth(), b.getHeight(), resampleSize);
                m.postScale((float)resampling.outWidth / (float)b.getWidth(), (float)resampling.outHeight / (float)b.getHeight());
            }

            // The file path behind the Uri is used only to read the EXIF rotation below.
            final String filePath = ImageUtils.getRealPathFromURI(uri, context);

            if (Build.VERSION.SDK_INT > 4) {

                // The rotation is added with postRotate after the scale, so the image is scaled
                // first and then turned.
                final int rotation = ExifUtils.getExifRotation(filePath);
                if (rotation != 0) {
                    m.postRotate(rotation);
                }
            }

            // A single createBitmap call applies scale and rotation together, and the final true
            // enables filtering while transforming.
            bitmap =  Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }finally {
            if (parcelFD != null) {
                parcelFD.close();
            }
        }
        return bitmap;
    }



    /**
     * Writes the bitmap as PNG at quality 100 into the app's private files directory under the
     * fixed name profile.jpg, replacing any earlier file. It returns the directory path, while the
     * file's own path goes to tempImagePath. A failed write is only printed, and tempImagePath is
     * still set.
     */
    public String saveToInternalStorage(Context context, Bitmap bitmapImage) {
        // path to the app's internal files directory
        File directory = new File(String.valueOf(context.getFilesDir()));
        // Create the directory
        directory.mkdirs();
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        Log.e("TAG", "saveToInternalStorage: "+mypath.getAbsolutePath() );
        tempImagePath =  ""+mypath.getAbsolutePath();
        return directory.getAbsolutePath();
    }
    /**
     * Decodes the file at the given path. Returns null when the file cannot be opened or read, and
     * decodeStream also yields null for data it cannot decode.
     */
    public Bitmap loadImageFromStorage(String path) {
        Bitmap b = null;
        try {
            File f = new File(path);
            FileInputStream in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Saves into a folder named after the app under the public Pictures directory, then registers
     * the file with the media store and requests a media scan.
     */
    public String saveToInternalStorageFinal(Activity activity, Bitmap bitmapImage) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + activity.getResources().getString(R.string.app_name) + "/");
        // Create the directory
        directory.mkdirs();
        // The name uses whole seconds, so two saves within the same second produce the same name,
        // and the later one overwrites the earlier.
        long time_mills = System.currentTimeMillis() / 1000;
        String timestamp = Long.valueOf(time_mills).toString();
        File mypath = new File(directory, "Police_" + timestamp + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved, so there is no path to hand on or register.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // From Android N a content Uri is built through the FileProvider authority, the package
        // name plus .provider. If that throws, a plain file Uri is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                fromFile = FileProvider.getUriForFile(activity,activity.getPackageName() + ".provider", mypath);

            } catch (Exception e) {
                fromFile = Uri.fromFile(mypath);

            }

        } else {
            fromFile = Uri.fromFile(mypath);

        }

        // Media store insertion, the change notification and the scan broadcast are best effort:
        // any exception here is ignored and the path is still returned.
        try {

            ContentValues image = new ContentValues();

            // DATA holds the file path, and DATE_TAKEN holds the file's last-modified time in
            // milliseconds.
            image.put(MediaStore.Images.Media.DATA, mypath.getPath());

            image.put(MediaStore.Images.Media.DATE_TAKEN, mypath.lastModified());

            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            activity.getContentResolver().notifyChange(fromFile, null);

            // notify media scanner of new image saved
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                final Uri contentUri = Uri.fromFile(mypath);
                scanIntent.setData(contentUri);
                activity.sendBroadcast(scanIntent);
            } else {
                // Before KitKat, a media-mounted broadcast for the whole external storage root is
                // sent to trigger a rescan instead.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

            }
        } catch (Exception e) {
        }

        // Unlike saveToInternalStorage, this returns the full file path, or null when it could
        // not be written.
        return mypath.getAbsolutePath();
    }


    /**
     * Multiplies by the system display density and truncates the result. With density 2.75, 16 dp
     * gives 44 px, and 15 dp gives 41 px because 41.25 is truncated.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    /**
     * From Android 13 (TIRAMISU) only READ_MEDIA_IMAGES is checked. On older versions
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE must both be granted, and if either is
     * missing the result is false.
     */
    public static boolean isAllPermissionGranted(Context context) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }


    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }






}
