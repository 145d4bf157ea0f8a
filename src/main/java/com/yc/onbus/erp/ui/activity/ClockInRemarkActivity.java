/*
 * Lets the user edit the note and pictures of one clock-in record, then saves them against the
 * record's check-in time. At start, the incoming "unid;seq;seq" value is split, the attachment
 * pictures for each seq are fetched, and they are shown beside the remark text. The user can then
 * add pictures from the picker or the camera, or delete them. On confirm, local pictures are
 * compressed with Luban and uploaded one at a time to obtain a unid, and submitRemark then posts
 * the notes with a photo path built as that unid followed by ";seq" parts; when every shown
 * picture is a server URL, no upload happens. The picture, path and seq lists are shared by the
 * adapter callbacks, the activity results and the network callbacks, and a successful save returns
 * the updated record as the activity result before finishing.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.JsonNormBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.GsonUtils;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ClockInOutRemarkPictureAdapter;
import com.yc.onbus.erp.ui.dialog.ClockInNoteDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen for one record's remark. It expects loadData to run before initView, because initView
 * adds to seqList and writes to remarkEdit, and loadData creates both; if loadData ran later it
 * would also wipe the unid and record that initView read.
 */
public class ClockInRemarkActivity extends BaseActivity {

    /**
     * True from the start of loadData until the end of initView.
     */
    boolean loading;
    /**
     * Record passed in by the caller; submitRemark reads its check-in time, so it must be non-null
     * there, and a successful save writes the new photo path, notes and node id back into it.
     */
    ClockInRecordBean clockInRecord;
    /**
     * Seq parts of the photo path: parsed from the incoming unid in initView, and rebuilt from
     * matched loaded pictures after each picker result.
     */
    List<String> seqList;
    /**
     * Part of the incoming value before the first ';', replaced by the unid an upload returns; an
     * empty string when none was passed.
     */
    String unid;
    /**
     * From the intent extra only_take_photo, default true, and handed to the camera dialog.
     */
    private boolean onlyTakePhoto;
    /**
     * Everything the adapter shows: loaded server pictures and local paths from the picker or
     * camera, in the order they were added; the adapter is given this same list object.
     */
    List<PictureBean> pictureBeans;
    /**
     * Only the pictures fetched from the server, each tagged with the seq it was loaded under;
     * used to find seqs and to build the photo path after upload.
     */
    List<PictureBean> uploadedPictures;
    /**
     * Paths returned by the picker and camera; matched by substring against loaded picture URLs to
     * pick seqs.
     */
    ArrayList<String> selectedPaths;
    /**
     * 1 keeps earlier pictures when a picker result arrives; any other value replaces them.
     */
    int selectMode;
    /**
     * Dialog opened by the camera entry of the picture list.
     */
    ClockInNoteDialog photoDialog;
    private RecyclerView recyclerView;
    private EditText remarkEdit;
    private TextView confirmButton;
    /**
     * Compressed outputs for the current confirm, cleared at its start and filled by compressPhoto
     * callbacks.
     */
    List<File> compressedFiles;
    ClockInOutRemarkPictureAdapter pictureAdapter;
    int pendingCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in_remark;
    }

    /**
     * Submits a photo path built from the current unid and seqList without uploading anything.
     * With seqs and a unid it sends unid plus ';seq' for each non-empty seq, so unid A with seqs 1
     * and 2 gives A;1;2, and it sends nothing if every seq is empty. With no seqs it sends the
     * unid, or the record's existing photo path when the unid is empty.
     */
    final void initTipPopup() {
        if (seqList != null && seqList.size() > 0) {
            //编辑备注信息
            if (!TextUtils.isEmpty(unid)) {
                String seqSuffix = "";
                for (String seq : seqList) {
                    if (TextUtils.isEmpty(seq)) {
                        continue;
                    }
                    seqSuffix += ";";
                    seqSuffix += seq;
                }
                if (!TextUtils.isEmpty(seqSuffix)) {
                    submitRemark(unid + seqSuffix);
                }
            }

        } else {
            if (!TextUtils.isEmpty(unid)) {
                submitRemark(unid);
            } else {
                // clockInRecord must be non-null here and in submitRemark, which reads its
                // check-in time.
                submitRemark(clockInRecord.getPhotoPath());
            }
        }

    }

    /**
     * Runs on confirm when at least one picture is shown. Pictures whose path doesn't start with
     * http count as local and go through compression and upload; when every shown picture is
     * remote, no upload happens and the photo path comes from the loaded pictures alone.
     */
    private void adjustDialogWidth() {
        try {
            if (compressedFiles == null) {
                compressedFiles = new ArrayList<>();
            }
            // Cleared so a repeated confirm doesn't count files compressed by an earlier attempt
            // toward the new target.
            compressedFiles.clear();

            // The first pass only counts local pictures; this count is the target compressPhoto
            // waits for before uploading. For example, two loaded URLs plus two gallery paths give
            // a count of 2.
            int localPictureCount = 0;
            //压缩处理图片
            boolean isLocal = false;
            for (int i = 0; i < pictureBeans.size(); i++) {
                PictureBean pictureBean = pictureBeans.get(i);
                if (pictureBean != null) {
                    String photoPath = pictureBean.getPhotoPath();
                    if (!TextUtils.isEmpty(photoPath)) {
                        if (!photoPath.startsWith("http")) {
                            localPictureCount++;
                            isLocal = true;
                        }
                    }
                }
            }

            // Each local path starts its own asynchronous compression; the upload begins later,
            // from the callback that brings compressedFiles up to the count.
            if (isLocal) {
                //本地压缩
                showMessageNoDismiss("处理图片中...");
                for (int i = 0; i < pictureBeans.size(); i++) {
                    PictureBean pictureBean = pictureBeans.get(i);
                    if (pictureBean != null) {
                        String photoPath = pictureBean.getPhotoPath();
                        if (!TextUtils.isEmpty(photoPath)) {
                            if (!photoPath.startsWith("http")) {
                                compressPhoto(photoPath, localPictureCount);
                            }
                        }
                    }
                }
            }

            if (!isLocal) {
                // When the number of loaded pictures still equals the number of seqs, as when seqs
                // 1 and 2 each loaded one picture and none was deleted, the record's current photo
                // path is resent unchanged.
                if (uploadedPictures.size() == seqList.size()) {
                    //当前是全部网络图片
                    if (clockInRecord != null) {
                        submitRemark(clockInRecord.getPhotoPath());
                    }
                } else {
                    String seqSuffix = "";

                    // Otherwise collects the seq of every loaded picture whose URL occurs in a
                    // selected path. If none match, seqSuffix stays empty and nothing is submitted.
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        for (String path : selectedPaths) {
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            for (PictureBean uploadedPicture : uploadedPictures) {
                                if (uploadedPicture == null) {
                                    continue;
                                }
                                String pictureUrl = uploadedPicture.getPictureUrl();
                                String seq = uploadedPicture.getSeq();
                                if (TextUtils.isEmpty(pictureUrl) || TextUtils.isEmpty(seq)) {
                                    continue;
                                }
                                // A substring match, so a selected path that embeds the URL
                                // counts; one path can match several loaded pictures and add each
                                // of their seqs, e.g. a match on seq 2 gives ";2".
                                if (path.contains(pictureUrl)) {
                                    seqSuffix += ";";
                                    seqSuffix += seq;
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(seqSuffix)) {
                        // E.g. unid A with matches on seqs 1 and 3 sends A;1;3.
                        submitRemark(unid + seqSuffix);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the finally hides the progress message when this method
            // returns, while compression and upload carry on in their own callbacks.
            e.printStackTrace();
        } finally {
            dismissProgress();
        }
    }

    /**
     * Hands the record, as updated by a successful save, back to the caller under
     * result_clock_in_record_bean with RESULT_OK; with no record, no result is set here.
     */
    final void initStatusBar() {
        if (clockInRecord != null) {
            Intent intent = new Intent();
            intent.putExtra("result_clock_in_record_bean", clockInRecord);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void loadData() {
        // Resets state and builds the header, picture list and listeners; confirm starts disabled
        // and is enabled again by typed text, picks, camera shots or loaded pictures.
        loading = true;

        // Cleared before initView fills them from the intent; seqList has to exist because
        // initView adds to it without a null check.
        clockInRecord = null;
        unid = "";
        seqList = new ArrayList<>();

        ((ImageView) findViewById(R.id.iv_left)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("备注");

        ((TextView) findViewById(R.id.tv_top_right)).setVisibility(View.GONE);
        // The header's right-hand view doubles as the confirm button and is shown with the text
        // 确定.
        confirmButton = (TextView) findViewById(R.id.tv_top_right);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);

        remarkEdit = (EditText) findViewById(R.id.tv_remark);

        // Absent extra means true.
        onlyTakePhoto = getIntent().getBooleanExtra("only_take_photo", true);
        photoDialog = new ClockInNoteDialog(this, this, onlyTakePhoto);

        // Pictures scroll horizontally in one row.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        pictureAdapter = new ClockInOutRemarkPictureAdapter(this);

        pictureBeans = new ArrayList<>();
        uploadedPictures = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        // The adapter shares this list, so later additions and removals appear after the next
        // setPhotos call.
        pictureAdapter.setPhotos(pictureBeans);
        recyclerView.setAdapter(pictureAdapter);
        // Picker results append to the current pictures while this stays 1.
        selectMode = 1;
        pictureAdapter.setListClick(new ClockInOutRemarkPictureAdapter.ClockIsOutRemarkClickListener() {

            // Removes the shown picture at this position, and the entries at the same index from
            // uploadedPictures and selectedPaths, then enables confirm only while any picture
            // remains. String removal is by value, so with duplicate paths the first equal one
            // goes.
            @Override
            public void onDeleteClick(int positon) {
                if (pictureBeans != null && pictureBeans.size() > positon) {
                    PictureBean pictureBean = pictureBeans.get(positon);
                    if (pictureBean != null) {
                        pictureBeans.remove(pictureBean);
                        pictureAdapter.setPhotos(pictureBeans);
                    }
                    // No seq is removed here: a local picture has none, and a loaded picture's seq
                    // stays so that confirm sees fewer loaded pictures than seqs.

                    if (uploadedPictures != null && uploadedPictures.size() > positon) {
                        PictureBean bean = uploadedPictures.get(positon);
                        if (bean != null) {
                            uploadedPictures.remove(bean);
                        }
                    }

                    // The index is applied to each list separately, so each list only loses an
                    // entry when it is long enough to have one at that position.
                    if (selectedPaths != null && selectedPaths.size() > positon) {
                        String path = selectedPaths.get(positon);
                        if (!TextUtils.isEmpty(path)) {
                            selectedPaths.remove(path);
                        }
                    }
                    if (pictureBeans.size() > 0) {
                        setConfirmEnabled(true);
                    } else {
                        setConfirmEnabled(false);
                    }
                }
            }

            // Opens SelectPhotoActivity with request code 233, passing the shown pictures'
            // non-empty paths as selected_pics and a limit of 3; the result arrives in
            // onActivityResult.
            @Override
            public void onPhotoClick(int pos) {
                Intent intent = new Intent(ClockInRemarkActivity.this, SelectPhotoActivity.class);
                intent.putExtra("type", 3);
                if (pictureBeans != null && pictureBeans.size() > 0) {
                    ArrayList<String> pictures = new ArrayList<>();
                    for (PictureBean pictureBean : pictureBeans) {
                        if (pictureBean != null) {
                            String photoPath = pictureBean.getPhotoPath();
                            if (!TextUtils.isEmpty(photoPath)) {
                                pictures.add(photoPath);
                            }
                        }
                    }
                    intent.putExtra("selected_pics", pictures);
                }
                intent.putExtra("SELECT_MAX", 3);
                intent.putExtra("PREVIEW_MODE", 1);
                startActivityForResult(intent, 233);
            }

            @Override
            public void onCameraClick() {
                // The camera result comes back through onActivityResult with request code 101.
                photoDialog.show();
            }
        });
        remarkEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Confirm follows only whether the text is empty here, so clearing the text disables
            // it even while pictures are shown, until the next picture change enables it again.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setConfirmEnabled(true);
                } else {
                    setConfirmEnabled(false);
                }
            }
        });
        // Starts disabled until text or a picture appears.
        setConfirmEnabled(false);
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isLoadAll) {

    }

    /**
     * Handles picker results (233 or 666) and camera results (101); only RESULT_OK is processed,
     * and any other result leaves the lists unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 233 || requestCode == 666) {
                if (data != null) {
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (selectedPhotos != null) {
                        if (pictureBeans == null) {
                            pictureBeans = new ArrayList<>();
                        }
                        if (selectedPaths == null) {
                            selectedPaths = new ArrayList<>();
                        }
                        // Only a mode other than 1 discards earlier pictures and paths before
                        // adding the new ones.
                        if (selectMode != 1) {
                            pictureBeans.clear();
                            selectedPaths.clear();
                        }
                        // An empty selection adds nothing and keeps seqList as it was, but still
                        // refreshes the list and enables confirm.
                        if (selectedPhotos.size() > 0) {
                            selectedPaths.addAll(selectedPhotos);

                            for (int i = 0; i < selectedPhotos.size(); i++) {
                                String path = selectedPhotos.get(i);
                                PictureBean pictureBean = new PictureBean();
                                pictureBean.setPhotoPath(path);
                                pictureBeans.add(pictureBean);
                                LogUtils.log(className, "------select photo path + " + i + "--------:" + path);
                            }
                            // Rebuilds seqList from the loaded pictures the new selection still
                            // refers to: each selected path adds the seq of the first loaded
                            // picture whose URL it contains and then stops. E.g. paths containing
                            // URLs loaded under seqs 1 and 2 give [1, 2]; seqs with no matching
                            // path are dropped.
                            List<String> tempList = new ArrayList<>();
                            if (uploadedPictures != null && uploadedPictures.size() > 0) {
                                for (String path : selectedPhotos) {
                                    if (TextUtils.isEmpty(path)) {
                                        continue;
                                    }
                                    for (PictureBean uploadedPicture : uploadedPictures) {
                                        if (uploadedPicture == null) {
                                            continue;
                                        }
                                        String pictureUrl = uploadedPicture.getPictureUrl();
                                        String seq = uploadedPicture.getSeq();
                                        if (TextUtils.isEmpty(seq) || TextUtils.isEmpty(pictureUrl)) {
                                            continue;
                                        }
                                        if (path.contains(pictureUrl)) {
                                            tempList.add(seq);
                                            break;
                                        }
                                    }

                                }
                            }
                            if (seqList == null) {
                                seqList = new ArrayList<>();
                            }
                            // Replaces the old seqs rather than adding to them.
                            seqList.clear();
                            seqList.addAll(tempList);
                        }
                        pictureAdapter.setPhotos(pictureBeans);
                        setConfirmEnabled(true);
                    }
                }
            } else if (requestCode == 101) {
                // A camera shot appends one picture and path; seqList stays unchanged.
                String path = data.getStringExtra("CAMEAR_PATH");
                LogUtils.log(className, "------take photo path--------:" + path);
                if (!TextUtils.isEmpty(path)) {
                    if (pictureBeans == null) {
                        pictureBeans = new ArrayList<>();
                    }
                    if (selectedPaths == null) {
                        selectedPaths = new ArrayList<>();
                    }
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setPhotoPath(path);
                    pictureBeans.add(pictureBean);
                    selectedPaths.add(path);

                    pictureAdapter.setPhotos(pictureBeans);
                    // Any new shot enables confirm even when the remark text is empty.
                    setConfirmEnabled(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                // Back leaves without setting a result here.
                finish();
                break;
            case R.id.tv_top_right:

                // With any picture shown, confirm goes through compression and upload; with none,
                // it saves the notes with an empty photo path, which a successful save also writes
                // into the record.
                if (pictureBeans != null && pictureBeans.size() > 0) {
                    adjustDialogWidth();
                } else {
                    if (clockInRecord != null) {
                        submitRemark("");
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        // Reads the record and the unid;seq value from the intent, then starts one attachment load
        // per non-empty seq. E.g. A;1;2 sets unid A, seqs [1, 2] and loads A;1 and A;2; A;5 gives
        // seqs [5]; plain A gives no seqs and loads A;. With a trailing ';' as in A; the list
        // holds one empty string, which the load loop skips, so nothing is loaded.
        clockInRecord = getIntent().getParcelableExtra("clock_in_record_bean");
        String unid = getIntent().getStringExtra("unid");
        if (!TextUtils.isEmpty(unid)) {
            if (unid.contains(";")) {
                // Only the first ';' splits the unid; everything after it is seq text.
                this.unid = unid.substring(0, unid.indexOf(";"));
                String c = unid.substring(unid.indexOf(";") + 1);
                if (c.contains(";")) {
                    String[] seqs = c.split(";");
                    if (seqs != null && seqs.length > 0) {
                        for (String seq : seqs) {
                            if (!TextUtils.isEmpty(seq)) {
                                seqList.add(seq);
                            }
                        }
                    }
                } else {
                    seqList.add(c);
                }
            } else {
                this.unid = unid;
            }
        }
        if (!TextUtils.isEmpty(this.unid)) {
            if (seqList != null && seqList.size() > 0) {
                for (String seq : seqList) {
                    if (TextUtils.isEmpty(seq)) {
                        continue;
                    }
                    loadPictures(this.unid, seq);
                }
            } else {
                loadPictures(this.unid, "");
            }
        }
        // Prefills the remark and puts the cursor at its end; this also fires the text watcher,
        // enabling confirm.
        String remark = getIntent().getStringExtra("remark");
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remarkEdit.getText().length());
        }
        loading = false;
    }

    /**
     * Fetches the attachments stored under unid;seq (A;1, or A; for an empty seq) and appends each
     * returned picture, tagged with this seq, to both uploadedPictures and the shown list. Calls
     * for several seqs run independently, so pictures are appended in response order, which need
     * not be seq order.
     */
    private void loadPictures(final String unid, final String seq) {
        String key = unid + ";" + seq;
        showLoading("图片加载中！", false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("controltype", "9");
        jsonObject.addProperty("fieldid", "0");
        jsonObject.addProperty("formid", "0");
        jsonObject.addProperty("unid", key);

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the lists and the adapter are touched.
        ApiClient.getApi().getAttachmentList(jsonObject.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Object::toString).subscribe(new BaseObserver<String>() {

                    @Override
                    public void onSuccess(String t) {
                        try {
                            JsonNormBean jsonNormBean = GsonUtils.parseJSON(t, JsonNormBean.class);
                            Gson gson = new Gson();
                            // A response without a list adds nothing and leaves confirm as it was.
                            if (jsonNormBean.getList() != null) {
                                JsonArray jsonArray = GsonUtils.parseJSON(gson.toJson(jsonNormBean.getList()), JsonArray.class);

                                for (int j = 0; j < jsonArray.size(); j++) {
                                    PictureBean bean = GsonUtils.parseJSON(jsonArray.get(j).toString(), PictureBean.class);
                                    if (bean != null) {
                                        // The seq comes from the request, so matching picker paths
                                        // and building the photo path can tell which seq each
                                        // picture belongs to.
                                        bean.setSeq(seq);
                                        uploadedPictures.add(bean);
                                        pictureBeans.add(bean);
                                    }
                                }
                                pictureAdapter.setPhotos(pictureBeans);
                                setConfirmEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgress();
                        } finally {
                            dismissProgress();
                        }
                    }

                    @Override
                    public void logError(String msg) {
                        dismissProgress();
                    }
                });
    }

    /*
     *
     * 压缩处理图片
     *
     * */
    private void compressPhoto(String imgPath, final int count) {
        // Compresses one local image into the app's files directory. Each success adds the file to
        // compressedFiles, and the callback that makes its size equal count hands the whole list
        // to uploadFiles; with count 2, the second success starts the upload. A failed compression
        // adds nothing, so the count is not reached and no upload starts for that confirm.
        Luban.with(this)
                .load(imgPath)
                .setTargetDir(getFilesDir().getPath())
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(int sourceIndex, File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (compressedFiles == null) {
                            compressedFiles = new ArrayList<>();
                        }
                        compressedFiles.add(file);
                        if (compressedFiles.size() == count) {
                            uploadFiles(compressedFiles);
                        }
                    }

                    @Override
                    public void onError(int sourceIndex, Throwable e) {
                        // 当压缩过去出现问题时调用
                    }
                }).launch();
    }

    /*
     * 提交图片，录入考勤信息
     * */
    private void submitRemark(String photoPath) {
        // Saves notes and photoPath for the record's check-in time; a check-in time of 0 returns
        // before any request is made.
        int checkInTime = clockInRecord.getCheckInTime();
        if (checkInTime == 0) {
            return;
        }
        // Null or empty becomes "", so the request always carries a photoPath string.
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = "";
        }

        String notes = "";
        if (remarkEdit != null) {
            try {
                // Notes are trimmed; if reading the text fails, an empty note is sent.
                notes = remarkEdit.getText().toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("checkInTime", checkInTime);
        jsonObject.addProperty("notes", notes);
        jsonObject.addProperty("photoPath", photoPath);
        showMessageNoDismiss("正在保存，请稍后...");
        // Effectively final copies, so the success callback writes exactly the values that were
        // sent.
        String finalPhotoPath = photoPath;
        String finalNotes = notes;
        ApiClient.getApi().update180251(jsonObject)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Object::toString).subscribe(new BaseObserver<String>() {

                    @Override
                    public void onSuccess(String t) {
                        try {
                            JsonObject json = GsonUtils.parseJSON(t, JsonObject.class);
                            // status defaults to 0, so a response without a status counts as a
                            // save; any other status only hides the progress, leaving the screen
                            // open without showing the message.
                            int status = GsonUtils.getValue(json, "status", Integer.class, 0);
                            String message = GsonUtils.getValue(json, "message", String.class, "保存失败！");
                            String nodeId = GsonUtils.getValue(json, "nodeId", String.class, "");
                            if (status == 0) {
                                //成功
                                ToastUtils.show(message);
                                // The record is updated before initStatusBar, so the caller
                                // receives the saved photo path, notes and node id.
                                ClockInRecordBean bean = clockInRecord;
                                if (bean != null) {
                                    clockInRecord.setPhotoPath(finalPhotoPath);
                                    clockInRecord.setNotes(finalNotes);
                                    clockInRecord.setNodeId(nodeId);
                                }
                                initStatusBar();
                                // The result is set before finishing, so it reaches the caller.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dismissProgress();
                        }
                    }

                    @Override
                    public void logError(String msg) {
                        dismissProgress();
                    }
                });
    }

    /**
     * Returns quietly when the button isn't set yet; the disabled state is shown at 40% opacity.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (confirmButton == null) {
            return;
        }
        if (enabled) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.4f);
        }
    }

    //上传压缩后的图片，每次上传列表中的第一张
    private void uploadFiles(final List<File> files) {
        // Uploads files one per call: it sends the first and, on success, calls itself with the
        // rest, so each later upload uses the unid the previous response stored. It works on a
        // copy, so the caller's list, such as compressedFiles, keeps all entries.
        try {
            List<File> fileList = new ArrayList<>();
            fileList.addAll(files);

            // An empty list returns before any request.
            if (fileList.size() <= 0) {
                return;
            }
            File photoFile = fileList.get(0);
            if (photoFile.exists()) {
                showMessageNoDismiss("上传中...");
                RequestBody equipFileBody = RequestBody.create(MultipartBody.FORM, photoFile);
                MultipartBody.Part equipPart = MultipartBody.Part.createFormData("img", photoFile.getName(), equipFileBody);
                // The key is the stored unid up to its first ';', or empty for a record with no
                // attachments yet.
                String key = this.unid;

                if (!TextUtils.isEmpty(key)) {
                    if (key.contains(";")) {
                        key = key.split(";")[0];
                    }
                }
                if (TextUtils.isEmpty(key)) {
                    key = "";
                }
                String userId = UserUtils.getUserId(this);
                String userKey = UserUtils.getUserKey(this);
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");


                // User id, user key and the selected company id are each encrypted with the
                // embedded public key and Base64-encoded without line breaks; an empty value, or a
                // null result from encryption, is sent as an empty string.
                String enCodeUserId = "";
                if (!TextUtils.isEmpty(userId)) {
                    byte[] enCodeUserIdBytes = CryptoUtils.encryptByPublicKey(userId.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (enCodeUserIdBytes != null) {
                        enCodeUserId = Base64.encodeToString(enCodeUserIdBytes, Base64.NO_WRAP);
                    }
                }
                String enCodeUserKey = "";
                if (!TextUtils.isEmpty(userKey)) {
                    byte[] enCodeUserKeyBytes = CryptoUtils.encryptByPublicKey(userKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (enCodeUserKeyBytes != null) {
                        enCodeUserKey = Base64.encodeToString(enCodeUserKeyBytes, Base64.NO_WRAP);
                    }
                }
                String encodeCompanyId = "";
                if (!TextUtils.isEmpty(companyId)) {
                    byte[] enCodeCompanyId = CryptoUtils.encryptByPublicKey(companyId.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (enCodeCompanyId != null) {
                        encodeCompanyId = Base64.encodeToString(enCodeCompanyId, Base64.NO_WRAP);
                    }
                }
                // True when uploading under an existing unid; it decides whether the stored unid
                // may stand in for one missing from the response.
                final boolean finalIsEdit = !TextUtils.isEmpty(key);

                ApiClient.getApi()
                        .uploadAttachment("0", "", "0", "", key, "3", equipPart, encodeCompanyId, enCodeUserId, enCodeUserKey, "", "", "", "")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(Object::toString).subscribe(new BaseObserver<String>() {

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    JsonObject jsonObject = GsonUtils.parseJSON(t, JsonObject.class);

                                    int status = GsonUtils.getValue(jsonObject, "status", Integer.class, 0);
                                    String message = GsonUtils.getValue(jsonObject, "message", String.class, "上传图片失败！");
                                    String unid = GsonUtils.getValue(jsonObject, "unid", String.class, "");

                                    if (status == 0) {
                                        // Dropping the sent file from the copy lets the recursive
                                        // call send the next one.
                                        fileList.remove(photoFile);
                                        // When the response has no unid, the field value is only
                                        // used for an existing record. A new record with no unid
                                        // in the response ends as a failed upload.
                                        if (TextUtils.isEmpty(unid)) {
                                            if (finalIsEdit) {
                                                unid = ClockInRemarkActivity.this.unid;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(unid)) {
                                            // Stored before recursing, so the next file is
                                            // uploaded under the same unid.
                                            ClockInRemarkActivity.this.unid = unid;
                                            if (fileList.size() > 0) {
                                                uploadFiles(fileList);
                                            } else {
                                                dismissProgress();
                                                //保存考勤备注信息
                                                if (seqList != null && seqList.size() > 0) {
                                                    String seq = seqList.get(seqList.size() - 1);
                                                    LogUtils.log(className, "-------seq value :" + seq);
                                                    seqList.add(seq);

                                                } else {
                                                    seqList = new ArrayList<>();
                                                    seqList.add("0");
                                                }
                                                // The photo path is the unid plus ';seq' for every
                                                // loaded picture still listed, one part per picture:
                                                // two pictures loaded under seq 1 and one under seq
                                                // 2, on unid B, give B;1;1;2. With no loaded
                                                // pictures it is just the unid.
                                                if (uploadedPictures != null && uploadedPictures.size() > 0) {
                                                    String seqSuffix = "";
                                                    for (PictureBean bean : uploadedPictures) {
                                                        String seq = bean.getSeq();
                                                        if (TextUtils.isEmpty(seq)) {
                                                            continue;
                                                        }
                                                        seqSuffix += ";";
                                                        seqSuffix += seq;
                                                    }
                                                    submitRemark(unid + seqSuffix);
                                                } else {
                                                    submitRemark(unid);
                                                }
                                            }
                                        } else {
                                            ToastUtils.show("上传图片失败！");
                                            dismissProgress();
                                        }
                                    } else {
                                        // A non-zero status shows the server's message, or the
                                        // default failure text when the message is missing, and
                                        // stops the chain; files not yet sent are not retried.
                                        ToastUtils.show(message);
                                        dismissProgress();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("上传图片失败！");

                                    dismissProgress();
                                }
                            }

                            @Override
                            public void logError(String msg) {
                                ToastUtils.show("上传图片失败！");
                                dismissProgress();
                            }
                        });
            } else {
                // A missing file stops the chain with a prompt to pick again.
                ToastUtils.show("图片不存在，请重新选择");
                dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //单张图片上传
    private void uploadFile(File photoFile, String formId, String fieldId, String pictureKey, final boolean refresh) {
        // Uploads one file with a caller-given form id, field id and picture key, leaving the
        // response to ClockInRemarkUploadCallback along with the refresh flag. A missing file
        // sends nothing and shows nothing.
        try {
            String enCodeCompanyId = "";
            if (photoFile.exists()) {
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, photoFile);
                final MultipartBody.Part part = MultipartBody.Part.createFormData("img", photoFile.getName(), requestFile);
                String userId = UserUtils.getUserId(this);
                String userKey = UserUtils.getUserKey(this);
                String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
                //加密信息
                String enCodeUserId = "";
                if (!TextUtils.isEmpty(userId)) {
                    byte[] enCodeUserIdBytes = CryptoUtils.encryptByPublicKey(userId.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (enCodeUserIdBytes != null) {
                        enCodeUserId = Base64.encodeToString(enCodeUserIdBytes, Base64.NO_WRAP);
                    }
                }
                String enCodeUserKey = "";
                if (!TextUtils.isEmpty(userKey)) {
                    byte[] enCodeUserKeyBytes = CryptoUtils.encryptByPublicKey(userKey.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (enCodeUserKeyBytes != null) {
                        enCodeUserKey = Base64.encodeToString(enCodeUserKeyBytes, Base64.NO_WRAP);
                    }
                }

                // The company id is encrypted like the user fields; when it is empty, an empty
                // string is sent.
                if (!TextUtils.isEmpty(companyId)) {
                    byte[] enCodeCompanyIdBytes = CryptoUtils.encryptByPublicKey(companyId.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB");
                    if (enCodeCompanyIdBytes != null) {
                        enCodeCompanyId = Base64.encodeToString(enCodeCompanyIdBytes, Base64.NO_WRAP);
                    }
                }
                // Runs on the io scheduler with the callback on the main thread, as the other
                // requests here do.
                ApiClient.getApi()
                        .uploadAttachment(formId, "", fieldId, "", pictureKey, "3", part, enCodeCompanyId, enCodeUserId, enCodeUserKey, "", "", "", "")
                        .retryWhen(new AutoReconnector(3, 3000))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ClockInRemarkUploadCallback(this, refresh));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
