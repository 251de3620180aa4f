/*
 * Static helpers shared across the app. They read JSON fields into strings, parse and format
 * numbers and durations, set up WebViews, show popup menus, share web pages to WeChat, save
 * bitmaps to the app's image folders and build QR code files. The WeChat share runs in two steps:
 * shareWeixin loads an optional thumbnail asynchronously, then sendShare builds and sends the
 * request. The file-writing helpers take their directories from Client.getInstance().
 * createQRImage renders the code pixel by pixel and can pass the result through addLogo before it
 * writes the JPEG.
 */
package com.alrozo.villager.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.Client;
import com.alrozo.villager.client.CommonCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 工具类，静态方法，建议采用工具类的方式使用多个静态方法，提升共用性
 */

public class Util {
    //获取jsonobject里面字段数据的封装
    public static String opt(JSONObject jsonObject, String key) {
        // Returns "" for a missing key or a JSON null; any other value is turned into text with
        // String.valueOf, so the number 12 comes back as "12".
        String jsonStr = "";
        if (jsonObject.isNull(key)) {
            return jsonStr;
        }
        try {
            if (jsonObject.get(key) == null) {
                return jsonStr;
            }
            jsonStr = String.valueOf(jsonObject.opt(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    //获取jsonobject里面字段数据的封装
    public static Object opt2Object(JSONObject jsonObject, String key) {
        // Same lookup as opt, but the raw value is returned so callers keep its type; a missing or
        // null key gives "" rather than null.
        if (jsonObject.isNull(key)) {
            return "";
        }
        try {
            if (jsonObject.get(key) == null) {
                return "";
            }
            return (jsonObject.opt(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static double str2dou(String str) {
        // Null or empty input counts as 0; any other non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return Double.valueOf(str);
    }

    public static String str2dou2(String str) {
        // Locale.CHINA fixes '.' as the decimal separator, so "3.14159" gives "3.14" and "" gives
        // "0.00".
        return String.format(Locale.CHINA, "%.2f", str2dou(str));
    }

    //设置webview的默认配置
    public static void setWebView(WebView webView, String des) {
        final String mimeType = "text/html";
        final String encoding = "UTF-8";
        // The fragment is wrapped in a full page whose style forces every image to the page width
        // with its aspect ratio kept.
        String html = "<html><body>" + des + "</body><style type='text/css'>img{width:100%;height:auto; margin:none; padding:none;} </style></html>";
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Zoom support is off, and the built-in controls are enabled but hidden, so no zoom
        // buttons ever show.
        webSettings.setSupportZoom(false);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setLoadWithOverviewMode(true);
        // With a null base URL, the HTML is loaded as inline data rather than fetched.
        webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    //设置webview的默认配置
    public static void setWebViewUrl(WebView webView, String url) {
        // Applies the same settings as setWebView, but loads a remote URL instead of inline HTML.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
    }

    public static boolean isContainChinese(String str) {
        // The range U+4E00 to U+9FA5 covers the common CJK ideographs, and find() returns true at
        // the first match; a null str throws from matcher().
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static void showPop(BaseActivity activity, View view, int resource, PopupMenu.OnMenuItemClickListener itemClick) {
        // The menu resource is inflated into the popup's own menu, and the popup is anchored to
        // view.
        PopupMenu popup = new PopupMenu(activity, view);
        Menu menu = popup.getMenu();
        activity.getMenuInflater().inflate(resource, menu);
        popup.setOnMenuItemClickListener(itemClick);
        popup.show();
    }

    public static void shareWeixin(final Context context, final String url, final String title, final String descrip, final String imgUrl, final int TimeLineSupportedTarget) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(100, 100)
                .setCrop(true)
                .build();
        // Without an image URL there is nothing to load, so the share goes out straight away with
        // no thumbnail.
        if (TextUtils.isEmpty(imgUrl)) {
            sendShare(context, url, title, descrip, null, TimeLineSupportedTarget);
            return;
        }
        // The image is loaded asynchronously at 100x100 and cropped, which keeps the thumbnail
        // small; the share is sent from a callback either way.
        x.image().loadDrawable(imgUrl, imageOptions, new CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // This cast assumes the loader always gives back a BitmapDrawable.
                Bitmap b = ((BitmapDrawable) result).getBitmap();
                sendShare(context, url, title, descrip, b, TimeLineSupportedTarget);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed image load still sends the share, just without a thumbnail.
                sendShare(context, url, title, descrip, null, TimeLineSupportedTarget);
            }
        });
    }

    private static void sendShare(final Context context, String url, String title, String descrip, Bitmap bitmap, int TimeLineSupportedTarget) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        // An empty description is replaced by a random entry from the shareDescrip string array.
        if (TextUtils.isEmpty(descrip)) {
            Random random = new Random();
            String[] descrips = context.getResources().getStringArray(R.array.shareDescrip);
            descrip = descrips[random.nextInt(descrips.length)];
        }
        message.description = descrip;
        if (bitmap != null) {
            // needRecycle is false so the bitmap stays usable after it is encoded.
            message.thumbData = Util.bmpToByteArray(bitmap, false);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the app name followed by the current time in milliseconds.
        req.transaction = buildTransaction(context.getResources().getString(R.string.app_name));
        req.message = message;
        // The scene stays 0 unless the target is 1 (timeline) or 2 (single chat).
        req.scene = 0;

        switch (TimeLineSupportedTarget) {
            case 1://分享到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 2://分享给好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            default:
                break;
        }
        api.sendReq(req);
    }

    private static String buildTransaction(String prefix) {
        // With a null prefix the id is just the millisecond time.
        return (prefix == null) ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is encoded as PNG, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String saveBitmap(Bitmap bitmap) {
        // Writes to the thumbnail directory as it is; unlike saveImageToGallery, it does not
        // create the directory first.
        File appDir = Client.getInstance().getThumbFile();
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Returns the absolute path on success; any failure to write is logged and "" is
            // returned.
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String saveImageToGallery(Context context, Bitmap bmp) {
        //用于生成随机个数
        Random random = new Random();
        // 首先保存图片
        File appDir = Client.getInstance().getImgFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current millis followed by a random digit from 0 to 19, so a time ending
        // 123 with a random 7 gives "...1237.jpg". This lowers the chance of two saves in the same
        // millisecond clashing.
        String fileName = System.currentTimeMillis() + String.valueOf(random.nextInt(20)) + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file itself cannot be written, the method returns "" before touching the
            // gallery.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // 插入系统图库
        try {
            // A failure to insert into the media store is only logged; the method goes on to the
            // scan broadcast and returns a path.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        // The returned path is put together from the external files directory, a fixed folder name
        // and the file name.
        return context.getExternalFilesDir(null).getPath() + "/AlroZoVillagerImg/" + fileName;
    }

    /**
     * 生成二维码
     *
     * @param content:二维码内容
     * @param width:图片宽度
     * @param height:图片高度
     * @param bmpHead:中间的logo图片,可为null
     *                             return:生成二维码对应的File
     */
    public static File createQRImage(String content, int width, int height, Bitmap bmpHead) {
        try {
            // Empty or null content gives null at once, with nothing encoded and no file written.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // 设置字符集编码类型
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错率设置
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);

            // Pixels are stored row by row, with index y*width+x; at width 300, pixel (10,2) is at
            // index 610.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules are opaque black and all other pixels are opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bmpNoHead = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //生成二维码图片的格式，使用ARGB_8888
            bmpNoHead.setPixels(pixels, 0, width, 0, 0, width, height);
            Bitmap bitmap = bmpNoHead;
            if (null != bmpHead)
                bitmap = addLogo(bmpNoHead, bmpHead);

            File appDir = Client.getInstance().getImgFile();
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);

            // try-with-resources closes the stream on every path; null is returned if JPEG
            // compression fails.
            try (FileOutputStream fos = new FileOutputStream(file.getPath())) {
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    // keepImgMax is called only after a successful write, before the file is
                    // returned.
                    Client.getInstance().keepImgMax();
                    return file;
                }
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码上面添加图片
     */
    private static Bitmap addLogo(Bitmap QRBitmap, Bitmap logoBitmap) {
        Bitmap bitmap = null;
        // A null QR bitmap gives null, and a missing or zero-size logo gives back the QR bitmap
        // unchanged.
        if (QRBitmap == null) return null;
        if (logoBitmap == null)
            return QRBitmap;
        int bmpWidth = QRBitmap.getWidth();
        int bmpHeight = QRBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();

        //避免被除数为零
        if (bmpWidth == 0 || bmpHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return QRBitmap;
        }
        // Scales the logo to one fifth of the QR width, keeping its aspect ratio: a 500px code
        // with a 200px logo gives 0.5, so the logo is drawn 100px wide.
        float scaleFactor = bmpWidth * 1.0f / 5 / logoWidth;
        bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(QRBitmap, 0, 0, null);
            // Scaling about the centre keeps a logo drawn at the centre offset centred after
            // scaling.
            canvas.scale(scaleFactor, scaleFactor, bmpWidth / 2, bmpHeight / 2);
            canvas.drawBitmap(logoBitmap, (bmpWidth - logoWidth) / 2, (bmpHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // If drawing fails, null is returned instead of a half-drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * 跳转浏览器下载最新安装包
     *
     * @param context     上下文
     * @param downloadUrl 下载链接(需要http前缀)
     */
    public static void updateDownload(Context context, String downloadUrl) {
        Intent intent = new Intent();
        // NEW_TASK lets this start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        // The URL needs a scheme such as http for a browser to handle the VIEW intent.
        Uri content_url = Uri.parse(downloadUrl);
        //Android 7.0+授予读取uri的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static String formatNum2K(String num) {
        // Empty or non-integer input gives "0".
        if (TextUtils.isEmpty(num))
            return "0";
        int count;
        try {
            count = Integer.parseInt(num);
        } catch (Exception e) {
            return "0";
        }
        if (count >= 10000) {
            // Only values of 10000 or more are shortened: 12345 becomes "12.3K", while 9999 comes
            // back as the input string unchanged.
            return String.format(Locale.CHINA, "%.1fK", count / 1000.0);
        } else {
            return num;
        }
    }

    public static long formatSeconds(long timeLong) {
        // Rounds milliseconds up to whole seconds: 2000 gives 2, and 1500 gives 2.
        if (timeLong % 1000 == 0)
            return timeLong / 1000;
        return timeLong / 1000 + 1;
    }

    public static String formatSecondDuring(long second) {
        long minute = second / 60L;
        second = second % 60;
        if (minute == 0) {
            // Under a minute, only seconds with a double prime are shown, so 45 gives "45''"; 125
            // gives "2'5''".
            return second + "''";
        }
        return minute + "'" + second + "''";
    }

    public static String formatDuring(long timeLong) {
        // Milliseconds are first rounded up to seconds, so 61500 becomes 62 and shows as "1'2''".
        long second = formatSeconds(timeLong);
        long minute = second / 60L;
        second = second % 60;
        if (minute == 0) {
            return second + "''";
        }
        return minute + "'" + second + "''";
    }
}
