/*
 * Collects user feedback: required text, an optional type from a drop-down, optional QQ and phone,
 * and photos. The form stays hidden until the feedback-type request answers, and that answer also
 * decides whether the type selector is shown. Photos come back from another activity, started
 * through previewPhoto, into onActivityResult. They are kept in selectedPhotos, the list that
 * FeedbackPhotoAdapter shows. On commit, onClick builds a FeedbackData, turns the photos into one
 * comma-joined Base64 JPEG string through imgStrs, and sends it with commitFeedback.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.FeedbackData;
import com.melmebex.taobaoer.ui.adapter.FeedbackPhotoAdapter;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.ui.view.spinnerview.AbstractSpinerAdapter;
import com.melmebex.taobaoer.ui.view.spinnerview.NormalSpinerAdapter;
import com.melmebex.taobaoer.ui.view.spinnerview.SpinerPopWindow;
import com.melmebex.taobaoer.utils.Base64;
import com.melmebex.taobaoer.utils.Common;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends NavBarActivity implements View.OnClickListener {

    private ScrollView contents;
    private EditText contentEdit;
    private EditText qqEdit;
    private EditText phoneEdit;
    private Button commit;
    private FeedbackPhotoAdapter photoAdapter;
    /**
     * This same list object is given to FeedbackPhotoAdapter and to updateDatas, and
     * onActivityResult changes it in place.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();

    /**
     * Both photo results are accepted in onActivityResult only when they carry this request code.
     */
    public static final int REQUEST_CODE = 1;
    private SpinerPopWindow sw;
    private TextView select;
    private ArrayList<String> feedbackTypes;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // ADJUST_PAN pans the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setNavType("back", "意见反馈", null);

        sw = new SpinerPopWindow(this, 180);
        sw.setAdatper(new NormalSpinerAdapter(FeedbackActivity.this));
        
        contents = (ScrollView) findViewById(R.id.contentss);
        // Kept invisible until the types request answers, and the callback shows it whatever the
        // result.
        contents.setVisibility(View.INVISIBLE);
        contentEdit = (EditText) findViewById(R.id.edit);
        qqEdit = (EditText) findViewById(R.id.qq);
        phoneEdit = (EditText) findViewById(R.id.phone);
        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        photoAdapter = new FeedbackPhotoAdapter(this, selectedPhotos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(photoAdapter);
        
        select = (TextView) findViewById(R.id.select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the types arrive, or after a null answer, do nothing.
                if(feedbackTypes != null){
                    selectTxt(select, feedbackTypes, false, new AbstractSpinerAdapter.IOnItemSelectListener() {
                        @Override
                        public void onItemClick(int pos) {
                            select.setText(feedbackTypes.get(pos));
                        }
                    });
                }
            }
        });
        Data.http().feedbackTypes(this, getContentRootView(), new HttpHelper.OnFeedBackTypesListener() {
            @Override
            public void onResult(int code, ArrayList<String> types) {
                contents.setVisibility(View.VISIBLE);
                feedbackTypes = types;
                // With no types the selector is hidden, and commit then sends a type only if the
                // selector text differs from the placeholder prompt.
                if(types == null){
                    select.setVisibility(View.GONE);
                }
            }
        });
    }
    
    /**
     * Starts the given intent with REQUEST_CODE, so whatever it returns reaches onActivityResult
     * below.
     */
    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Fills the shared popup with the items, sizes it to the anchor's width and drops it below the
     * anchor. The TextView stays selected while the popup is open and is cleared by the dismiss
     * listener.
     */
    private void selectTxt(final TextView tv, ArrayList<String> select, boolean grade, final AbstractSpinerAdapter.IOnItemSelectListener l) {
        sw.refreshData(select, grade ? -2 : 0);
        sw.setWidth(tv.getWidth());
        sw.showAsDropDown(tv, 0, 0);
        sw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tv.setSelected(false);
            }
        });
        sw.setItemListener(l);
        tv.setSelected(true);
    }

    /**
     * Adds a gap to the right of every photo except the last, so with 3 photos positions 0 and 1
     * get mSpace and position 2 gets 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            // The width is given in dp and converted to pixels once, here, so 5 becomes 5 times
            // the screen density.
            this.mSpace = Common.Dp2Px(FeedbackActivity.this, space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int mItemCount = FeedbackActivity.this.photoAdapter.getItemCount();
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (itemPosition != mItemCount - 1) {
                outRect.right = mSpace;
            } else {
                outRect.right = 0;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Common.dispatchTouchEvent decides the route: 0 consumes the event, 2 sends it straight
        // to the activity's onTouchEvent and skips the views, and 1 or any other value uses normal
        // dispatch.
        switch (Common.dispatchTouchEvent(this, ev)) {
        case 0:
            return true;
        case 1:
            return super.dispatchTouchEvent(ev);
        case 2:
            return onTouchEvent(ev);
        default:
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commit:
            // Only empty text is refused, so a message of spaces alone passes this check.
            if (contentEdit.getText() != null && contentEdit.getText().toString() != null && !contentEdit.getText().toString().equals("")) {
                FeedbackData fdata = new FeedbackData();
                fdata.setMac(Common.getMacAddress(this));
                // The type is set only when the selector no longer shows the placeholder prompt.
                if(!select.getText().toString().equals("请选择反馈类型")){
                    fdata.setType(select.getText().toString());
                }
                fdata.setContent(contentEdit.getText().toString());
                // QQ and phone are optional, and an empty field leaves its value unset instead of
                // sending an empty string.
                if (qqEdit.getText() != null && qqEdit.getText().toString() != null && !qqEdit.getText().toString().equals("")) {
                    fdata.setQq(qqEdit.getText().toString());
                }
                if (phoneEdit.getText() != null && phoneEdit.getText().toString() != null && !phoneEdit.getText().toString().equals("")) {
                    fdata.setPhone(phoneEdit.getText().toString());
                }
                // With no photos the images field is left unset.
                if (selectedPhotos.size() > 0) {
                    fdata.setImages(imgStrs(selectedPhotos));
                }
                Data.http().commitFeedback(this, fdata);
            } else {
                ViewUtils.showToast(FeedbackActivity.this, "必须输入反馈内容哦~");
            }
            break;
        }
    }

    /**
     * Decodes each path, recompresses it as JPEG at quality 50, Base64-encodes the bytes and joins
     * the results with commas. For example, paths A, B and C, where B can't be decoded, give
     * "a,c". An empty list gives "", a null list gives null, and an exception ends the loop and
     * returns the text built so far.
     */
    public String imgStrs(ArrayList<String> imgs) {
        if (imgs == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();

        try {
            for (int i = 0; i < imgs.size(); i++) {
                // decodeFile returns null for a file it cannot read; that image is left out.
                Bitmap bitmap = BitmapFactory.decodeFile(imgs.get(i));
                if (bitmap == null) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush(); 
                out.close();
                byte[] imgBt = out.toByteArray();
                String photo = Base64.encode(imgBt, 0, imgBt.length);
                sb.append(photo).append(",");
            }
            // Removes the comma left after the last image.
            if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {}
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A normal pick appends to the photos already chosen, so adding the same photo twice keeps
        // both copies.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.updateDatas(selectedPhotos);
        } else if (resultCode == 999 && requestCode == REQUEST_CODE) {
            // 999: the preview returned the full, edited photo list
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Clearing first lets photos removed in the preview drop out, and a missing list
            // empties the selection.
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.updateDatas(selectedPhotos);
        }
    }
}
