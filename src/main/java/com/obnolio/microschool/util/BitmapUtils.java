/*
 * Loads, reshapes and saves Android bitmaps, picking the codec from the file name's extension
 * through detectFormat. loadBitmap checks for a leading marker header with isEncodedFile and, if
 * it is there, decodes a header-free temporary copy made by createDecodedCopy. JPEG and PNG are
 * decoded with BitmapFactory, sampled down and turned upright using readExifRotation. WebP goes
 * through the native libwebp binding. Any result still larger than the bound is scaled to fit. The
 * saveBitmap overloads run the reverse path: writeHeader optionally prepends the marker, then
 * Bitmap.compress or the libwebp encoder writes the pixels.
 */
package com.obnolio.microschool.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import com.obnolio.fastmem.FastMem;
import com.google.webp.libwebp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    static {
        // The native webp library has to be loaded when the class initializes, before any libwebp
        // call in loadBitmap or saveBitmap can run.
        System.loadLibrary("webp");
    }

    /**
     * Uses a corner radius of 10 on both axes.
     */
    public static Bitmap roundCorners(Bitmap bitmap) {

        return roundCorners(bitmap, 10);
    }

    /**
     * Builds a new ARGB_8888 bitmap of the same size in which pixels outside a rounded rectangle
     * of radius round are transparent. The source bitmap is only read, not recycled, and null
     * input gives null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int round) {

        if (bitmap == null) {

            return null;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so the cut-off corners stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // The opaque black rounded rectangle acts only as a mask. Only its alpha matters, and its
        // colour never reaches the output.
        canvas.drawRoundRect(rectF, round, round, paint);

        // SRC_IN keeps source pixels only where the mask already has alpha, so the bitmap drawn
        // next is clipped to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * A positive max_side becomes a square bound; zero or a negative value means no bound, so the
     * image loads at its decoded size.
     */
    public static Bitmap loadBitmap(String file_url, int max_side) {

        if (max_side > 0) {

            return loadBitmap(file_url, new Point(max_side, max_side));

        } else {

            return loadBitmap(file_url, null);
        }
    }

    /**
     * Returns null when the path is null, the extension is not recognized, or decoding fails. A
     * bound caps width and height in two stages: a coarse integer sample size during JPEG/PNG
     * decoding, then an aspect-preserving resize of whatever still exceeds it.
     */
    public static Bitmap loadBitmap(String filePath, Point bound) {
        Bitmap bitmap = null;
        if (filePath != null) {

            LogUtil.logDebug("JXT", "load image path" + filePath);
            // The format comes from the name as given; the decoded copy keeps the same extension,
            // so the choice still holds after filePath is swapped.
            ImageFormat fmt = detectFormat(filePath);
            if (fmt != null) {
                boolean del_after_decode = false;
                // Files that start with the "OBNOLIO" header are copied without it to a temporary
                // file, and that copy is decoded. The copy is deleted at the end.
                if (isEncodedFile(filePath)) {

                    // From here on filePath names the copy, so the decode, the EXIF read and the
                    // final delete all act on the copy, not on the original file.
                    String decode_copy = createDecodedCopy(filePath);
                    filePath = decode_copy;
                    del_after_decode = true;
                }

                switch (fmt) {
                case JPEG:
                case PNG:
                    FileInputStream fis = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass reads only the dimensions into outWidth and outHeight and
                    // returns no pixels.
                    options.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    // Zero or negative dimensions mean the file could not be parsed, and bitmap is
                    // left null.
                    if (options.outHeight > 0 && options.outWidth > 0) {

                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Config.ARGB_8888;
                        options.inPurgeable = true;
                        options.inInputShareable = true;

                        if (bound != null && (options.outWidth > bound.x || options.outHeight > bound.y)) {
                            int scale = 1;
                            // Integer division gives the sample size. For example, a 4000x3000
                            // image with a 1000x1000 bound yields max(4, 3) = 4, so about 1000x750
                            // is decoded. A side within its bound contributes 0, and the max keeps
                            // the other side's ratio.
                            scale = Math.max(options.outWidth / bound.x, options.outHeight / bound.y);
                            options.inSampleSize = scale;
                        }

                        // The angle is read from the same path that is decoded, which is the copy
                        // for a marked file.
                        int degree = BitmapUtils.readExifRotation(filePath);

                        File f = new File(filePath);
                        try {

                            fis = new FileInputStream(f);

                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }

                        if (fis != null) {
                            // This second pass decodes the pixels with the sample size chosen
                            // above.
                            bitmap = BitmapFactory.decodeStream(fis, null, options);
                            if (bitmap != null && degree > 0) {

                                Matrix matrix = new Matrix();
                                matrix.setRotate(degree);

                                // After a real decode, outWidth and outHeight hold the output
                                // bitmap's sampled size, so the rotation covers the whole image;
                                // passing true filters the rotated pixels.
                                Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);

                                if (rotateBitmap != null) {

                                    // The unrotated bitmap is released once its rotated copy
                                    // exists, so only one of them survives.
                                    bitmap.recycle();
                                    bitmap = rotateBitmap;
                                }
                            }

                            try {

                                fis.close();

                            } catch (IOException e) {

                                e.printStackTrace();

                            }
                        }
                    }
                    break;
                case WEBP:
                    byte[] rgba = null;
                    File f = new File(filePath);
                    // A missing or unreadable file leaves rgba null, so no WebP bitmap is
                    // produced.
                    if (f.isFile() && f.canRead()) {

                        FileInputStream in = null;
                        try {

                            in = new FileInputStream(f);
                            // The whole compressed file is read into one array sized by
                            // available() and handed to the decoder as is.
                            rgba = new byte[in.available()];
                            in.read(rgba);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                in.close();
                            } catch (IOException e) {

                            }
                        }
                    }

                    if (rgba != null) {

                        int[] width = new int[1];
                        int[] height = new int[1];
                        // width and height are one-element arrays so the native decoder can report
                        // the image size through them.
                        byte[] decoded = libwebp.WebPDecodeBGRA(rgba, rgba.length, width, height);

                        // bytes2Ints repacks the decoded buffer into the int-per-pixel form
                        // Bitmap.createBitmap takes; an empty array counts as a failed decode.
                        int[] pixels = FastMem.bytes2Ints(decoded);


                        LogUtil.logDebug("JXT", "pixels len" + pixels.length);
                        if (pixels.length != 0) {

                            LogUtil.logDebug("JXT", "w[0] = " + width[0] + ", h[0] = " + height[0]);
                            bitmap = Bitmap.createBitmap(pixels, width[0], height[0], Config.ARGB_8888);
                        } else {

                            // Returns null at once, skipping both the resize and the deletion of
                            // any decoded copy.
                            return bitmap;
                        }
                    }

                    break;
                }

                if (bitmap != null) {
                    boolean revize = false;
                    int w[] = new int[1];
                    int h[] = new int[1];
                    // JPEG and PNG can still exceed the bound after integer sampling, and WebP is
                    // not sampled at all, so any oversize bitmap is scaled here.
                    if (bound != null && (bitmap.getWidth() > bound.x || bitmap.getHeight() > bound.y)) {

                        int max_bound_x = Math.min(bitmap.getWidth(), bound.x);
                        int max_bound_y = Math.min(bitmap.getHeight(), bound.y);
                        float x_ratio = max_bound_x / (float) bitmap.getWidth();
                        float y_ratio = max_bound_y / (float) bitmap.getHeight();
                        // The smaller ratio fits both sides while keeping the aspect ratio. For
                        // example, 1000x750 in an 800x800 bound gives ratios 0.8 and 1.0, so the
                        // target is 800x600.
                        float minRatio = Math.min(x_ratio, y_ratio);
                        revize = true;
                        w[0] = (int) (bitmap.getWidth() * minRatio);
                        h[0] = (int) (bitmap.getHeight() * minRatio);
                    }

                    if (revize) {

                        LogUtil.logDebug("JXT", "bound.x " + bound.x);
                        LogUtil.logDebug("JXT", "resize w[0] = " + w[0] + ", h[0] = " + h[0]);
                        // Each target side is clamped to at least 1 pixel. OPTIONS_RECYCLE_INPUT
                        // releases the larger bitmap, and because the target keeps the source's
                        // aspect ratio, the center crop trims at most a rounding pixel.
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, (w[0] > 0) ? w[0] : 1, (h[0] > 0) ? h[0] : 1, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    }
                }

                // filePath points at the temporary decoded copy here, so only the copy is deleted.
                if (del_after_decode) {

                    File del_f = new File(filePath);
                    del_f.delete();
                }
            }
        }

        return bitmap;
    }

    /**
     * Matches the lower-cased suffix only. A trailing underscore, as added by the path/fileN
     * saveBitmap overload, maps to the same format. Null, or any other ending, gives null, which
     * callers treat as unsupported.
     */
    public static ImageFormat detectFormat(String imgUri) {
        ImageFormat fmt = null;
        if (imgUri != null) {

            imgUri = imgUri.toLowerCase();
            if (imgUri.endsWith("jpg") || imgUri.endsWith("jpeg") || imgUri.endsWith("jpeg_") || imgUri.endsWith("jpg_")) {

                fmt = ImageFormat.JPEG;
            } else if (imgUri.endsWith("png") || imgUri.endsWith("png_")) {

                fmt = ImageFormat.PNG;
            } else if (imgUri.endsWith("webp")) {

                fmt = ImageFormat.WEBP;
            } else if (imgUri.endsWith("webp_")) {

                fmt = ImageFormat.WEBP;
            }
        }

        return fmt;
    }

    /**
     * Writes the 8-byte "OBNOLIO" marker that isEncodedFile looks for. It returns the same stream
     * so callers can cast it back and keep writing. A write failure is only printed.
     */
    public static OutputStream writeHeader(OutputStream dst) {
        String header = "OBNOLIO";

        // isEncodedFile and createDecodedCopy encode the same string with the same default-charset
        // getBytes, so all three agree on the marker's length.
        byte[] b = header.getBytes();

        try {
            dst.write(b);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return dst;
    }

    /**
     * Saves without the marker header.
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, int quality) {
        return saveBitmap(bitmap, fileName, quality, false);
    }

    /**
     * Returns false for a null bitmap or name, a negative quality, an unknown extension, or a file
     * that cannot be created or opened. Once the stream is open it returns true, because
     * compression and write errors are only printed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, int quality, boolean encode) {

        if (bitmap == null) {

            return false;
        }

        if (fileName == null) {

            return false;
        }

        if (quality < 0) {

            return false;
        }

        ImageFormat fmt = BitmapUtils.detectFormat(fileName);
        if (fmt != null) {

            File file = new File(fileName);
            boolean flag = false;
            try {
                // An existing file is reused, and FileOutputStream truncates it. If createNewFile
                // returns false or throws, flag stays false and nothing is written.
                if (file.exists()) {
                    flag = true;
                } else {

                    flag = file.createNewFile();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }

            if (flag) {

                FileOutputStream outputStream = null;
                try {

                    outputStream = new FileOutputStream(file);

                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }

                if (outputStream != null) {

                    // The header must come first so isEncodedFile finds it at offset 0 and
                    // createDecodedCopy can strip it before decoding. The cast holds because
                    // writeHeader returns the stream it was given.
                    if (encode) {

                        outputStream = (FileOutputStream) writeHeader(outputStream);
                    }

                    switch (fmt) {
                    case JPEG:
                        bitmap.compress(CompressFormat.JPEG, quality, outputStream);
                        break;
                    case PNG:
                        bitmap.compress(CompressFormat.PNG, quality, outputStream);
                        break;
                    case WEBP:
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // getPixels fills one ARGB int per pixel, row by row, with a stride of w.
                        int[] pixels = new int[w * h];
                        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                        byte[] rgba = FastMem.ints2Bytes(pixels);

                        if (rgba != null) {

                            byte[] encoded = null;
                            // Quality 100 or above selects lossless WebP; lower values go to the
                            // lossy encoder at that quality.
                            if (quality < 100) {

                                // w << 2 is the row stride in bytes at four bytes per pixel; for
                                // example, a 300-pixel-wide image has a 1200-byte stride.
                                encoded = libwebp.WebPEncodeBGRA(rgba, w, h, (w << 2), quality);
                            } else {

                                encoded = libwebp.WebPEncodeLosslessBGRA(rgba, w, h, (w << 2));
                            }

                            if (encoded != null) {

                                try {

                                    outputStream.write(encoded);
                                } catch (IOException e) {

                                    e.printStackTrace();

                                }
                            }
                        }

                        break;
                    }

                    try {

                        // Flush and close run for every format, including after a failed compress
                        // or write.
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Saves without the marker header.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String fileN, int quality) {
        return saveBitmap(bitmap, path, fileN, quality, false);
    }

    /**
     * Behaves like the single-path overload, but the file written is fileN plus a trailing
     * underscore inside path. For example, photo.jpg is stored as photo.jpg_, which detectFormat
     * still reads as JPEG.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String fileN, int quality, boolean encode) {

        if (bitmap == null) {

            return false;
        }

        if (path == null) {

            return false;
        }

        if (quality < 0) {

            return false;
        }

        // The format check uses the name without the underscore; detectFormat accepts both forms.
        ImageFormat fmt = BitmapUtils.detectFormat(path + "/" + fileN);
        if (fmt != null) {

            File file = new File(path, fileN + "_");
            boolean flag = false;
            try {
                if (file.exists()) {
                    flag = true;
                } else {

                    flag = file.createNewFile();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }

            if (flag) {

                FileOutputStream outputStream = null;
                try {

                    outputStream = new FileOutputStream(file);

                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }

                if (outputStream != null) {

                    if (encode) {

                        outputStream = (FileOutputStream) writeHeader(outputStream);
                    }

                    switch (fmt) {
                    case JPEG:
                        bitmap.compress(CompressFormat.JPEG, quality, outputStream);
                        break;
                    case PNG:
                        bitmap.compress(CompressFormat.PNG, quality, outputStream);
                        break;
                    case WEBP:
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int[] pixels = new int[w * h];
                        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                        byte[] rgba = FastMem.ints2Bytes(pixels);


                        if (rgba != null) {

                            byte[] encoded = null;
                            if (quality < 100) {

                                encoded = libwebp.WebPEncodeBGRA(rgba, w, h, (w << 2), quality);
                            } else {

                                encoded = libwebp.WebPEncodeLosslessBGRA(rgba, w, h, (w << 2));
                            }

                            if (encoded != null) {

                                try {

                                    outputStream.write(encoded);
                                } catch (IOException e) {

                                    e.printStackTrace();

                                }
                            }
                        }

                        break;
                    }

                    try {

                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True only when the first 8 bytes equal the "OBNOLIO" marker.
     */
    public static boolean isEncodedFile(String path) {

        boolean flag = false;
        File file = new File(path);

        FileInputStream inputStream = null;
        String header = "OBNOLIO";
        byte[] b = header.getBytes();
        // readB is sized to the marker, so only that prefix of the file is compared.
        byte[] readB = new byte[b.length];

        try {

            inputStream = new FileInputStream(file);
            // For a file shorter than the marker, the unread tail of readB stays zero and fails
            // the comparison, so the file is reported as not encoded.
            inputStream.read(readB);

            flag = true;
            for (int i = 0; i < readB.length; i++) {

                if (b[i] != readB[i]) {

                    flag = false;
                    break;
                }
            }

        } catch (IOException e) {

            // a file that cannot be opened or read is reported as encoded
            flag = true;
            e.printStackTrace();
            return flag;
        }

        try {

            if (inputStream != null) {

                inputStream.close();
            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return flag;
    }

    /**
     * Copies the file minus its leading marker to a sibling whose name has "decode" inserted
     * before the extension, so /sd/a.jpg becomes /sd/adecode.jpg. It returns that path even when
     * copying fails, and a path without a dot throws StringIndexOutOfBoundsException.
     */
    public static String createDecodedCopy(String path) {

        String ext = path.substring(path.lastIndexOf("."));
        String copyFilePath = path.replace(ext, "decode" + ext);

        File srcFile = new File(path);
        FileInputStream inputStream = null;

        try {

            inputStream = new FileInputStream(srcFile);
            File dstFile = new File(copyFilePath);
            dstFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(dstFile);

            String encodeHead = "OBNOLIO";
            byte[] headB = encodeHead.getBytes();
            // Reading into a marker-sized buffer skips the header bytes; what was read is then
            // discarded.
            inputStream.read(headB);
            byte[] b = new byte[8 * 1024];
            int len = 0;
            // Copies the rest in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(b)) >= 0) {

                outputStream.write(b, 0, len);
            }

            outputStream.flush();
            if (outputStream != null) {

                outputStream.close();
            }

            if (inputStream != null) {

                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return copyFilePath;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees for Matrix.setRotate. Any other
     * value, including mirrored orientations, a missing tag or an unreadable file, gives 0, which
     * callers treat as no rotation.
     */
    public static int readExifRotation(String imgPath) {

        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgPath);
            String tag = android.media.ExifInterface.TAG_ORIENTATION;
            int orientation = exifInterface.getAttributeInt(tag, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e1) {

            e1.printStackTrace();
        }

        return degree;
    }
}
