/*
 * Decodes encoded image bytes into a Bitmap and shrinks it when its pixel count exceeds 1080*720,
 * keeping the aspect ratio. It then rotates the bitmap through BitmapUtils.rotate and writes it as
 * a JPEG at quality 75 into the given file. The method returns that same File on success and null
 * if any step throws. The finally block closes both streams and recycles the final bitmap; the
 * context argument is never read.
 */
package com.didi.safety.shannon.eightyonejwjyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将图片数据按需缩小、旋转后以JPEG格式写入文件
 */
public class ImageCompressor {
    /**
     * These two bounds set both the pixel budget and the box that an oversized image is fitted
     * into.
     */
    public static final int MAX_SHORT_SIDE = 720;
    public static final int MAX_LONG_SIDE = 1080;


    public static File compressToFile(Context context, byte data[], int rotateDegree, File toFile) {
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        Bitmap bmp = null;
        try {
            // The target file is opened, and so created or truncated, before decoding, even when
            // the method later returns null.
            fos = new FileOutputStream(toFile);
            // decodeByteArray yields null for undecodable data; the getWidth call below then
            // throws, and the catch turns that into a null result.
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            //如果图片尺寸过大，可选择降低尺寸
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // The pixel budget is 1080*720 = 777600. Oversized images are scaled down to fit
            // within 720x1080 or 1080x720, keeping their aspect ratio.
            if (w * h > MAX_LONG_SIDE * MAX_SHORT_SIDE) {
                //降低分辨率
                int f1, f2;
                // A square image counts as landscape and is fitted within 1080x720.
                if (w < h) {
                    f1 = MAX_SHORT_SIDE;
                    f2 = MAX_LONG_SIDE;
                } else {
                    f1 = MAX_LONG_SIDE;
                    f2 = MAX_SHORT_SIDE;
                }
                // For example, a 4000x3000 image gets f1=1080 and f2=720, so scale = min(0.27,
                // 0.24) = 0.24 and the result is 960x720.
                float scale = Math.min((float) f1 / w, (float) f2 / h);
                // Math.max(1, ...) keeps each side at least one pixel for very thin images whose
                // scaled side would round to zero.
                Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * scale)),
                        Math.max(1, Math.round(h * scale)), false);
                LogUtils.log("create scaled bitmap...");
                // createScaledBitmap can return the source bitmap itself, so the old bitmap is
                // recycled only when a distinct one was produced.
                if (scaled != null && scaled != bmp) {
                    bmp.recycle();
                    bmp = scaled;
                }
            }

            // Rotation runs after scaling, so a portrait frame needing 90 degrees is stored within
            // 720x1080 and comes out within 1080x720.
            bmp = BitmapUtils.rotate(bmp, rotateDegree);
            baos = new ByteArrayOutputStream();
            // The whole JPEG is buffered in memory and written to the file in a single call.
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            byte[] bytes = baos.toByteArray();
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            // A null return is the only failure signal, so callers must check for it.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The isRecycled check keeps the bitmap from being recycled twice on any path.
            if (bmp != null && !bmp.isRecycled()) {
                try {
                    bmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return toFile;
    }

}
