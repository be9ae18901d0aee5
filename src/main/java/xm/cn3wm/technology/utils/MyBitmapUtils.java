/*
 * Loads images into ImageViews through three cache levels: an in-memory LruCache keyed by URL, PNG
 * files under the app's files directory named from MD5.encode of the URL, and a download on a
 * three-thread pool. display tries them in that order and moves a file hit into memory. A download
 * fills both caches and then posts the bitmap to the view on the UI thread. The ImageView's tag
 * must hold the Integer position the view is bound to, because display reads it and the download
 * compares it again before showing the image.
 */
package xm.cn3wm.technology.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import xm.cn3wm.technology.activity.MainActivity;

public class MyBitmapUtils {

    private LruCache<String, Bitmap> mLruCache;
    private Context context;
    private File cacheFileDir;
    private Executor executor;

    public MyBitmapUtils(Context context) {
        this.context = context;
        // The budget is one eighth of the VM's maximum heap in bytes; with a 256 MB heap that is
        // 32 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry costs its pixel bytes, so a bitmap with 800 row bytes and 200 rows
                // takes 160,000 of the budget.
                return value.getRowBytes() * value.getHeight();
            }
        };
        /**
         * 创建缓存在本地的目录
         */
        cacheFileDir = new File(context.getFilesDir().getAbsoluteFile() + "/rain/cache/image");

        // Three worker threads cap how many downloads run at once; further requests wait in the
        // pool's queue.
        executor = Executors.newFixedThreadPool(3);
    }


    public void display(ImageView imageview, String imageUrl) {
        // LruCache is synchronized internally, so this read sees bitmaps that download threads put
        // in.
        Bitmap cacheBitmap = mLruCache.get(imageUrl);
        if (cacheBitmap != null) {
            imageview.setImageBitmap(cacheBitmap);
            MyLog.setLog("get", "从内存中获取");
        } else {
            // The same name is built again in DownLoadRunnable.run, so the two must stay in step
            // or the file cache never hits.
            String cacheFileName = MD5.encode(imageUrl) + ".png";
            File cacheFile = new File(cacheFileDir, cacheFileName);
            // A file that does not decode (damaged) is fetched again, like a missing one.
            Bitmap decodeBitmap = cacheFile.length() > 0
                    ? BitmapFactory.decodeFile(cacheFile.getAbsolutePath()) : null;
            if (decodeBitmap != null) {
                mLruCache.put(imageUrl, decodeBitmap);
                imageview.setImageBitmap(decodeBitmap);
                MyLog.setLog("get", "从本地获取");
            } else {
                /**
                 * 获取当前绑定的Url的位置
                 */
                int currentPosition = (int) imageview.getTag();
                // The position captured now is compared with the view's tag once the download
                // ends.
                executor.execute(new DownLoadRunnable(imageview, imageUrl, currentPosition));
                MyLog.setLog("get", "从网络获取");
            }
        }
    }

    /**
     * Downloads one URL, stores the decoded bitmap in both caches, and shows it only if the
     * ImageView is still bound to the same position.
     */
    public class DownLoadRunnable implements Runnable {

        private ImageView imageView;
        private String imageUrl;
        private int currentPosition;

        public DownLoadRunnable(ImageView imageView, String imageUrl, int currentPosition) {
            this.imageView = imageView;
            this.imageUrl = imageUrl;
            this.currentPosition = currentPosition;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection http = (HttpURLConnection) url.openConnection();
                // Only the connect step is limited, to 3000 ms; a response other than 200 leaves
                // both caches untouched.
                http.setConnectTimeout(3000);
                int code = http.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = http.getInputStream();
                    final Bitmap bitmap = NetworkImageCompressionUtils.getStreamBitmap(context, inputStream, 200, 200);
                    inputStream.close();
                    // Memory is filled before the file is written, so a display call during the
                    // write already hits memory.
                    mLruCache.put(imageUrl, bitmap);

                    String cacheFileName = MD5.encode(imageUrl) + ".png";
                    if (!cacheFileDir.exists()) {
                        // The directory is created only when the first download succeeds.
                        cacheFileDir.mkdirs();
                    }
                    File cacheFile = new File(cacheFileDir, cacheFileName);
                    // Written beside the cache file and then renamed, so display never decodes a
                    // half-written file.
                    File partFile = new File(cacheFileDir, cacheFileName + ".part");
                    OutputStream ops = new FileOutputStream(partFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, ops);
                    ops.close();
                    partFile.renameTo(cacheFile);

                    // The context must be a MainActivity; the cast comes after both caches are
                    // written, so if it fails the image is still cached.
                    MainActivity mainActivity = (MainActivity) context;
                    /**
                     * 获取当前的Imageview的位置
                     */
                    int tag = (int) imageView.getTag();
                    // A different tag means the view now shows another position, so the bitmap
                    // stays cached but is not set on this view.
                    if (currentPosition == tag) {
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);

                            }
                        });
                    }

                }
                http.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
