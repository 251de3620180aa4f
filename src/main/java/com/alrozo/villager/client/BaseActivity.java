/*
 * Base activity that other screens extend for shared startup, toasts, dialogs, a busy indicator,
 * navigation after login, and hiding the keyboard on touch. onCreate injects views, takes the
 * Client singleton, and initialises the utility, X5 and Sonic web libraries. Each lifecycle
 * callback pushes its ActivityEvent into a BehaviorSubject, so Rx streams bound through
 * bindToLifecycle or bindUntilEvent end with the activity. The toast state is static and shared by
 * every activity in the process, so repeats are held back across screens.
 */
package com.alrozo.villager.client;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.login.LoginActivity;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.util.webview.SonicRuntimeImpl;
import com.alrozo.villager.widget.qmui.QMUIDialogActionCancelListener;
import com.blankj.utilcode.util.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.xutils.x;

/**
 * 普通Activity基类
 *
 */
public class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent>, View.OnClickListener {
    /**
     * BehaviorSubject replays the most recent event to each new subscriber, so a stream bound late
     * still knows the current lifecycle stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Static toast state is shared by every BaseActivity; oldMsg holds the text last set through
     * setText, and oneTime holds the time of the last show in milliseconds.
     */
    private static String oldMsg;
    protected static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    protected ProgressDialog mProgress;
    public Client client;

    /**
     * Falls back to the singleton when called before onCreate has assigned the field, for example
     * from a fragment attached early.
     */
    public Client getClient() {
        if (client == null) {
            return Client.getInstance();
        }
        return client;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-side events are emitted after super and end-side events before super, so bound
        // streams stop before the framework tears the activity down.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        x.view().inject(this);
        client = Client.getInstance();
        Utils.init(getApplication());

        x.Ext.setDebug(false);
        QbSdk.initX5Environment(this, null);

        // The Sonic engine is process-wide, so it is created only when
        // SonicEngine.isGetInstanceAllowed() reports that no instance exists yet.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(this), new SonicConfig.Builder().build());
        }
    }

    /**
     * Reuses one Toast. A different message swaps the text, shows it and restarts the timer. The
     * same message is shown again only once more than 2000 ms have passed: after "A" shows at 1000
     * ms, another "A" at 2500 ms is dropped, and one at 3100 ms is shown and becomes the new start
     * time.
     */
    public void toast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 2000) {// 同一消息在短提示显示的2秒内不再重复
                    toast.show();
                    oneTime = twoTime;
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
                oneTime = twoTime;
            }
        }
    }

    public void toast(int resid) {
        toast(getString(resid));
    }

    public void showTitleDialog(String title, CharSequence msg,
                                ActionListener onListener) {
        showTitleDialog(title, msg, "确定", "返回", onListener);
    }

    public void showDialog(CharSequence alertmsg,
                           ActionListener onListener) {
        showDialog(alertmsg, "确定", "返回", onListener);
    }

    public void showTitleDialog(String title, CharSequence msg,
                                String positivetext, String negativetext, ActionListener positiveListener) {
        showTitleDialog(title, msg, positivetext, negativetext, positiveListener, new QMUIDialogActionCancelListener());
    }

    /**
     * 显示通用提示对话框
     *
     */
    public void showDialog(CharSequence alertmsg, String positivetext, String negativetext,
                           ActionListener positiveListener) {
        showDialog(alertmsg, positivetext, negativetext, positiveListener,
                new QMUIDialogActionCancelListener());
    }

    public void showDialog(CharSequence alertmsg, String positivetext, String negativetext,
                           ActionListener positiveListener, ActionListener negativeListener) {
        showTitleDialog("", alertmsg, positivetext, negativetext,
                positiveListener, negativeListener);
    }


    /**
     * Every dialog overload ends here, with "确定"/"返回" as the default labels and
     * QMUIDialogActionCancelListener as the default negative handler.
     */
    public void showTitleDialog(
            String title, CharSequence alertmsg, String positivetext,
            String negativetext, ActionListener positiveListener,
            ActionListener negativeListener) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setActionDivider(1, R.color.blue, 0, 0);
        builder.addAction(0, positivetext,
                QMUIDialogAction.ACTION_PROP_POSITIVE, positiveListener);
        builder.addAction(0, negativetext,
                QMUIDialogAction.ACTION_PROP_NEGATIVE, negativeListener);

        // showDialog passes an empty title, and this check leaves such dialogs with only a
        // message.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(alertmsg);

        builder.create(R.style.DialogTheme2).show();
    }

    public void showDialogOnlyOk(String alertmsg) {
        showDialogOnlyOk(alertmsg, "确定", new QMUIDialogActionCancelListener());
    }

    /**
     * Builds a dialog with only a positive action, using the same divider and theme as
     * showTitleDialog.
     */
    public void showDialogOnlyOk(String alertmsg, String positivetext, ActionListener positiveListener) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setActionDivider(1, R.color.blue, 0, 0);
        builder.addAction(0, positivetext,
                QMUIDialogAction.ACTION_PROP_POSITIVE, positiveListener);
        builder.setMessage(alertmsg);

        builder.create(R.style.DialogTheme2).show();
    }

    public void showError() {
        toast("网络请求错误");
    }


    public void onLoginError() {
        Intent it = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK clears the whole task, so the login screen becomes the only
        // activity and Back cannot return to a screen that needs a session.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    public void startMain() {
        // A user with no hamlet id is sent to WodecunzhuangActivity instead of MainActivity.
        String hamlet_id = UserManager.INSTANCE.getUser().getHamletid();
        if (TextUtils.isEmpty(hamlet_id))
            startActivity(new Intent(this, WodecunzhuangActivity.class));
        else
            startActivity(new Intent(this, MainActivity.class));
    }

    public void startMain(int mode) {
        // The mode is passed to MainActivity as the int extra "id".
        startActivity(new Intent(this, MainActivity.class).putExtra("id", mode));
    }

    /**
     * Keeps one ProgressDialog per activity and reuses it on later calls. flag controls both
     * back-key and touch-outside cancelling. Passing yes=false dismisses the dialog only while it
     * is showing.
     */
    public void isBusy(boolean yes, boolean flag, String msg) {
        if (yes) {
            if (mProgress == null) {
                mProgress = new ProgressDialog(this);
            }
            // Appends an ellipsis, so "正在加载" is shown as "正在加载…".
            mProgress.setMessage(String.format("%s…", msg));
            mProgress.setCanceledOnTouchOutside(flag);
            mProgress.setCancelable(flag);
            mProgress.show();
        } else if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void isBusy(boolean yes) {
        isBusy(yes, true, "正在加载");
    }

    public void isBusy(boolean yes, String msg) {
        isBusy(yes, true, msg);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Subclasses return false to turn off the tap-to-hide-keyboard handling in dispatchTouchEvent.
     */
    public boolean isInterceptingClickEvents() {
        return true;
    }

    // 调用父类的dispatchTouchEvent，否则会导致控件无法点击
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a single tap hides the keyboard once instead of on every
        // move event.
        if(isInterceptingClickEvents()){
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    hideSoftInput(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * bounds. The comparisons are strict, so an EditText at left 100 with width 200 gives right
     * 300, and a touch at x=300 counts as outside.
     */
    private  boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Asks the input method manager to hide the keyboard for the given window token;
     * HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly on screen.
     */
    public void hideSoftInput(IBinder token) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void initView() {

    }

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() hands out a plain Observable, so callers cannot cast it back and push their own
        // events.
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Ends bound streams when the given event arrives.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends a stream at the event that pairs with the current one: CREATE with
        // DESTROY, START with STOP, RESUME with PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        // Also closes any open progress dialog and resets the keyboard state as the activity goes
        // away.
        hideSoftInput();
        if (mProgress != null) mProgress.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    protected void updateInfo() {

    }
}
