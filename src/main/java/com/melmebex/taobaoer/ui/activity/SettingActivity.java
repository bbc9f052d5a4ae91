/*
 * Shows a settings screen whose three switches store boolean flags through Data.save(), and whose
 * clickable rows start the TbHelper login, clear the ImageLoader disk cache, check for an app
 * update or open an about page in WebActivity. onCreate sets the layout and nav bar, creates the
 * Handler and then calls initView. initView wires the views, reads the stored flags and the login
 * state, and fills in the cache size and version text. The activity itself is the listener for
 * every switch and row, and it dispatches on the view id.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.ui.view.SwitchView;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.utils.Common;
import com.melmebex.taobaoer.utils.DataCleanManager;

public class SettingActivity extends NavBarActivity implements SwitchView.OnStateChangedListener, View.OnClickListener {

    /**
     * Login state captured once in initView; the permission row's labels and its click check both
     * use this snapshot, so a login finished elsewhere is not reflected until initView runs again.
     */
    private boolean isTbLogin;
    private TextView permission_title;
    private TextView permission_name;
    private ImageView permission_right;

    private TextView clear_size;
    /**
     * Created in onCreate on the main thread, so the tasks posted to it run on the UI thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        String title = getResources().getString(R.string.txt_setting);
        setNavType("back", title, null);
        handler = new Handler();
        initView();
    }


    public void initView() {
        SwitchView notify = (SwitchView) findViewById(R.id.notify);
        // Each switch reads and writes the key equal to its id name; toggleToOn and toggleToOff
        // must use the same three keys, or the stored state and the shown state drift apart.
        boolean isOpen = Data.save().getSaveBoolDefaultTrue("notify");
        notify.setOpened(isOpen);
        notify.setOnStateChangedListener(this);
        SwitchView sound = (SwitchView) findViewById(R.id.sound);
        isOpen = Data.save().getSaveBoolDefaultTrue("sound");
        sound.setOpened(isOpen);
        sound.setOnStateChangedListener(this);
        SwitchView night = (SwitchView) findViewById(R.id.nights);
        isOpen = Data.save().getSaveBoolDefaultTrue("nights");
        night.setOpened(isOpen);
        night.setOnStateChangedListener(this);

        RelativeLayout permission = (RelativeLayout) findViewById(R.id.permisson);
        permission.setOnClickListener(this);
        RelativeLayout clear = (RelativeLayout) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        RelativeLayout check_version = (RelativeLayout) findViewById(R.id.check_version);
        check_version.setOnClickListener(this);
        RelativeLayout about = (RelativeLayout) findViewById(R.id.about);
        about.setOnClickListener(this);

        permission_title = (TextView) findViewById(R.id.permission_title);
        permission_name = (TextView) findViewById(R.id.permission_name);
        permission_right = (ImageView) findViewById(R.id.right);

        // The arrow icon is hidden once logged in, which matches onClick ignoring the row in that
        // case.
        isTbLogin = TbHelper.isLogin();
        if (isTbLogin) {
            permission_title.setText(R.string.txt_setting_tb_done);
            permission_name.setText(TbHelper.getTbUser().nick);
            permission_right.setVisibility(View.INVISIBLE);
        } else {
            permission_title.setText(R.string.txt_setting_tb);
            permission_name.setText("去授权");
            permission_right.setVisibility(View.VISIBLE);
        }

        clear_size = (TextView) findViewById(R.id.clear_size);
        setCacheText();
        initVersion();
    }

    public void initVersion() {
        TextView version = (TextView) findViewById(R.id.cur_version);
        TextView updateVersion = (TextView) findViewById(R.id.update_str);
        String cur = "当前" + Common.getVersion(this);
        version.setText(cur);
        updateVersion.setText(Data.user().getUpdateStr());
    }

    public void setCacheText() {
        try {
            // Measures the ImageLoader disk cache directory; any failure is only printed, and the
            // label keeps its previous text.
            String size = DataCleanManager.getCacheSize(ImageLoader.getInstance().getDiskCache().getDirectory());
            clear_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toggleToOn(View view) {
        // Ids other than the three switches fall through without saving anything.
        switch (view.getId()) {
            case R.id.notify:
                Data.save().saveBool("notify", true);
                break;
            case R.id.sound:
                Data.save().saveBool("sound", true);
                break;
            case R.id.nights:
                Data.save().saveBool("nights", true);
                break;
        }
    }

    @Override
    public void toggleToOff(View view) {
        switch (view.getId()) {
            case R.id.notify:
                Data.save().saveBool("notify", false);
                break;
            case R.id.sound:
                Data.save().saveBool("sound", false);
                break;
            case R.id.nights:
                Data.save().saveBool("nights", false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permisson:
                if(!isTbLogin) TbHelper.showLogin(this);
                break;
            case R.id.clear:
                ImageLoader.getInstance().clearDiskCache();
                // The cache is cleared synchronously first; the toast and the new size reading are
                // posted to run after onClick returns, so the label is re-measured against the
                // emptied directory.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showToast(SettingActivity.this, R.string.ok_clean);
                        setCacheText();
                    }
                });
                break;
            case R.id.check_version:
                // Only starts the update agent when stored user data says a newer version exists;
                // otherwise the click does nothing.
                if (Data.user().isVersionHasUpdate()) {
                    UmengUpdateAgent.update(this);
                }
                break;
            case R.id.about:
                // The about page opens in WebActivity, which receives the title and the page
                // address as the "title" and "url" extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getResources().getText(R.string.txt_setting_about));
                intent.putExtra("url", "http://app-site.example/app/about.html");
                startActivity(intent);
                break;
        }
    }
}
