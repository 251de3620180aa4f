/*
 * Acts as a process-wide singleton that connects the app to its backend and to local storage. It
 * lazily creates the app's folders under the external files directory and opens a local xUtils
 * database when the instance is built. Each public endpoint method fills a parameter map and hands
 * it to a private get, post, postjson or uploadFile helper. That helper prefixes BASE_URL,
 * attaches the data, optionally adds a token header taken from UserManager, and sends it through
 * xUtils HttpManager. Replies reach the caller's CommonCallback asynchronously, and Client never
 * inspects them.
 */
package com.alrozo.villager.client;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.xutils.DbManager;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Client {

    /**
     * Volatile so that the unlocked first check in getInstance sees either null or a fully
     * constructed instance.
     */
    private static volatile Client client;
    private static ReentrantLock lock = new ReentrantLock();

    // 文件夹
    private File mFile = Application.getInstance().getExternalFilesDir(null);
    /**
     * These are only path objects; no folder exists on disk until the matching getter creates it,
     * and each nested folder sits under the one above it.
     */
    private File imgFile = new File(mFile, "AlroZoVillagerImg");
    private File thumbFile = new File(imgFile,"thumb");
    private File startImg = new File(mFile, "startImg");
    private File video = new File(mFile, "video");
    private File audio = new File(mFile, "audio");
    private File videoCache = new File(video, "cache");
    private File audioCache = new File(audio, "cache");

    /**
     * Captured once when the instance is built, so every request in this class goes through the
     * same xUtils HttpManager.
     */
    private HttpManager http = x.http();

    // 初始化数据库
    private DbManager db;
    {
        // Instance initializer that runs on construction: it opens database "AlroZoVillager" at
        // version 1, and the upgrade listener is empty, so raising the version changes no tables.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("AlroZoVillager")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        // If opening fails, the exception is only printed and db stays null, so getDb can return
        // null.
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two racing threads from each building one.
     */
    public static Client getInstance() {
        if (null == client) {
            lock.lock();
            // Re-checked under the lock because another thread may have created the instance while
            // this one waited.
            if (null == client) {
                client = new Client();
            }
            lock.unlock();
        }
        return client;
    }

    /**
     * Returns the handle opened in the initializer, or null if opening it threw.
     */
    public DbManager getDb() {
        return db;
    }

    // 判断文件夹是否存在，不存在就创建该文件夹
    private boolean isFolderExists(File file) {
        if (!file.exists()){
            return file.mkdir();
        }
        return true;
    }

    /**
     * On failure this only logs; the path is returned either way, so callers must not assume the
     * folder exists.
     */
    public File getFile() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        }
        return mFile;
    }

    /**
     * The else-if chain tries the child only after the parent exists or was made; a failure at
     * either level is logged and the path is still returned.
     */
    public File getImgFile() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else if (!isFolderExists(imgFile)) {
            LogUtil.e("imgFile文件夹不存在且不能创建");
        }
        return imgFile;
    }

    /**
     * Three levels are created in order (root, image folder, thumb folder) because mkdir cannot
     * create a missing parent.
     */
    public File getThumbFile() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else if (!isFolderExists(imgFile)) {
            LogUtil.e("imgFile文件夹不存在且不能创建");
        } else if (!isFolderExists(thumbFile)) {
            LogUtil.e("thumbFile文件夹不存在且不能创建");
        }
        return thumbFile;
    }

    /**
     * Same pattern as getImgFile, one level under the root.
     */
    public File getStartImg() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else if (!isFolderExists(startImg)) {
            LogUtil.e("startImg文件夹不存在且不能创建");
        }
        return startImg;
    }

    /**
     * Creates the root and then the video folder; getVideoCache relies on the same order.
     */
    public File getVideo() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else if (!isFolderExists(video)) {
            LogUtil.e("video文件夹不存在且不能创建");
        }
        return video;
    }

    /**
     * Creates the root and then the audio folder; getAudioCache relies on the same order.
     */
    public File getAudio() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else if (!isFolderExists(audio)) {
            LogUtil.e("audio文件夹不存在且不能创建");
        }
        return audio;
    }

    /**
     * Root, then video, then its cache subfolder; stopping at the first failure avoids a mkdir
     * that could not succeed.
     */
    public File getVideoCache() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else if (!isFolderExists(video)) {
            LogUtil.e("video文件夹不存在且不能创建");
        } else if (!isFolderExists(videoCache)) {
            LogUtil.e("videoCache文件夹不存在且不能创建");
        }
        return videoCache;
    }

    /**
     * Root, then audio, then its cache subfolder, mirroring getVideoCache.
     */
    public File getAudioCache() {
        if (!isFolderExists(mFile)) {
            LogUtil.e("文件夹不存在且不能创建");
        } else if (!isFolderExists(audio)) {
            LogUtil.e("audio文件夹不存在且不能创建");
        } else if (!isFolderExists(audioCache)) {
            LogUtil.e("audioCache文件夹不存在且不能创建");
        }
        return audioCache;
    }

    // 保持30个图片的最大空间
    public void keepImgMax() {
        // getImgFile creates the folder first; list returns every entry, so the thumb subfolder
        // counts among the names.
        String[] fileNames = getImgFile().list();
        // Sorts names lexicographically, so the entries that sort first are the ones removed.
        Arrays.sort(fileNames);

        int size = fileNames.length;
        // Example: with 35 names, copyOfRange(0, 5) keeps the first five sorted names, and those
        // are deleted, leaving the 30 that sort last; with 30 or fewer nothing happens.
        if (size > 30) {
            fileNames = Arrays.copyOfRange(fileNames, 0, size - 30);
            for (String s : fileNames) {
                File file = new File(getImgFile(), s);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Read once from the JVM system property "villager.backend", with a fallback; endpoint paths
     * are appended without a separator, so the value must end with a slash.
     */
    public static final String BASE_URL = System.getProperty("villager.backend", "https://api.example:10010/");

    /**
     * Form-style POST: each map entry becomes a request parameter, and the call returns at once
     * while the result arrives on the callback.
     */
    private <T> void post(String url, Map<String, Object> data, boolean token,  final Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(BASE_URL + url);
        // A null map is treated as empty, so callers may pass null to send no parameters.
        if (data==null) {
            data = new HashMap<>();
        }

        for (Map.Entry<String, Object> item : data.entrySet()) {
            params.addParameter(item.getKey(), item.getValue());
        }

        // The token is read from UserManager at send time, so a login that happens after Client is
        // created is picked up.
        if (token) {
            params.addHeader("token", UserManager.INSTANCE.getToken());
        }

        http.post(params, callback);
    }

    /**
     * Convenience overload that sends no token header; it is used for the calls made before login,
     * such as sendCode and register.
     */
    private <T> void post(String url, Map<String, Object> data, final Callback.CommonCallback<T> callback) {
        this.post(url, data, false, callback);
    }

    /**
     * Sends the whole map as one JSON body serialized by fastjson, instead of separate parameters,
     * and marks the request as JSON content.
     */
    private <T> void postjson(String url, Map<String, Object> data, boolean token, final Callback.CommonCallback<T> callback) {
        String json = JSON.toJSONString(data);
        RequestParams params = new RequestParams(BASE_URL + url);
        params.setAsJsonContent(true);
        params.setBodyContent(json);

        // The extra headers are added only when token is true; every caller in this class passes
        // true.
        if (token) {
            params.addHeader("Content type", "application/json");
            params.addHeader("token", UserManager.INSTANCE.getToken());
        }

        http.post(params, callback);
    }

    /**
     * Mirrors the form POST helper, but dispatches through http.get; null data is again treated as
     * empty.
     */
    private <T> void get(String url, Map<String, Object> data, boolean token, final Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(BASE_URL + url);
        if (data == null) {
            data = new HashMap<>();
        }

        for (Map.Entry<String, Object> item : data.entrySet()) {
            params.addParameter(item.getKey(), item.getValue());
        }

        if (token) {
            params.addHeader("token", UserManager.INSTANCE.getToken());
        }

        http.get(params, callback);
    }

    /**
     * Overload without a token header, used by the login, registration and code-check calls.
     */
    private <T> void get(String url, Map<String, Object> data, final Callback.CommonCallback<T> callback) {
        this.get(url, data, false, callback);
    }

    /**
     * Multipart POST: the extra parameters go first, and then the local file at fileName is
     * attached under the part name "multipartFile".
     */
    private<T> void uploadFile(String url, Map<String, Object> data, String fileName, boolean token,
                               Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(BASE_URL + url);

        if (data == null) data = new HashMap<>();

        // 添加其他参数
        for (Map.Entry<String, Object> item : data.entrySet()) {
            params.addParameter(item.getKey(), item.getValue());
        }
        params.addBodyParameter("multipartFile", new File(fileName));
        params.setMultipart(true);
        // 10 * 60 * 1000 = 600000 ms, a ten-minute connect timeout for large uploads.
        params.setConnectTimeout(10 * 60 * 1000);
        params.setUseCookie(false);
        if (token) {
            params.addHeader("token", UserManager.INSTANCE.getToken());
        }

        http.post(params, callback);
    }

    /**
     * Unlike the get and post overloads, this shorter form defaults token to true.
     */
    private<T> void uploadFile(String url, Map<String, Object> data, String fileName, Callback.CommonCallback<T> callback) {
        this.uploadFile(url, data, fileName, true, callback);
    }

    /**
     * 通过appId获取所有协议
     * */
    public void getUserProtocols(Callback.CommonCallback callback) {
        // The app id is fixed at 1, and no token is sent, so it can be called before login.
        Map<String, Object> data = new HashMap<>();
        data.put("appid", 1);
        get("user/getUserProtocols", data, callback);
    }

    /**
     * 微信登录
     * */
    public void wechatLogin(Map<String, Object> data, Callback.CommonCallback callback) {
        get("users/weChatLogin", data, callback);
    }


    // ====================== 区分线 ====================== //
    //                        banner

    /**
     * 获取手机app滚播图
     * @param unitcode 百会
     * */
    public void getOptionBanner(String unitcode, Callback.CommonCallback callback) {
        // Type is fixed at 0 and the unit code selects whose banners to load; the token header is
        // sent.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("unitcode", unitcode);
        get("set/getOptionBanner", data, true, callback);
    }

    //      首页资讯列表

    /**
     * 获取未读资讯的数量
     * @param userid 用户id
     * @param unitcode 百会id
     * */
    public void getUnreadInformCount(String userid, String unitcode, Callback.CommonCallback callback) {
        // Same keys as the inform list calls below, but without paging, for a count only.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("unitcode", unitcode);
        data.put("userid", userid);
        get("content/getUnreadInformCount", data, true, callback);
    }

    /**
     * 根据userid, pgunitcode获取公告通告列表
     * @param userid 用户id
     * @param unitcode 百会id
     * @param pageNo 当前页
     * @param pageSize 每页的数量
     * */
    public void findInformByUnitcode(String userid, String unitcode, int pageNo, int pageSize, Callback.CommonCallback callback) {
        // pageNo and pageSize are passed through unchanged; the paging rules are the server's.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("unitcode", unitcode);
        data.put("userid", userid);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        get("content/findInformByUnitcode", data, true, callback);
    }

    /**
     * 根据userid, pgunitcode获取未读公告通告列表
     * @param userid 用户id
     * @param unitcode 百会id
     * @param pageNo 当前页
     * @param pageSize 每页的数量
     * */
    public void findUnreadInformByUnitcode(String userid, String unitcode, int pageNo, int pageSize, Callback.CommonCallback callback) {
        // Identical parameters to findInformByUnitcode; only the endpoint differs, returning
        // unread items.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("unitcode", unitcode);
        data.put("userid", userid);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        get("content/findUnreadInformByUnitcode", data, true, callback);
    }

    //                          用户
    /**
     * 获取用户发布信息的记录列表
     * */
    public void findReleaseRecordList(String upuserid, int pageNo, int pageSize, Callback.CommonCallback callback) {
        // Unlike most calls here, no type key is sent; the publisher is selected by upuserid.
        Map<String, Object> data = new HashMap<>();
        data.put("upuserid", upuserid);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        get("user/mobileManage/findReleaseRecordList", data, true, callback);
    }
    /**
     * 根据发布人/行政村/简介进行模糊查询公告通告列表
     * @param userid 用户id
     * @param unitcode 百会id
     * @param content 搜索词
     * */
    public void findBroadInformList(String userid, String unitcode, String content, int pageNo, int pageSize,
                                    Callback.CommonCallback callback) {
        // The search term goes in "content" next to the usual type, user, unit and paging keys.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("userid", userid);
        data.put("unitcode", unitcode);
        data.put("content", content);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        get("search/findBroadInformList", data, true, callback);
    }

    //              公告通告详情页面

    /**
     * 公告通告已读记录
     * @param pgid 详情id
     * @param userid 用户id
     * */
    public void addInformread(String pgid, String userid, Callback.CommonCallback callback) {
        // Records a read with a form POST carrying the token; type 0, item id and user id identify
        // the record.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("pgid", pgid);
        data.put("userid", userid);
        post("content/addInformread", data, true, callback);
    }

    /**
     * 根据公告通告id获取留言列表
     * @param pgid 详情id
     * @param pageNo 当前第几页
     * @param pageSize 每页的数量
     * */
    public void getInformleavemsgByPgidList(String pgid, int pageNo, int pageSize, Callback.CommonCallback callback){
        // Comments are paged by the item id; no user id is sent.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("pgid", pgid);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        get("content/getInformleavemsgByPgidList", data, true, callback);
    }

    /**
     * 添加公告通告留言
     * @param pgid 详情id
     * @param leavemsgid 留言人
     * @param leavemsgcontent 留言内容
     * */
    public void addInformleavemsg(String pgid, String leavemsgid, String leavemsgcontent, Callback.CommonCallback callback) {
        // No type key is sent here; the commenter id and text go with the item id.
        Map<String, Object> data = new HashMap<>();
        data.put("pgid", pgid);
        data.put("leavemsgid", leavemsgid);
        data.put("leavemsgcontent", leavemsgcontent);
        post("content/addInformleavemsg", data, true, callback);
    }

    //         我的

    /**
     * 上传用户头像
     * @param userid id
     * @param keyName 文件路径
     * */
    public void uploadUserTitle(String userid, String keyName, Callback.CommonCallback callback) {
        // Takes the 4-argument uploadFile overload, so the token is sent; keyName is a local file
        // path turned into a File for the multipart part.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("id", userid);
        uploadFile("file/uploadUserTitle", data, keyName, callback);
    }

    /**
     * 上传文件
     * @param userid 用户id
     * @param keyName 文件路径
     * */
    public void uploadFile(String userid, String keyName, Callback.CommonCallback callback) {
        // This public 3-argument method shares its name with the private helpers; the 4-argument
        // call below resolves to the private overload that adds the token.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("id", userid);
        uploadFile("file/uploadFile", data, keyName, callback);
    }

    /**
     * 根据userid, unitcode获取公告通告列表
     * @param userid 用户id
     * @param unitcode 百会id
     * @param pageNo 当前页
     * @param pageSize 每页的数量
     * */
    public void findInformList(String userid, String unitcode, int pageNo, int pageSize, Callback.CommonCallback callback) {
        // Same parameters as findInformByUnitcode but sent to content/findInformByPgroad.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("unitcode", unitcode);
        data.put("userid", userid);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        get("content/findInformByPgroad", data, true, callback);
    }

    /**
     * user
     * */

    /**
     * 根据手机号发送验证码
     * @param phone 手机号
     * */
    public void sendCode(String phone, Callback.CommonCallback callback) {
        // Form POST without a token, since the user is not yet logged in.
        Map<String, Object> data = new HashMap<>();
        data.put("phone", phone);
        post("user/sendCode", data, callback);
    }

    /**
     * 检验验证码是否有效
     * @param phone 手机号
     * @param code 验证码
     * */
    public void verificationCode(String phone, String code, Callback.CommonCallback callback) {
        // Checked with a GET and no token; the code travels as a query parameter with the phone
        // number.
        Map<String, Object> data = new HashMap<>();
        data.put("phone", phone);
        data.put("code", code);
        get("user/verificationCode", data, callback);
    }

    /**
     * 修改isout状态
     * */
    public void updateIsout(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/villager/updateIsout", data, callback);
    }

    /**
     * 用户注册
     * */
    public void register(String name, String phone, Callback.CommonCallback callback) {
        // Registration sends only phone and name, with no token.
        Map<String, Object> data = new HashMap<>();
        data.put("phone", phone);
        data.put("name", name);
        post("user/villager/villagerRegister", data, callback);
    }

    /**
     * 用户登录
     * @param phone 手机号
     * */
    public void userPhoneLogin(String phone, Callback.CommonCallback callback) {
        // Phone-only login through a GET without a token.
        Map<String, Object> data = new HashMap<>();
        data.put("phone", phone);
        get("user/villagerLoginByPhone", data, callback);
    }

    /**
     * 用户登录
     * @param phone 手机号
     * @param password 密码
     * */
    public void userLogin(String phone, String password, Callback.CommonCallback callback) {
        // The password is sent as a plain form parameter alongside type 0 and the phone number.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("phone", phone);
        data.put("password", password);
        post("user/userLogin", data, callback);
    }

    /**
     * 判断新用户
     * @param phone 手机号
     * */
    public void whetherNewUser(String phone, Callback.CommonCallback callback) {
        // Pre-login check, so no token is sent.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("phone", phone);
        get("user/whetherNewUser", data, callback);
    }

    /**
     * 更改成员密码
     * @param password 密码
     * @param phone 手机号
     * */
    public void updateUserPassword(String phone, String password, Callback.CommonCallback callback) {
        // Sent without a token and keyed by phone, so it works for a user who is not logged in.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("phone", phone);
        data.put("password", password);
        post("user/updateUserPassword", data, callback);
    }

    /**
     * 修改用户名
     * @param id 用户id
     * @param username 用户名
     * */
    public void updateUserName(String id, String username, Callback.CommonCallback callback) {
        // The username argument is sent under the key "name".
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("id", id);
        data.put("name", username);
        post("user/updateUserName", data, true, callback);
    }

    /**
     * 修改手机号
     * @param id 用户id
     * @param phone 手机号
     * */
    public void updateUserPhone(String id, String phone, Callback.CommonCallback callback) {
        // Keyed by the user id, with the token sent.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("id", id);
        data.put("phone", phone);
        post("user/updateUserPhone", data, true, callback);
    }

    /**
     * 获取 App 最新版本号
     * */
    public void getLatestVersion(Callback.CommonCallback callback) {
        // Name and platform are fixed values, so the server returns the latest build for this
        // client on Android.
        Map<String, Object> data = new HashMap<>();
        data.put("name", "村民端");
        data.put("platform", "Android");
        get("set/getLatestVersion", data, true, callback);
    }

    /**
     * 根据分页获取问题列表
     * @param pageNo 当前页
     * @param pageSize 每页的数量
     * */
    public void findOptionQuestionList(int pageNo, int pageSize, Callback.CommonCallback callback) {
        // Paged list with type 0; no search term is sent.
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        get("set/findOptionQuestionList", data, true, callback);
    }

    /**
     * 根据标题获取问题与解决方式
     * @param content 问题
     * */
    public void getOptionQuestionBycontent(String content, Callback.CommonCallback callback) {
        // Uses the search endpoint, with the question title as "content".
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0);
        data.put("content", content);
        get("search/getOptionQuestionBycontent", data, true, callback);
    }

    /**
     * 问题反馈
     * @param feedbackuserid 反馈人
     * @param feedcontact 联系电话
     * @param content 内容
     * @param questionimg 图片
     * */
    public void problemFeedback(String feedbackuserid, String feedcontact, String content, String questionimg,
                                Callback.CommonCallback callback) {
        // identity is a fixed value; findProblemFeedbackList sends the same one, so the history
        // query matches what was submitted here.
        Map<String, Object> data = new HashMap<>();
        data.put("feedbackuserid", feedbackuserid);
        data.put("feedcontact", feedcontact);
        data.put("identity", "村民");
        data.put("content", content);
        data.put("questionimg", questionimg);
        post("user/problemFeedback", data, true, callback);
    }

    /**
     * 获取反馈问题的记录
     * @param feedbackuserid 反馈人
     * @param pageNo 当前页
     * @param pageSize 每页的数量
     * */
    public void findProblemFeedbackList(String feedbackuserid, int pageNo, int pageSize, Callback.CommonCallback callback) {
        // Lookup by submitter and identity, paged.
        Map<String, Object> data = new HashMap<>();
        data.put("feedbackuserid", feedbackuserid);
        data.put("identity", "村民");
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        // Logs the outgoing map at debug level before the request is sent.
        LogUtil.d(data.toString());
        post("user/findProblemFeedbackList", data, true, callback);
    }

    /**
     * 根据百会id获取简介
     * @param unitcode 百会id
     * */
    public void findUnitInformListByUnitcode(String unitcode, Callback.CommonCallback callback) {
        // Only the unit code is sent; the token header is included.
        Map<String, Object> data = new HashMap<>();
        data.put("unitcode", unitcode);
        get("user/findUnitInformListByUnitcode", data, true, callback);
    }

    /**
     * 修改用户户id
     * @param id 会员id
     * @param hamletid 户id
     * */
    public void updateVillagerHamletid(String id, String hamletid, Callback.CommonCallback callback) {
        // Posts the new household id for the given member id.
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("hamletid", hamletid);
        post("user/villager/updateVillagerHamletid", data, true, callback);
    }

    /**
     * 判断会员是否从百会出去了
     * @param id 会员id
     * */
    public void whetherToRemove(String id, Callback.CommonCallback callback) {
        // GET keyed only by the member id, with the token sent.
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        get("user/villager/whetherToRemove", data, true, callback);
    }

    /**
     * 消除新消息
     * @param userid 用户id
     * */
    public void msgMessageTrue(String userid, Callback.CommonCallback callback) {
        // Clears the new-message flag for the user, through a GET with the token sent.
        Map<String, Object> data = new HashMap<>();
        data.put("userid", userid);
        get("user/villager/msgMessageTrue", data, true, callback);
    }

    /**
     * 今日任务
     * */
    public void getBhAdTaskList(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/BhAdTask/getBhAdTaskList", data, true, callback);
    }

    /**
     * 历史任务
     * */
    public void getAllTaskByuserid(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/BhAdTask/getAllTaskByuserid", data, true, callback);
    }

    /**
     * 获取用户任务数量
     * */
    public void getUserTaskCount(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/BhAdTask/getUserTaskCount", data, true, callback);
    }

    /**
     * 查询用户任务信息
     * */
    public void getTaskUserList(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/BhAdTask/getTaskUserList", data, true, callback);
    }

    /**
     * 根据关键字查询用户
     * */
    public void getAcountUserList(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/BhAdTask/getAcountUserList", data, true, callback);
    }

    /**
     * 添加用户任务记录
     * */
    public void addrenwujilu(Map<String, Object> data, Callback.CommonCallback<Rsp> callback) {
        // The only call whose callback is typed, with Rsp; the caller's map is sent as a JSON body
        // rather than as form fields.
        postjson("user/BhAdTask/addTaskUser", data, true, callback);
    }

    /**
     * 精准资讯
     * */
    public void getBhNewInfoList(Map<String, Object> data, Callback.CommonCallback callback) {
        get("content/newinfo/getBhNewInfoList", data, true, callback);
    }

    /**
     * 精准资讯未读
     * */
    public void getNewInfoUnread(Map<String, Object> data, Callback.CommonCallback callback) {
        get("content/newinfo/getNewInfoUnread", data, true, callback);
    }

    /**
     * 精准资讯阅读记录
     * */
    public void addNewInforead(Map<String, Object> data, Callback.CommonCallback callback) {
        // The read record is posted as JSON, unlike addInformread, which posts form fields.
        postjson("content/newinfo/addNewInforead", data, true, callback);
    }

    /**
     * Caller-built map, sent as a GET with the token.
     */
    public void getNewInfoUnreadCount(Map<String, Object> data, Callback.CommonCallback callback) {
        get("content/newinfo/getNewInfoUnreadCount", data, true, callback);
    }

    /**
     * Posts the caller's map as a JSON body with the token.
     */
    public void addNewInfoMsg(Map<String, Object> data, Callback.CommonCallback callback) {
        postjson("content/newinfo/addNewInfoMsg", data, true, callback);
    }

    /**
     * Caller-built map, sent as a GET with the token.
     */
    public void getNewInfoMsg(Map<String, Object> data, Callback.CommonCallback callback) {
        get("content/newinfo/getNewInfoMsg", data, true, callback);
    }

    /**
     * Posts the caller's map as a JSON body with the token.
     */
    public void addUserSpeciality(Map<String, Object> data, Callback.CommonCallback callback) {
        postjson("user/villager/addUserSpeciality", data, true, callback);
    }

    /**
     * Caller-built map, sent as a GET with the token.
     */
    public void findUserSpeciality(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/villager/findUserSpeciality", data, true, callback);
    }

    /**
     * Caller-built map, sent as a GET with the token; a null map is treated as empty.
     */
    public void findUserBycode(Map<String, Object> data, Callback.CommonCallback callback) {
        get("user/villager/findUserBycode", data, true, callback);
    }
}
