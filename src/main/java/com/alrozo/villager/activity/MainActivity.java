/*
 * Hosts the app's four bottom tabs, each backed by one fragment in a single container; tabs are
 * switched by hiding the other fragments rather than replacing them. goNum is the entry point for
 * switching: it records the tab in current, updates the tab selection through show, then runs a
 * fragment transaction through showFragment. On creation it asks the server for the latest version
 * and may show an update dialog. On every resume it asks whether the user was removed from their
 * village and, if so, shows a dialog that leads to WodecunzhuangActivity. The back key exits the
 * app only on a second press within two seconds.
 */
package com.alrozo.villager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.fragment.IndexFragment;
import com.alrozo.villager.fragment.RenwuFragment;
import com.alrozo.villager.fragment.ServiceFragment;
import com.alrozo.villager.fragment.WodeFragment;
import com.alrozo.villager.model.MyVersion;
import com.alrozo.villager.util.Util;
import com.alrozo.villager.widget.qmui.QMUIDialogActionCancelListener;
import com.blankj.utilcode.util.AppUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Number of the visible tab, 1 to 4 for the tab views; it doubles as the fragment tag that
     * onActivityResult looks up, so tags and tab numbers must stay equal.
     */
    private int current = 1;
    private LinearLayout mTab1, mTab2, mTab3, mTab4;
    private FragmentManager fragmentManager;
    private IndexFragment mTab1Fg;
    private ServiceFragment mTab2Fg;
    private RenwuFragment mTab3Fg;
    private WodeFragment mTab4Fg;
    /**
     * Filled by getLatestVersion's callback and read by showDownDialog; null until the server
     * answers with a 20000 flag.
     */
    private MyVersion newVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version request runs asynchronously, so the update dialog may appear after the tabs
        // are already on screen.
        getLatestVersion();
        initView();
        // An extra "num" equal to "1" selects tab 1 again; initView has already shown tab 1, so
        // this repeats that choice. Other values are not acted on here.
        String num = getIntent().getStringExtra("num");
        if (num != null)
            if (Integer.valueOf(num) == 1) goNum(1);
    }

    @Override
    protected void initView() {
        mTab1 = findViewById(R.id.tab_1);
        mTab2 = findViewById(R.id.tab_2);
        mTab3 = findViewById(R.id.tab_3);
        mTab4 = findViewById(R.id.tab_4);

        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        mTab4.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // 重建时取回 FragmentManager 恢复的页面，不再另加
        mTab1Fg = (IndexFragment) fragmentManager.findFragmentByTag("1");
        mTab2Fg = (ServiceFragment) fragmentManager.findFragmentByTag("2");
        mTab3Fg = (RenwuFragment) fragmentManager.findFragmentByTag("3");
        mTab4Fg = (WodeFragment) fragmentManager.findFragmentByTag("4");
        // Showing tab 1 must come after the lookups above; otherwise a restored fragment would
        // still be null here and a second copy would be added under the same tag.
        goNum(1);
    }

    @Override
    protected void updateInfo() {
        // Runs from onResume, so removal from the village is rechecked each time the screen
        // returns to the foreground.
        whetherToRemove();
    }

    private void getLatestVersion(){
        client.getLatestVersion(new CommonCallback<Rsp<MyVersion>>() {
            @Override
            public void onSuccess(Rsp<MyVersion> rsp) {
                // Only a flag of 20000 is acted on; any other response leaves newVersion unchanged
                // and shows nothing.
                if(rsp.getFlag()==20000){
                    newVersion = rsp.getData();
                    if(hasNew()){
                        showDownDialog();
                    }
                }
            }
        });
    }

    private void whetherToRemove(){
        // Reads the user id from UserManager at call time; only the text "true" with a 20000 flag
        // shows the notice, and any other answer does nothing.
        client.whetherToRemove(UserManager.INSTANCE.getUser().getId(), new CommonCallback<Rsp<String>>() {
            @Override
            public void onSuccess(Rsp<String> rsp) {
                if(rsp.getFlag()==20000){
                    if(TextUtils.equals("true",rsp.getData())){
                        showRemoveDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without an "id" extra falls back to current and re-shows the open tab; for
        // example, with current at 3 and no extra, this calls goNum(3).
        goNum(intent.getIntExtra("id", current));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateInfo();
    }

    private void resetTextView() {
        mTab1.setSelected(false);
        mTab2.setSelected(false);
        mTab3.setSelected(false);
        mTab4.setSelected(false);
    }

    /**
     * Each case stores the number, marks the tab and swaps the fragment, in that order; a number
     * with no case, such as 0 or 6, leaves current and the screen unchanged.
     */
    public void goNum(int num) {
        switch (num) {
            case 1:
                current = 1;
                show(1);
                showFragment(1);
                break;
            case 2:
                current = 2;
                show(2);
                showFragment(2);
                break;
            case 3:
                current = 3;
                show(3);
                showFragment(3);
                break;
            case 4:
                current = 4;
                show(4);
                showFragment(4);
                break;
            case 5:
                current = 5;
                show(5);
                showFragment(5);
                break;
        }
    }

    private void showFragment(int num) {
        // All hides and the one add or show go into a single transaction, so the switch is applied
        // as one step when commit runs.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves at most the chosen one visible; hidden
        // fragments stay alive, so their state survives tab switches.
        hideFragments(fragmentTransaction);
        switch (num) {
            case 1:
                // 如果IndexFragment为空，则创建一个并添加到界面上
                if (mTab1Fg == null) {
                    mTab1Fg = new IndexFragment();
                    // The tag must equal the tab number, because initView and onActivityResult
                    // find fragments by that tag.
                    fragmentTransaction.add(R.id.content, mTab1Fg, "1");
                } else
                    // 如果不为空，则直接将它显示出来
                    fragmentTransaction.show(mTab1Fg);
                break;
            case 2:
                // 如果ServiceFragment为空，则创建一个并添加到界面上
                if (mTab2Fg == null) {
                    mTab2Fg = new ServiceFragment();
                    fragmentTransaction.add(R.id.content, mTab2Fg, "2");
                } else
                    // 如果不为空，则直接将它显示出来
                    fragmentTransaction.show(mTab2Fg);
                break;
            case 3:
                // 如果RenwuFragment为空，则创建一个并添加到界面上
                if (mTab3Fg == null) {
                    mTab3Fg = new RenwuFragment();
                    fragmentTransaction.add(R.id.content, mTab3Fg, "3");
                } else
                    // 如果不为空，则直接将它显示出来
                    fragmentTransaction.show(mTab3Fg);
                break;
            case 4:
                // 如果WodeFragment为空，则创建一个并添加到界面上
                if (mTab4Fg == null) {
                    mTab4Fg = new WodeFragment();
                    fragmentTransaction.add(R.id.content, mTab4Fg, "4");
                } else
                    // 如果不为空，则直接将它显示出来
                    fragmentTransaction.show(mTab4Fg);
                break;
            default:
                break;
        }

        // commit only schedules the transaction; the fragment appears when the main thread runs
        // it.
        fragmentTransaction.commit();
    }

    /**
     * Clears the selection on all four tabs before selecting one, so only one tab shows as
     * selected; numbers outside 1 to 4 leave the selection as it was.
     */
    private void show(int num) {
        switch (num) {
            case 1:
                resetTextView();
                mTab1.setSelected(true);
                break;
            case 2:
                resetTextView();
                mTab2.setSelected(true);
                break;
            case 3:
                resetTextView();
                mTab3.setSelected(true);
                break;
            case 4:
                resetTextView();
                mTab4.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mTab1Fg != null) {
            fragmentTransaction.hide(mTab1Fg);
        }
        if (mTab2Fg != null)
            fragmentTransaction.hide(mTab2Fg);
        if (mTab3Fg != null) {
            fragmentTransaction.hide(mTab3Fg);
        }
        if (mTab4Fg != null) {
            fragmentTransaction.hide(mTab4Fg);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each tab view id to its tab number; clicks from any other view match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.tab_1:
                goNum(1);
                break;
            case R.id.tab_2:
                goNum(2);
                break;
            case R.id.tab_3:
                goNum(3);
                break;
            case R.id.tab_4:
                goNum(4);
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment whose tag matches current, so only the visible tab's
        // fragment receives it.
        fragmentManager.findFragmentByTag(current + "").onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning false after exit keeps the default back handling from running, so the
            // activity is not finished on the first press.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    /**
     * 退出应用程序(点击两次退出应用程序)
     */
    public void exit() {
        // exitTime starts at 0, so the first press always shows the hint. Example: a press at time
        // T sets exitTime to T; another press at T+1500 gives 1500, not above 2000, so the
        // activity finishes and the process exits; a press at T+2500 shows the hint again and
        // restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {

            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 更新日志
     */
    private void showDownDialog() {
        // Built from newVersion and reached only after hasNew returned true, so newVersion is set
        // by this point.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setActionDivider(1, R.color.blue, 0, 0);
        builder
                .addAction(
                        0,
                        "立即更新",
                        QMUIDialogAction.ACTION_PROP_POSITIVE,
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog,
                                                int index) {
                                // Hands the file source from the server to Util.updateDownload,
                                // then dismisses the dialog.
                                Util.updateDownload(MainActivity.this, newVersion.getFilesrc());

                                dialog.dismiss();
                            }
                        });

        builder.setTitle(String.format("发现新版本  %s", newVersion.getVername()));
        // upcontent is parsed as HTML, so markup sent by the server is shown formatted.
        builder.setMessage(Html.fromHtml(newVersion.getUpcontent()));
        // When isforced is 1, back and outside touches cannot dismiss the dialog and no second
        // button is added, so updating is the only choice; any other value adds a "later" action.
        if (newVersion.getIsforced() == 1) {
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
        } else {
            builder.addAction(
                    0,
                    "以后再说",
                    QMUIDialogAction.ACTION_PROP_POSITIVE,
                    new QMUIDialogActionCancelListener());

        }

        builder.create(R.style.DialogTheme2).show();
    }

    /**
     * 是否更新
     */
    private boolean hasNew() {
        // Any exception, such as a vercode that is not a number, is caught and leaves flag false,
        // so no dialog appears. Example: vercode "12" with an installed version code of 11 gives
        // true; "11" gives false.
        boolean flag = false;
        try {
            if (Integer.parseInt(newVersion.getVercode()) > AppUtils.getAppVersionCode()) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 被移出村庄提示
     */
    private void showRemoveDialog() {
        // The removal notice cannot be cancelled, so its button is the only way on.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setActionDivider(1, R.color.blue, 0, 0);
        builder
                .addAction(
                        0,
                        "好的",
                        QMUIDialogAction.ACTION_PROP_POSITIVE,
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog,
                                                int index) {
                                // The button reports to the server that the notice was seen. Only
                                // a 20000 flag then clears the stored village with empty strings,
                                // opens WodecunzhuangActivity and finishes this activity; any
                                // other response changes nothing here.
                                client.msgMessageTrue(UserManager.INSTANCE.getUser().getId(), new CommonCallback<Rsp>() {
                                    @Override
                                    public void onSuccess(Rsp rsp) {
                                        if(rsp.getFlag()==20000){
                                            UserManager.INSTANCE.updateHamlet("", "");
                                            startActivity(new Intent(MainActivity.this,WodecunzhuangActivity.class));
                                            MainActivity.this.finish();
                                        }
                                    }
                                });

                            }
                        });

        builder.setMessage("您已被村管理员移出村庄");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create(R.style.DialogTheme2).show();
    }
}
