package com.melmebex.taobaoer.ui.view;

import android.app.Activity;
import android.content.Intent;

import com.melmebex.taobaoer.data.entity.ShareData;

/**
 * Shares a ShareData as plain text through the system chooser.
 */
public class ShareHelper {

    /**
     * 0x5348 is 21320, below 0x10000, so it fits the lower 16 bits that support-library activities
     * allow for request codes.
     */
    public static final int REQUEST_CODE = 0x5348;

    /**
     * The text is the share text followed by the link, each left out when null.
     */
    public static void share(Activity activity, ShareData data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
        String text = data.getText() == null ? "" : data.getText();
        if (data.getLink() != null) {
            text = text.length() > 0 ? text + " " + data.getLink() : data.getLink();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivityForResult(Intent.createChooser(intent, "分享到"), REQUEST_CODE);
    }

    /**
     * Only results of share requests are handled; a successful one shows a toast.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ViewUtils.showToast(activity, "分享成功");
        }
    }
}
