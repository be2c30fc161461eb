/*
 * Sets the device wallpaper from a file path, a byte array or a Bitmap, and decodes image files
 * downsampled toward a target size. The path overload reads only the image bounds first: a file
 * that already matches the screen, or needs no downsampling, is streamed unchanged to
 * WallpaperManager. Otherwise the file is decoded at a reduced sample size and handed to the
 * Bitmap overload, which re-encodes it as PNG. getInSampleSize and getBitmapByFile share the same
 * sizing rule, normalised by computeSampleSize. Failures and out-of-memory errors are logged and
 * reported as false or null rather than thrown.
 */
package com.veldedex.hdwallpapers.ext;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class WpWallpaperUtil {
    private static final String tag = WpWallpaperUtil.class.getSimpleName();
    /**
     * Only static members, so the private constructor blocks instantiation.
     */
    private WpWallpaperUtil(){}
    public static boolean setWpStream(WallpaperManager pManager, InputStream pInputStream) throws IOException {
        boolean result = false;
        // A null stream gives false without touching the manager; an IOException from setStream
        // reaches the caller.
        if(pInputStream != null){
            pManager.setStream(pInputStream);
            result = true;
        }
        return result;
    }

    /**
     * Sets the wallpaper from an image file, downsampling it when it does not fit the screen.
     */
    public static boolean setWallpaper(Context pContext, String pFileName) {
        if(pFileName == null)
            return false;

        FileInputStream filestream = null;
        WallpaperManager wpManager;

        try {
            wpManager = WallpaperManager.getInstance(pContext);
            if(wpManager == null)
                return false;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels, so even
            // huge files can be measured cheaply.
            options.inJustDecodeBounds=true;
            File imageFile = new File(pFileName);
            if(imageFile.exists())
                filestream = new FileInputStream(pFileName);
            else
                return false;
            BitmapFactory.decodeFile(pFileName,options);
            // An exact screen-size or double-width match is applied from the original file bytes
            // with no decode or re-encode.
            if (matchWH(pContext, options.outWidth, options.outHeight)) {
                // This guards the division below; for a 1080x1920 image on a 2160-pixel-high
                // display the suggested width is 1080*2160/1920 = 1215.
                if (options.outHeight != 0) {
					if(WpDisplayUtil.isXiaoMi()){
                        wpManager.suggestDesiredDimensions(
                                (options.outWidth * DeviceUtil.getDisplayH(pContext)) / options.outHeight,
                                DeviceUtil.getDpiHeight(pContext)
                        );
                    }
                }
                // setWpStream reads the file stream here; the finally block closes it only after
                // that call returns.
                return setWpStream(wpManager, filestream);
            }
            int inSampleSize = getInSampleSize(pContext, options, true);
            // A sample size of 1 means no shrinking is needed, so the file is streamed as-is, just
            // like the exact-match case.
            if(inSampleSize == 1){
                if(options.outHeight != 0){
					if(WpDisplayUtil.isXiaoMi()){
                        wpManager.suggestDesiredDimensions(
                                (options.outWidth * DeviceUtil.getDisplayH(pContext)) / options.outHeight,
                        		DeviceUtil.getDpiHeight(pContext)
                        );
                    }
                }
                return setWpStream(wpManager, filestream);
            }
            else{
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                // The same stream opened above is decoded with the sample size, and the smaller
                // bitmap then takes the PNG path of the Bitmap overload.
                Bitmap bitmap = BitmapFactory.decodeStream(filestream, null, options);
                return setWallpaper(pContext, bitmap);
            }
        }
        catch(OutOfMemoryError e) {
            // Every failure path falls through to the final false, so callers only see a boolean.
            System.gc();
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally{
            if(filestream != null){
                try {
                    filestream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean setWallpaper(Context pContext, byte[] pBuffer) {
        if(pBuffer == null){
            return false;
        }
        WallpaperManager wpManager;
        ByteArrayInputStream instream = null;
        try {
            wpManager = WallpaperManager.getInstance(pContext);
            instream = new ByteArrayInputStream(pBuffer);
            // The bytes are passed to the manager unchanged, with no size check or dimension hint.
            wpManager.setStream(instream);
            return true;
        }
        catch(OutOfMemoryError e){
            System.gc();
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if(instream != null){
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Sets the wallpaper from a bitmap, encoded as PNG.
     */
    public static boolean setWallpaper(Context pContext, Bitmap pBitmap) {
        boolean result = false;
        // A recycled bitmap has no pixels to compress, so it is rejected up front.
        if(pBitmap == null || pBitmap.isRecycled()){
            return false;
        }
        ByteArrayOutputStream outstream;
        byte[] buffer;
        WallpaperManager wpManager;
        ByteArrayInputStream instream;
        try {
            outstream = new ByteArrayOutputStream();
            // The whole PNG is held in memory twice, once in the output stream and once in the
            // copied array, which is why OutOfMemoryError is caught below.
            pBitmap.compress(Bitmap.CompressFormat.PNG, 90, outstream);
            buffer = outstream.toByteArray();
            instream = new ByteArrayInputStream(buffer);
            wpManager = WallpaperManager.getInstance(pContext);
            // The suggested width follows the bitmap itself, so a double-width image asks for a
            // double-width wallpaper.
            wpManager.suggestDesiredDimensions(pBitmap.getWidth(), DeviceUtil.getDpiHeight(pContext));
            result = setWpStream(wpManager, instream);
        }
        catch(OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Error e){
            e.printStackTrace();
        }
        return result;
    }

    private static void sendMsg(Handler pHandler, int pWhat, Object pObj){
        // A null handler makes this a no-op; otherwise a new Message carries the what code and
        // payload.
        if(pHandler == null)
            return;
        Message msg = new Message();
        msg.what = pWhat;
        msg.obj = pObj;
        pHandler.sendMessage(msg);
    }

    public static boolean matchWH(Context pContext, int pWp_outWidth, int pWp_outHeight){
        int screenWidth = DeviceUtil.getDisplayW(pContext);
        int screenHeight = DeviceUtil.getDisplayH(pContext);
        // Device support width*2
        if( (screenWidth*2 == pWp_outWidth && screenHeight == pWp_outHeight)
                || (screenWidth == pWp_outWidth && screenHeight == pWp_outHeight) ){
            return true;
        }
        return false;
    }

    public static int getInSampleSize(Context pContext, BitmapFactory.Options pOptions, boolean pIsFloor){
        // The target is twice the display width, matching the double-width wallpaper accepted by
        // matchWH.
        int width = DeviceUtil.getDisplayW(pContext) * 2;
        int height = DeviceUtil.getDisplayH(pContext);
        int viewSize = Math.max(width, height);
        int viewArea = width * height;
        int imageArea = pOptions.outWidth * pOptions.outHeight;
        int sampleSize = 1;
        // Zero display dimensions leave the sample size at 1 rather than dividing by zero.
        if(viewArea > 0 && viewSize > 0){
            if(pIsFloor){
                // Takes the larger of the area ratio's square root and the width ratio. On a
                // 1080x1920 display (target 2160x1920), a 4320x3840 image gives
                // sqrt(16588800/4147200) = 2 and 4320/2160 = 2, so 2.
                sampleSize = Math.max(
                        (int)(Math.floor(Math.sqrt(imageArea/(double)viewArea))),
                        (int)(Math.floor(pOptions.outWidth/(double)width))
                );
            }else{
                // The rounded variant picks the nearest whole number, so a ratio of 2.5 becomes 3
                // where floor would give 2.
                sampleSize =  Math.max(
                        (int)roundHalfUp(Math.sqrt(imageArea / (double)viewArea), 0),
                        (int)roundHalfUp(pOptions.outWidth/(double)width, 0)
                );
            }
        }
        // A floor result of 0 for a small image becomes 1 here, because computeSampleSize returns
        // its starting power for any value up to 1.
        sampleSize = computeSampleSize(sampleSize);
        if(sampleSize == 1){
            // Even when no shrinking is needed for the screen, the image is kept at no more than
            // 4,194,304 pixels. Each pass quarters the area and doubles the sample: a 3000x3000
            // image (9,000,000) stops after one pass at 2,250,000 with sample 2.
            while(imageArea>4194304){
                imageArea = imageArea >> 2;
                sampleSize = sampleSize<<1;
            }
        }
        return sampleSize;
    }

    public static Bitmap getDefaultBitmapByImageFile(Context pContext, File pFile, boolean pIsFloor){
        // Uses the same double-width, display-height target as getInSampleSize.
        int width = DeviceUtil.getDisplayW(pContext) * 2;
        int height = DeviceUtil.getDisplayH(pContext);
        return getBitmapByImageFile(pContext, pFile, width, height, pIsFloor);
    }

    public static Bitmap getBitmapByImageFile(Context pContext, File pFile, int pWidth, int pHeight, boolean pIsFloor){
        // The bounds read here supply the dimensions that getBitmapByFile needs to pick a sample
        // size.
        BitmapFactory.Options options = getOptions(pFile.getAbsolutePath());
        return getBitmapByFile(pContext, pFile, options, pWidth, pHeight, pIsFloor);
    }
    public static BitmapFactory.Options getOptions(String pImagePath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pImagePath, options);
        return options;
    }

    /**
     * Decodes the file, downsampled so that it roughly fits the given size.
     * Returns null if the file does not exist or decoding fails.
     */
    public static Bitmap getBitmapByFile(Context pContext,
                                         File pInputFile,
                                         BitmapFactory.Options pOptions,
                                         int pWidth, int pHeight, boolean pIsFloor){
        Bitmap bitmap = null;
        FileInputStream inputstream = null;
        // A missing file returns null before any stream is opened.
        if(!pInputFile.exists())
            return null;
        try{
            inputstream = new FileInputStream(pInputFile);
            int sampleSize = 1;
            if(pOptions != null){
                // Applies the same sizing rule as getInSampleSize, but against the caller's width
                // and height instead of the display.
                int viewSize = Math.max(pWidth, pHeight);
                int viewArea = pWidth * pHeight;
                int imageArea = pOptions.outWidth * pOptions.outHeight;
                if(viewArea > 0 && viewSize > 0){
                    if(pIsFloor){
                        sampleSize = Math.max(
                                (int)(Math.floor(Math.sqrt(imageArea/(double)viewArea))),
                                (int)(Math.floor(pOptions.outWidth/(double)pWidth))
                        );
                    }else{
                        sampleSize =  Math.max(
                                (int)roundHalfUp(Math.sqrt(imageArea/(double)viewArea), 0),
                                (int)roundHalfUp(pOptions.outWidth/(double)pWidth, 0)
                        );
                    }
                }
                sampleSize = computeSampleSize(sampleSize);
                if(sampleSize == 1){
                    while(imageArea>4194304){
                        imageArea = imageArea>>2;
                        sampleSize = sampleSize<<1;
                    }
                }
                pOptions.inSampleSize = sampleSize;
                pOptions.inJustDecodeBounds = false;
                // With sample size 1 the stream is decoded without the options, so any other
                // option settings are ignored.
                if(sampleSize == 1){
                    bitmap = BitmapFactory.decodeStream(inputstream);
                }else{
                    bitmap = BitmapFactory.decodeStream(inputstream, null, pOptions);
                }
            }else{
                // Without bounds information the image is decoded at full size.
                bitmap = BitmapFactory.decodeStream(inputstream);
            }
        }catch(OutOfMemoryError e){
            e.printStackTrace();
            System.gc();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
        	try {
                if(inputstream != null){
        			inputstream.close();
        			// An exception, including OutOfMemoryError, leaves bitmap null, which is then
        			// returned.
        			inputstream = null;
            	}
            }catch (IOException e) {
            	e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Rounds up to a power of two up to 8, above that to a multiple of 8.
     */
    public static int computeSampleSize(int pValue) {
        int power = 1;
        if(pValue <= 8){
            // Values up to 8 become the next power of two at or above them: 3 gives 4, 5 gives 8,
            // and 8 stays 8.
            while(power < pValue)
                power = power<<1;
        }else{
            // Above 8, rounds up to a multiple of 8: 9 gives 16, 17 gives 24.
            power = (pValue + 7) / 8 * 8;
        }
        return power;
    }

    // Rounds half up to the given scale.
    private static double roundHalfUp(double pValue, int pScale){
        // Going through Double.toString keeps the decimal digits as printed, so 2.5 rounds half up
        // to 3 rather than being affected by binary fractions.
        BigDecimal bdValue = new BigDecimal(Double.toString(pValue));
        // Dividing by one at the requested scale with HALF_UP is what applies the rounding; scale
        // 0 gives a whole number.
        return bdValue.divide(new BigDecimal("1"), pScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
