package com.yc.onbus.erp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.AppVersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Shows a document file: a report of a form's print link, or an attachment of a document.
 *
 * A report comes with is_report, report_name, report_formId, report_formType, report_id (the
 * report), report_type (its output format, e.g. pdf or xls), report_params (the names of the
 * report's parameters, split by ";" or ","), docCode and jsonObject (the row the report is for);
 * each parameter takes the row's value of that name (ignoring case; doccode falls back to
 * docCode), and the file is fetched with GET /printReport.do?m=download&formId&reportId
 * &parameter=<those values as a JSON object>&p=<format>. With report_refresh_pwd the user first
 * enters the report password, sent as the parameter "pwd".
 * An attachment comes with downLoadUrl (the server's file key), fileName and fileType, and is
 * fetched with GET attachment/downLoadAttachment.do?filePath=<downLoadUrl>.
 *
 * The file is stored under the app's files ("onBus_file") as docFile and shown by its type:
 * pictures and PDF pages in a scroll view, text and HTML in a web view, video in a video view,
 * audio with a play button; other types offer to open the file with another app. A reply that is
 * JSON instead of a file is the server's message and is shown. Share (with can_share), save to
 * the album, refresh and print act on docFile; printing uses the PrinterShare app, which is
 * installed from the app's assets when missing or out of date.
 */
public class DocActivity extends BaseActivity {
    static final String PRINT_PACKAGE = "com.dynamixsoftware.printershare";

    File docFile;
    boolean isReport;
    private boolean canShare;
    private String title;
    private String fileName;
    private String fileType;
    private String downLoadUrl;
    private String docCode;
    private String rowJson;
    private String reportFormId;
    private String reportFormType;
    private String reportId;
    private String reportFormat;
    private String reportParams;
    private boolean askPassword;
    private String password = "";
    /** Print once the PrinterShare installer has returned (set by installPrintApk). */
    boolean printAfterInstall;
    private boolean loading;

    private TextView statusText;
    private ScrollView pageScroll;
    private LinearLayout pageContainer;
    private WebView webView;
    private VideoView videoView;
    private LinearLayout fileLayout;
    private TextView fileNameText;
    TextView playButton;
    MediaPlayer mediaPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doc;
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        isReport = intent.getBooleanExtra("is_report", false) || intent.hasExtra("report_id");
        canShare = intent.getBooleanExtra("can_share", false);
        fileName = intent.getStringExtra("fileName");
        fileType = intent.getStringExtra("fileType");
        downLoadUrl = intent.getStringExtra("downLoadUrl");
        docCode = intent.getStringExtra("docCode");
        rowJson = intent.getStringExtra("jsonObject");
        reportFormId = intent.getStringExtra("report_formId");
        reportFormType = intent.getStringExtra("report_formType");
        reportId = intent.getStringExtra("report_id");
        reportFormat = intent.getStringExtra("report_type");
        reportParams = intent.getStringExtra("report_params");
        askPassword = intent.getBooleanExtra("report_refresh_pwd", false);
        title = isReport ? intent.getStringExtra("report_name") : fileName;
        if (TextUtils.isEmpty(title)) {
            title = isReport ? "报表" : "文件";
        }
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.doc_title)).setText(title);
        findViewById(R.id.doc_back).setOnClickListener(new DocBackClickListener(this));
        findViewById(R.id.doc_refresh).setOnClickListener(new DocRefreshClickListener(this));
        statusText = findViewById(R.id.doc_status);
        pageScroll = findViewById(R.id.doc_scroll);
        pageContainer = findViewById(R.id.doc_pages);
        webView = findViewById(R.id.doc_web_view);
        videoView = findViewById(R.id.doc_video_view);
        fileLayout = findViewById(R.id.doc_file_layout);
        fileNameText = findViewById(R.id.doc_file_name);
        playButton = findViewById(R.id.doc_play);
        playButton.setOnClickListener(new DocPlayClickListener(this));
        findViewById(R.id.doc_open_with).setOnClickListener(new DocOpenWithClickListener(this));
        View share = findViewById(R.id.doc_share);
        share.setVisibility(canShare ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new DocShareClickListener(this));
        findViewById(R.id.doc_save).setOnClickListener(new OpenFileClickListener(this));
        View print = findViewById(R.id.doc_print);
        print.setVisibility(isReport ? View.VISIBLE : View.GONE);
        print.setOnClickListener(new PrintPluginClickAction(this));
        if (askPassword) {
            askPassword();
        } else {
            loadDocument(true);
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
        // This screen has no form fields.
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
        // This screen has no form fields.
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (printAfterInstall && AppVersionUtil.isAppInstalled(this, PRINT_PACKAGE)) {
            printAfterInstall = false;
            startPrint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            onPlayEnd();
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------------------------------
    // Loading

    /** Asks for the report password, then loads the report. */
    void askPassword() {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入报表密码");
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", new DocPasswordListener(this, input))
                .setNegativeButton("取消", new DocPasswordListener(this, null))
                .show();
    }

    void onPasswordEntered(String text) {
        password = text == null ? "" : text;
        loadDocument(false);
    }

    /**
     * Shows the document. With useCache a file fetched before for the same document is shown
     * again; otherwise (refresh) it is fetched anew.
     */
    void loadDocument(boolean useCache) {
        if (loading) {
            return;
        }
        File target = targetFile();
        if (useCache && target != null && target.exists() && target.length() > 0) {
            onDocumentLoaded(target);
            return;
        }
        Observable<ResponseBody> request;
        if (isReport) {
            if (TextUtils.isEmpty(reportId)) {
                onDocumentFailed("报表参数不完整");
                return;
            }
            request = ApiClient.getApi().downloadReport("download", reportFormId, reportId, reportParameter(), reportFormat);
        } else {
            if (TextUtils.isEmpty(downLoadUrl)) {
                onDocumentFailed("文件地址为空");
                return;
            }
            request = ApiClient.getApi().downLoadAttachment(downLoadUrl);
        }
        if (target == null) {
            onDocumentFailed("无法保存文件");
            return;
        }
        loading = true;
        showStatus("加载中...");
        request.subscribeOn(Schedulers.io())
                .map(new DocFileWriter(target))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DocDownloadObserver(this));
    }

    void onDocumentLoaded(File file) {
        loading = false;
        docFile = file;
        showDocument(file);
    }

    void onDocumentFailed(String message) {
        loading = false;
        showStatus(TextUtils.isEmpty(message) ? "加载失败，请点击刷新重试" : message);
    }

    /**
     * The report's parameters as a JSON object: each name of report_params with the row's value of
     * that name; doccode falls back to docCode; the password, when asked, as "pwd".
     */
    String reportParameter() {
        JsonObject row = null;
        if (!TextUtils.isEmpty(rowJson)) {
            JsonElement element = JsonUtils.parse(rowJson);
            if (element != null && element.isJsonObject()) {
                row = element.getAsJsonObject();
            }
        }
        JsonObject parameter = new JsonObject();
        if (!TextUtils.isEmpty(reportParams)) {
            for (String name : reportParams.split("[;,]")) {
                name = name.trim();
                if (name.startsWith("@") || name.startsWith("&")) {
                    name = name.replace("@", "").replace("&", "");
                }
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String value = valueIgnoreCase(row, name);
                if (TextUtils.isEmpty(value) && name.equalsIgnoreCase("doccode") && docCode != null) {
                    value = docCode;
                }
                parameter.addProperty(name, value);
            }
        }
        if (!parameter.has("doccode") && !TextUtils.isEmpty(docCode)) {
            parameter.addProperty("doccode", docCode);
        }
        if (askPassword) {
            parameter.addProperty("pwd", password);
        }
        return parameter.toString();
    }

    private static String valueIgnoreCase(JsonObject row, String name) {
        if (row == null) {
            return "";
        }
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                JsonElement value = entry.getValue();
                if (value == null || value.isJsonNull()) {
                    return "";
                }
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return "";
    }

    /** Where the document is stored: files/onBus_file/<name>.<extension>. */
    File targetFile() {
        File dir = getExternalFilesDir("onBus_file");
        if (dir == null) {
            dir = new File(getFilesDir(), "onBus_file");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name;
        if (isReport) {
            name = title + "_" + (docCode == null ? "" : docCode) + "_" + reportId;
            String extension = TextUtils.isEmpty(reportFormat) ? "pdf" : reportFormat;
            name = name + "." + extension.toLowerCase(Locale.ROOT);
        } else if (!TextUtils.isEmpty(fileName)) {
            name = fileName;
            if (!name.contains(".") && downLoadUrl != null && downLoadUrl.contains("_0_")) {
                name = name + "." + downLoadUrl.substring(downLoadUrl.lastIndexOf("_0_") + 3);
            }
        } else {
            // the key ends with _0_<type>, e.g. U1@p@2_C_0_pdf
            String key = downLoadUrl == null ? "file" : downLoadUrl;
            int index = key.lastIndexOf("_0_");
            name = index >= 0 ? key.substring(0, index) + "." + key.substring(index + 3) : key;
        }
        return new File(dir, name.replaceAll("[\\\\/:*?\"<>|@]", "_"));
    }

    // ---------------------------------------------------------------------------------------
    // Showing

    private void showStatus(String text) {
        hideContent();
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(text);
    }

    private void hideContent() {
        releasePlayer();
        pageScroll.setVisibility(View.GONE);
        pageContainer.removeAllViews();
        webView.setVisibility(View.GONE);
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        fileLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    /** The lower-case extension of the file name, "" when it has none. */
    static String extensionOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String mimeTypeOf(File file) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(file));
        return mime == null ? "*/*" : mime;
    }

    void showDocument(File file) {
        hideContent();
        statusText.setVisibility(View.GONE);
        String extension = extensionOf(file);
        String type = fileType == null ? "" : fileType.toLowerCase(Locale.ROOT);
        try {
            if ("image".equals(type) || extension.matches("jpg|jpeg|png|gif|bmp|webp")) {
                showImage(file);
            } else if (extension.equals("pdf")) {
                showPdf(file);
            } else if (extension.matches("txt|htm|html|xml|json|csv|log")) {
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setAllowFileAccess(true);
                webView.loadUrl(Uri.fromFile(file).toString());
            } else if ("video".equals(type) || extension.matches("mp4|3gp|mkv|webm|mov|avi")) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setMediaController(new MediaController(this));
                videoView.setOnCompletionListener(new DocPlayerCompletionListener(this));
                videoView.setOnErrorListener(new DocErrorListener(this));
                videoView.setVideoPath(file.getAbsolutePath());
                videoView.start();
            } else if ("audio".equals(type) || extension.matches("mp3|wav|amr|aac|m4a|ogg")) {
                showFile(file);
                playButton.setVisibility(View.VISIBLE);
                playButton.setText("播放");
            } else {
                showFile(file);
            }
        } catch (Exception | LinkageError | OutOfMemoryError e) {
            // A platform that lacks what the viewer calls (the PDF renderer's file handles under
            // a JVM host), or a document too large for memory, shows the file to open with
            // another app, as a failed view does.
            e.printStackTrace();
            pageContainer.removeAllViews();
            showFile(file);
        }
    }

    private void showFile(File file) {
        fileLayout.setVisibility(View.VISIBLE);
        fileNameText.setText(file.getName());
    }

    private void showImage(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int width = getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            showFile(file);
            return;
        }
        addPage(bitmap);
        pageScroll.setVisibility(View.VISIBLE);
    }

    /** Renders every page of the PDF at screen width, one under the other. */
    private void showPdf(File file) throws IOException {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(descriptor);
        try {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap;
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    page.close();
                    throw e;
                }
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                addPage(bitmap);
            }
        } finally {
            renderer.close();
            descriptor.close();
        }
        pageScroll.setVisibility(View.VISIBLE);
    }

    private void addPage(Bitmap bitmap) {
        ImageView page = new ImageView(this);
        page.setAdjustViewBounds(true);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageBitmap(bitmap);
        pageContainer.addView(page, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ---------------------------------------------------------------------------------------
    // Audio

    /** Plays the audio file, or stops it when it plays. */
    void togglePlay() {
        if (mediaPlayer != null) {
            releasePlayer();
            onPlayEnd();
            return;
        }
        if (docFile == null) {
            showMessage("文件尚未加载成功，请重试");
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new DocPlayerCompletionListener(this));
            mediaPlayer.setOnErrorListener(new DocErrorListener(this));
            mediaPlayer.setDataSource(docFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            playButton.setText("停止");
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            showMessage("无法播放该文件");
        }
    }

    /** Playback ended (finished or failed): the player is let go and the button offers to play. */
    void onPlayEnd() {
        releasePlayer();
        if (playButton != null) {
            playButton.setText("播放");
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Share, open, print

    /**
     * A content Uri of the file for other apps (through the app's file provider,
     * <package>.fileprovider); a file Uri when the app declares none.
     */
    Uri shareUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    void shareDocument() {
        if (docFile == null) {
            showMessage("文件尚未加载成功，请重试");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeTypeOf(docFile));
        intent.putExtra(Intent.EXTRA_STREAM, shareUri(docFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, "分享"));
        } catch (ActivityNotFoundException e) {
            showMessage("没有可以分享的应用");
        }
    }

    void openWithOtherApp() {
        if (docFile == null) {
            showMessage("文件尚未加载成功，请重试");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(shareUri(docFile), mimeTypeOf(docFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, "打开方式"));
        } catch (ActivityNotFoundException e) {
            showMessage("没有可以打开该文件的应用");
        }
    }

    /** The version name of the installed PrinterShare app; "" when it is not installed. */
    String getPrintApkVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(PRINT_PACKAGE, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Hands the document to PrinterShare. */
    void startPrint() {
        if (docFile == null) {
            showMessage("文件尚未加载成功，请重试");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PRINT_PACKAGE);
        intent.setDataAndType(shareUri(docFile), mimeTypeOf(docFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage("打印插件无法打开该文件");
        }
    }

    /** Asks whether to install the print plug-in; confirming installs it (see installPrintApk). */
    void showInstallDialog(String message, boolean printAfter) {
        showMessageWithButtons(message, false, "确定", new PrintInstallConfirmListener(this, printAfter), true, "取消", null);
    }

    /**
     * Copies the PrinterShare installer from the assets and starts the system installer; with
     * printAfter the document is printed when the user comes back with the app installed.
     */
    void installPrintApk(boolean printAfter) {
        printAfterInstall = printAfter;
        new Thread(new DownloadApkRunnable(this, printAfter)).start();
    }

    /** Writes a downloaded body to the target file; a JSON body is the server's message and fails. */
    static final class DocFileWriter implements Function<ResponseBody, File> {
        private final File target;

        DocFileWriter(File target) {
            this.target = target;
        }

        @Override
        public File apply(ResponseBody body) throws Exception {
            try {
                MediaType type = body.contentType();
                if (type != null && type.subtype() != null && type.subtype().toLowerCase(Locale.ROOT).contains("json")) {
                    throw new IOException(messageOf(body.string()));
                }
                File temp = new File(target.getParentFile(), target.getName() + ".part");
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (temp.length() == 0) {
                    temp.delete();
                    throw new IOException("文件为空");
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("无法保存文件");
                }
                return target;
            } finally {
                body.close();
            }
        }

        static String messageOf(String text) {
            JsonElement element = JsonUtils.parse(text);
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("msg")) {
                JsonElement msg = element.getAsJsonObject().get("msg");
                return msg.isJsonPrimitive() ? msg.getAsString() : msg.toString();
            }
            return text;
        }
    }
}
