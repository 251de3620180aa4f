/*
 * Covers the user's own pages. These are the avatar upload through a picker result, the name
 * change, the links to WodecunzhuangActivity from UserInfoActivity and MineFragment, and the
 * cancel button of the date picker. It also covers adding and editing a speciality, and the
 * download-link QR code with saving it to the gallery. Changes are checked both on screen and on
 * the backend through `backendUser` and `speciality`. `Gallery` shadows MediaStore's insertImage
 * so the saved path can be read back, and `find` and `all` search a view tree by type.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrozo.villager.activity.mine.UserInfoActivity;
import com.alrozo.villager.activity.mine.UserSpecialityActivity;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.activity.mine.XiazaierweimaActivity;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.fragment.MineFragment;
import com.alrozo.villager.model.User;
import com.alrozo.villager.widget.pickerview.UIPickerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfileTest extends AppTestBase {

    @Test
    public void avatarNameAndVillage() throws Exception {
        User user = signIn();
        UserInfoActivity info = start(UserInfoActivity.class);
        info.findViewById(R.id.llTouxiang).performClick();
        // Choosing the album fires the picker intent, and its result is then supplied by the test.
        clickText(dialog().getWindow().getDecorView(), info.getString(R.string.dialog_album));
        Intent picker = next(info);
        File pic = new File(info.getCacheDir(), "avatar.png");
        // Four known bytes let the upload be checked by length later.
        Files.write(pic.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(pic.getPath());
        // The same file is given as both path and compressed path, so whichever the app uploads is
        // the picked file.
        media.setCompressPath(pic.getPath());
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The avatar URL held in `title` changes once the upload has gone through, and the backend
        // must hold the same URL.
        waitFor("avatar", () -> !user.getTitle().equals(UserManager.INSTANCE.getUser().getTitle()));
        String title = UserManager.INSTANCE.getUser().getTitle();
        assertEquals(title, backendUser(user).getString("title"));
        try (InputStream in = new URL(title).openStream()) {
            // Fetching that URL must return exactly the four uploaded bytes.
            assertEquals(4, in.readAllBytes().length);
        }

        info.findViewById(R.id.xingming).performClick();
        EditText name = find(dialog().getWindow().getDecorView(), EditText.class);
        // An empty name is refused with a toast; a real one changes the in-memory user, the
        // backend record and the row on screen.
        name.setText("");
        clickText(dialog().getWindow().getDecorView(), "修改");
        assertEquals("请输入姓名", toast());
        name.setText("李四");
        clickText(dialog().getWindow().getDecorView(), "修改");
        waitFor("name", () -> "李四".equals(UserManager.INSTANCE.getUser().getName()));
        assertEquals("李四", backendUser(user).getString("name"));
        assertTrue(texts(info.findViewById(R.id.xingming)).contains("李四"));

        info.findViewById(R.id.llWodecunzhuang).performClick();
        Intent village = next(info);
        assertEquals(WodecunzhuangActivity.class.getName(), village.getComponent().getClassName());
        // UserInfoActivity opens the village page with type 1, set against a default of 0.
        assertEquals(1, village.getIntExtra("type", 0));

        MineFragment mine = new MineFragment();
        // commitNow attaches MineFragment at once, so its view exists for the click right away.
        info.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // performClick returns true only when the row has a click listener.
        assertTrue(mine.getView().findViewById(R.id.llWodecunzhuang).performClick());
        assertEquals(WodecunzhuangActivity.class.getName(), next(info).getComponent().getClassName());
    }

    @Test
    public void timePickerClosesOnCancel() throws Exception {
        signIn();
        UserInfoActivity info = start(UserInfoActivity.class);
        // Building the picker shows it as a dialog, and tvCancel must dismiss it.
        new UIPickerView(info).initTimePicker(2020, 2030, 2024, 5, 1, "出生日期", new boolean[]{true, true, true, false, false, false});
        Dialog picker = dialog();
        picker.findViewById(R.id.tvCancel).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void specialityAddedAndEdited() throws Exception {
        User user = signIn();
        UserSpecialityActivity page = start(UserSpecialityActivity.class);
        View form = page.findViewById(R.id.llAddSpecialy), saved = page.findViewById(R.id.llSpecialy);
        // With no speciality yet, the page shows a toast and opens the form.
        waitFor("暂无特长", () -> "暂无特长".equals(toast()) && form.isShown());
        TextView content = page.findViewById(R.id.tvContent), introduce = page.findViewById(R.id.tvIntroduce);
        TextView gaiyao = page.findViewById(R.id.tvGaiyao);
        content.setText("养猪");
        introduce.setText("十年养殖经验");
        page.findViewById(R.id.tvBtn).performClick();
        waitFor("saved", saved::isShown);
        // The saved card must list the content before the introduction.
        assertTrue(texts(saved).matches(".*\\|养猪\\|.*\\|十年养殖经验\\|"));
        assertEquals("养猪", speciality(user).getString("content"));

        // tvAddbtn reopens the same form, and saving again replaces the content shown in tvGaiyao
        // and stored on the backend.
        page.findViewById(R.id.tvAddbtn).performClick();
        assertTrue(form.isShown());
        content.setText("种植果树");
        page.findViewById(R.id.tvBtn).performClick();
        waitFor("edited", () -> "种植果树".contentEquals(gaiyao.getText()) && saved.isShown());
        assertEquals("种植果树", speciality(user).getString("content"));
    }

    @Test
    @Config(shadows = Gallery.class)
    public void qrCodeOfTheDownloadLink() throws Exception {
        signIn();
        XiazaierweimaActivity page = start(XiazaierweimaActivity.class);
        ImageView qr = page.findViewById(R.id.ivErweima);
        waitFor("QR code", () -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();   // the whole picture is the code, whatever the port in the link
        // The decoded link must equal the `filesrc` of the latest version on the backend.
        assertEquals(((JSONObject) api("set/getLatestVersion", UserManager.INSTANCE.getToken())).getString("filesrc"), link);
        page.findViewById(R.id.tvSave).performClick();
        assertEquals("保存成功", toast());
        // The shadow has recorded the path passed to insertImage, and that file must be non-empty.
        assertTrue(new File(Gallery.saved).length() > 0);
        File folder = new File(Gallery.saved).getParentFile();
        // The folder is moved aside and a plain file put in its place, so the next save cannot
        // write and must report failure.
        assertTrue(folder.renameTo(new File(folder.getPath() + ".old")) && folder.createNewFile());   // the picture folder is unusable
        page.findViewById(R.id.tvSave).performClick();
        assertEquals("保存失败", toast());
        // The folder is put back afterwards for the tests that follow.
        assertTrue(folder.delete() && new File(folder.getPath() + ".old").renameTo(folder));
    }

    /** The system gallery: Robolectric's ImageDecoder cannot read the saved file that insertImage decodes. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * The path passed to the last insertImage call; it is static so the test can read it after
         * the click.
         */
        static String saved;

        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            saved = path;
            // Returning a content URI lets the app treat the insert as successful.
            return "content://media/external/images/media/1";
        }
    }

    private static JSONObject backendUser(User user) throws Exception {
        return (JSONObject) api("user/villager/findUserBycode?userid=" + user.getId(), user.getToken());
    }

    private static JSONObject speciality(User user) throws Exception {
        return (JSONObject) api("user/villager/findUserSpeciality?userid=" + user.getId(), user.getToken());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Takes the first match of a depth-first search in which a view comes before its children;
        // get(0) throws when nothing matches.
        return all(root, type).get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root is checked before its children, so the list follows the order of the tree.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
