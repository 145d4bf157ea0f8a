package com.yc.onbus.erp;

import static com.yc.onbus.erp.AppDriver.launch;
import static com.yc.onbus.erp.AppDriver.screen;
import static com.yc.onbus.erp.AppDriver.tap;
import static com.yc.onbus.erp.AppDriver.tapText;
import static com.yc.onbus.erp.AppDriver.texts;
import static com.yc.onbus.erp.AppDriver.waitUntil;
import static com.yc.onbus.erp.DocumentTestSupport.retype;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yc.onbus.erp.tools.filepicker.FilePickerActivity;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.PhotoActivity;
import com.yc.onbus.erp.ui.activity.PhotoPagerActivity;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType05Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType17Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType497DetailActivityNew;
import com.yc.onbus.erp.ui.activity.windows.FormType497ListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubs.server.FormHandlers;

/**
 * Documents opened, edited and saved as a user does, the server then holding the values:
 * a type-05 sales order (its head, then a line, after an empty required field was refused with
 * the app's message), a type-497 quotation (its main part, then a line from the line editor, which
 * refuses an empty required field) and then confirmed, and the attachments of a delivery document: two files uploaded
 * one after the other and listed, the file opened, one deleted, a photo in the picture field, and
 * the picture opened once the document is confirmed. The tiles of the attachment grid are
 * pictures with no word: they are tapped by their place in the grid (a file's, then the add tile
 * last).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentEditSaveTest {

    private DocumentTestSupport support;

    @Before
    public void logIn() throws Exception {
        support = DocumentTestSupport.loggedIn();
    }

    @After
    public void stopServer() {
        if (support != null) {
            support.stop();
        }
    }

    @Test
    public void aSalesOrderIsSavedLineAndHead() {
        FormType05Activity order = FormTestSupport.openMenu(support.main, "销售管理", "销售订单", FormType05Activity.class);
        assertTrue("the order shows its head and lines", waitUntil(() -> texts(screen(order)).containsAll(
                java.util.Arrays.asList("SO20240001", "常规订单", "螺纹钢", "水泥"))));

        FormTypeDetailActivity line = AppDriver.tapToOpen(order, "螺纹钢", FormTypeDetailActivity.class);
        assertTrue(waitUntil(() -> texts(screen(line)).contains("10")));
        retype(screen(line), "10", "15");
        assertTrue(tapText(screen(line), "保存"));
        assertTrue("the server holds the line", waitUntil(() -> "15".equals(line("SO20240001-1").get("qty").getAsString())));
        assertEquals("20", line("SO20240001-2").get("qty").getAsString());

        FormTypeDetailActivity head = AppDriver.tapToOpen(order, "常规订单", FormTypeDetailActivity.class);
        assertTrue(waitUntil(() -> texts(screen(head)).contains("C001")));
        EditText client = retype(screen(head), "C001", "");
        assertTrue(tapText(screen(head), "保存"));
        assertEquals("【客户编码】尚未填写", ShadowToast.getTextOfLatestToast());
        assertEquals("C001", row("110101", "doccode", "SO20240001").get("cltcode").getAsString());

        client.setText("C002");
        retype(screen(head), "常规订单", "加急订单");
        DocumentTestSupport.pauseBetweenTaps();
        assertTrue(tapText(screen(head), "保存"));
        assertTrue("the server holds the head", waitUntil(() -> "加急订单".equals(row("110101", "doccode", "SO20240001").get("memo").getAsString())));
        assertEquals("C002", row("110101", "doccode", "SO20240001").get("cltcode").getAsString());
        assertEquals("15", line("SO20240001-1").get("qty").getAsString());

        // 新增明细 opens an empty line, which is stored with the order.
        assertTrue(tapText(screen(order), "新增明细"));
        FormTypeDetailActivity added = launch(FormTypeDetailActivity.class, AppDriver.nextStarted(order));
        assertTrue(waitUntil(() -> texts(screen(added)).contains("商品名称")));
        assertTrue("no values of another line", java.util.Collections.disjoint(texts(screen(added)), java.util.Arrays.asList("螺纹钢", "15")));
        DocumentTestSupport.type(screen(added), "商品名称", "钢管");
        DocumentTestSupport.type(screen(added), "数量", "7");
        assertTrue(tapText(screen(added), "保存"));
        assertTrue("the server holds the new line", waitUntil(() -> line("SO20240001-3") != null));
        assertEquals("钢管", line("SO20240001-3").get("matname").getAsString());
        assertEquals("SO20240001", line("SO20240001-3").get("doccode").getAsString());
    }

    @Test
    public void aFormulaFieldShowsItsValueAfterAnEdit() {
        FormType17Activity list = FormTestSupport.openMenu(support.main, "采购管理", "采购入库单", FormType17Activity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains("RK20250301001")));
        FormTypeDetailActivity receipt = AppDriver.tapToOpen(list, "RK20250301001", FormTypeDetailActivity.class);
        // 供货单位 (control type 31) shows the name that its query (dysql31.do) finds for the code.
        assertTrue(waitUntil(() -> texts(screen(receipt)).containsAll(java.util.Arrays.asList("金额", "北方建材集团"))));
        // 金额 is 数量 × 单价 (its formula "!amount qty price *"): leaving an edited field computes it.
        DocumentTestSupport.type(screen(receipt), "数量", "3");
        DocumentTestSupport.type(screen(receipt), "单价", "20.5");
        DocumentTestSupport.field(screen(receipt), "备注").requestFocus();
        assertTrue("the computed value shows", waitUntil(() ->
                "61.5".contentEquals(DocumentTestSupport.field(screen(receipt), "金额").getText())));
        assertTrue(tapText(screen(receipt), "保存"));
        assertTrue("the server holds it", waitUntil(() -> "61.5".equals(row("110105", "doccode", "RK20250301001").get("amount").getAsString())));
    }

    /** 客户资料 → 打印 → 报价单: the quotation list, once it shows BJ20240001. */
    private FormType497ListActivity quotations() {
        FormType01Activity customers = FormTestSupport.openMenu(support.main, "销售管理", "客户资料", FormType01Activity.class);
        assertTrue(waitUntil(() -> texts(screen(customers)).contains("华东贸易有限公司")));
        FormType497ListActivity list = FormTestSupport.openLink(customers, "打印", "报价单", FormType497ListActivity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains("BJ20240001")));
        return list;
    }

    @Test
    public void aQuotationFormulaShowsItsValue() {
        FormType497ListActivity list = quotations();
        FormType497DetailActivityNew quotation = AppDriver.tapToOpen(list, "BJ20240001", FormType497DetailActivityNew.class);
        assertTrue(waitUntil(() -> texts(screen(quotation)).contains("华南五金商行")));
        // 客户名称 is its formula's query (dysql31.do) for the 客户编码: leaving the edited code computes it.
        DocumentTestSupport.type(screen(quotation), "客户编码*", "C001");
        DocumentTestSupport.field(screen(quotation), "备注").requestFocus();
        assertTrue("the computed value shows", waitUntil(() ->
                "华东贸易有限公司".contentEquals(DocumentTestSupport.field(screen(quotation), "客户名称").getText())));
    }

    @Test
    public void aNewDocumentIsSavedWithItsCode() {
        FormType17Activity list = FormTestSupport.openMenu(support.main, "采购管理", "采购入库单", FormType17Activity.class);
        assertTrue(waitUntil(() -> texts(screen(list)).contains("RK20250301001")));
        assertTrue(tapText(screen(list), "新增"));
        FormTypeDetailActivity receipt = launch(FormTypeDetailActivity.class, AppDriver.nextStarted(list));
        assertTrue(waitUntil(() -> texts(screen(receipt)).contains("备注")));
        DocumentTestSupport.type(screen(receipt), "备注", "新入库单");
        assertTrue(tapText(screen(receipt), "保存"));
        // The server gives the document the form's next code; the screen goes on with it.
        assertTrue("the server holds the document", waitUntil(() -> row("110105", "doccode", "RK20250301002") != null));
        assertEquals("新入库单", row("110105", "doccode", "RK20250301002").get("memo").getAsString());
        assertTrue(waitUntil(() -> texts(screen(receipt)).contains("RK20250301002")));
    }

    @Test
    public void aQuotationIsSavedWithItsLine() {
        FormType497ListActivity list = quotations();
        FormType497DetailActivityNew quotation = AppDriver.tapToOpen(list, "BJ20240001", FormType497DetailActivityNew.class);
        assertTrue("main part and lines shown", waitUntil(() -> texts(screen(quotation)).containsAll(
                java.util.Arrays.asList("首次报价", "螺纹钢"))));
        View add = quotation.findViewById(R.id.layout_bottom_add);
        assertTrue("no 新增明细 without its handler", add.getVisibility() != View.VISIBLE || add.hasOnClickListeners());

        EditText client = retype(screen(quotation), "C002", "");
        assertTrue(tapText(screen(quotation), "保存"));
        assertEquals("【客户编码】尚未填写", ShadowToast.getTextOfLatestToast());
        client.setText("C002");
        retype(screen(quotation), "首次报价", "二次报价");
        DocumentTestSupport.pauseBetweenTaps();
        assertTrue(tapText(screen(quotation), "保存"));
        assertTrue("the server holds the main part", waitUntil(() -> "二次报价".equals(row("110151", "doccode", "BJ20240001").get("memo").getAsString())));
        // The screen loads the saved document again (its parts anew) before the user goes on.
        assertTrue(waitUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()) && AppDriver.latestDialog() == null));
        DocumentTestSupport.settle();

        // The line editor is the document screen of the line, with the quotation's rights.
        assertTrue(tapText(screen(quotation), "螺纹钢"));
        Intent toEditor = AppDriver.nextStarted(quotation);
        assertEquals(FormTypeDetailActivity.class.getName(), toEditor.getComponent().getClassName());
        FormTypeDetailActivity editor = launch(FormTypeDetailActivity.class, toEditor);
        assertTrue(waitUntil(() -> texts(screen(editor)).contains("4000")));
        EditText goods = retype(screen(editor), "螺纹钢", "");
        assertTrue(tapText(screen(editor), "保存"));
        assertEquals("【商品名称】尚未填写", ShadowToast.getTextOfLatestToast());
        assertTrue("no refusal of the right to save", AppDriver.latestDialog() == null
                || AppDriver.findText(AppDriver.dialogView(AppDriver.latestDialog()), "当前用户没有保存权限！") == null);
        goods.setText("盘螺");
        DocumentTestSupport.pauseBetweenTaps();
        assertTrue(tapText(screen(editor), "保存"));
        assertTrue(editor.isFinishing());
        shadowOf(quotation).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(waitUntil(() -> texts(screen(quotation)).contains("盘螺")));
        assertTrue(tapText(screen(quotation), "保存"));
        assertTrue("the server holds the line", waitUntil(() -> "盘螺".equals(row("110152", "rowid", "BJ20240001-1").get("matname").getAsString())));
        assertTrue(waitUntil(() -> AppDriver.latestDialog() == null));
        DocumentTestSupport.settle();

        // 确认 passes the same check and confirms the saved quotation.
        assertTrue(tapText(screen(quotation), "确认"));
        assertTrue("the server holds the confirmed quotation", waitUntil(() ->
                row("110151", "doccode", "BJ20240001").get("docstatus").getAsInt() == 1));
    }

    @Test
    public void aQuotationTakesANewLineAndANewQuotationIsStored() {
        FormType497ListActivity list = quotations();
        // 新增 opens an empty quotation, with no code of another.
        assertTrue(tapText(screen(list), "新增"));
        FormType497DetailActivityNew empty = launch(FormType497DetailActivityNew.class, AppDriver.nextStarted(list));
        assertTrue(waitUntil(() -> texts(screen(empty)).contains("客户编码*")));
        DocumentTestSupport.settle();
        assertFalse("no code of another quotation", texts(screen(empty)).contains("BJ20240001"));
        FormType497DetailActivityNew quotation = AppDriver.tapToOpen(list, "BJ20240001", FormType497DetailActivityNew.class);
        assertTrue(waitUntil(() -> texts(screen(quotation)).containsAll(java.util.Arrays.asList("首次报价", "螺纹钢"))));

        // 新增明细 of the 明细 part opens an empty line; saved with the quotation, it is a line of it.
        AppDriver.tapTab(quotation, "明细");
        addLine(quotation, "钢管", "3500");
        assertTrue(tapText(screen(quotation), "保存"));
        assertTrue("the server holds the new line", waitUntil(() -> row("110152", "rowid", "BJ20240001-2") != null));
        assertEquals("钢管", row("110152", "rowid", "BJ20240001-2").get("matname").getAsString());
        assertNull("the main part keeps its own fields", row("110151", "doccode", "BJ20240001").get("matname"));
        assertTrue(waitUntil(() -> AppDriver.latestDialog() == null));
        DocumentTestSupport.settle();

        // 删除 on the 螺纹钢 row takes the line from the list; saved, it goes and its quotation stays.
        View gone = AppDriver.findText(detailPart(quotation), "螺纹钢");
        while (AppDriver.findText(gone, "删除") == null) {
            gone = (View) gone.getParent();
        }
        assertTrue(tapText(gone, "删除"));
        assertTrue(tapText(AppDriver.dialogView(DocumentTestSupport.shownDialog()), "确定"));
        assertTrue(waitUntil(() -> !texts(detailPart(quotation)).contains("螺纹钢")));
        DocumentTestSupport.pauseBetweenTaps();
        assertTrue(tapText(screen(quotation), "保存"));
        assertTrue("the server no longer holds the line", waitUntil(() -> row("110152", "rowid", "BJ20240001-1") == null));
        assertNotNull("the quotation stays", row("110151", "doccode", "BJ20240001"));
        assertNotNull(row("110152", "rowid", "BJ20240001-2"));
        assertTrue(waitUntil(() -> AppDriver.latestDialog() == null));
        DocumentTestSupport.settle();

        // 新单 opens an empty quotation; saved with two new lines, it is stored with the form's next
        // code, and its lines with rowids of that code.
        assertTrue(tapText(screen(quotation), "新单"));
        FormType497DetailActivityNew fresh = launch(FormType497DetailActivityNew.class, AppDriver.nextStarted(quotation));
        assertTrue(waitUntil(() -> texts(screen(fresh)).contains("客户编码*")));
        DocumentTestSupport.type(screen(fresh), "客户编码*", "C001");
        DocumentTestSupport.type(screen(fresh), "备注", "新报价");
        AppDriver.tapTab(fresh, "明细");
        addLine(fresh, "角钢", "2800");
        addLine(fresh, "钢管", "3600");
        assertTrue(tapText(screen(fresh), "保存"));
        assertTrue("the server holds the new quotation", waitUntil(() -> row("110151", "doccode", "BJ20240002") != null));
        assertEquals("新报价", row("110151", "doccode", "BJ20240002").get("memo").getAsString());
        assertEquals("角钢", row("110152", "rowid", "BJ20240002-1").get("matname").getAsString());
        assertEquals("钢管", row("110152", "rowid", "BJ20240002-2").get("matname").getAsString());
        assertTrue(waitUntil(() -> texts(screen(fresh)).contains("BJ20240002")));
    }

    @Test
    public void attachmentsAndAPhotoOfADocument() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(storage.isDirectory() || storage.mkdirs());
        byte[] pdf = "%PDF-1.4 发货规格".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(storage, "spec.pdf").toPath(), pdf);
        File photo = new File(storage, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FormTypeDetailActivity document = support.openDocument();
        // The customer field is a pick-list (m=dy): its code shows as the customer's name.
        assertTrue(waitUntil(() -> texts(screen(document)).contains("华东贸易有限公司")));

        // Two files, each picked and uploaded on its own, are both listed.
        pickFile(document, "spec.pdf");
        assertTrue("the file is listed", waitUntil(() -> tiles(document).getAdapter().getItemCount() == 2));
        pickFile(document, "photo.png");
        assertTrue("both files are listed", waitUntil(() -> tiles(document).getAdapter().getItemCount() == 3));
        assertNull("no upload progress left", AppDriver.latestDialog());
        assertEquals(2, attachments().size());

        // The file opens in the document viewer with its bytes; then it is deleted.
        tap(tiles(document).getChildAt(0));
        DocActivity viewer = FormTestSupport.tapToOpen(document, menu().getContentView(), "查看", DocActivity.class);
        File opened = new File(viewer.getExternalFilesDir("onBus_file"), "spec.pdf");
        assertTrue("the file is shown", waitUntil(() -> opened.exists() && texts(screen(viewer)).contains("用其他应用打开")));
        assertArrayEquals(pdf, Files.readAllBytes(opened.toPath()));
        tap(tiles(document).getChildAt(0));
        assertTrue(tapText(menu().getContentView(), "删除"));
        assertTrue("one file is left", waitUntil(() -> tiles(document).getAdapter().getItemCount() == 2));
        assertEquals(1, attachments().size());

        // The picture field takes a photo from the gallery.
        pickPhoto(document, photo);
        assertTrue("the photo is on the server", waitUntil(() -> attachments().size() == 2));
        // The field lists its photo (getAttachmentList.do) once it is bound with the upload id
        // and shows it in place of the upload sign; a tap then offers its menu.
        assertTrue("the field shows the photo", waitUntil(() -> showsPhoto(screen(document))));
        assertTrue(AppDriver.tapImage(pictureRow(document), "添加图片"));
        assertNull("no second upload offered", AppDriver.latestDialog());
        // The menu's 查看 shows the photo.
        assertTrue(tapText(menu().getContentView(), "查看"));
        Intent photoView = AppDriver.nextStarted(document);
        assertEquals(PhotoActivity.class.getName(), photoView.getComponent().getClassName());
        assertTrue(photoView.getStringExtra("imgUrl").contains(attachments().get(1).getAsJsonObject().get("unid").getAsString()));

        assertTrue(tapText(screen(document), "保存"));
        assertTrue("the document holds the upload ids", waitUntil(() -> !support.serverRow().get("files").getAsString().isEmpty()
                && !support.serverRow().get("photo").getAsString().isEmpty()));
        // Opened again, the document shows the stored photo, and still does after its window's
        // own layout passes: the row is not dropped there and bound anew at the next layout
        // (each bind asks its list again and puts the upload sign back).
        FormTypeDetailActivity reopened = support.openDocument();
        assertTrue("the saved photo shows", waitUntil(() -> showsPhoto(screen(reopened))));
        DocumentTestSupport.settle();
        assertTrue("and stays", showsPhoto(reopened.getWindow().getDecorView()));

        // 删除 in its menu deletes it (删除成功); another photo is then added, saved and shown.
        assertTrue(AppDriver.tapImage(pictureRow(reopened), "添加图片"));
        assertTrue(tapText(menu().getContentView(), "删除"));
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && attachments().size() == 1));
        pickPhoto(reopened, photo);
        assertTrue(waitUntil(() -> attachments().size() == 2 && showsPhoto(screen(reopened))));
        assertTrue(tapText(screen(reopened), "保存"));
        assertTrue(waitUntil(() -> attachments().get(1).getAsJsonObject().get("unid").equals(support.serverRow().get("photo"))));
        assertTrue("the new photo shows", waitUntil(() -> showsPhoto(screen(support.openDocument()))));

        // Once confirmed the document is read-only: a tap on the listed picture pages through it.
        assertTrue(tapText(screen(document), "确认"));
        assertTrue(waitUntil(() -> support.serverRow().get("docstatus").getAsInt() == 1));
        assertTrue(waitUntil(() -> !tiles(document).getAdapter().getClass().getName().isEmpty() && tiles(document).getAdapter().getItemCount() == 1));
        tap(tiles(document).getChildAt(0));
        Intent pager = AppDriver.nextStarted(document);
        assertNotNull("the picture opens", pager);
        PhotoPagerActivity pages = launch(PhotoPagerActivity.class, pager);
        assertTrue(texts(screen(pages)).contains("1/1"));
    }

    /** Adds a line with 新增明细 of the 明细 part: the line editor filled and saved. */
    private static void addLine(FormType497DetailActivityNew document, String name, String price) {
        DocumentTestSupport.pauseBetweenTaps();
        assertTrue(tapText(detailPart(document), "新增明细"));
        Intent toLine = AppDriver.nextStarted(document);
        FormTypeDetailActivity line = launch(FormTypeDetailActivity.class, toLine);
        assertTrue(waitUntil(() -> texts(screen(line)).contains("商品名称*")));
        DocumentTestSupport.type(screen(line), "商品名称*", name);
        DocumentTestSupport.type(screen(line), "单价", price);
        assertTrue(tapText(screen(line), "保存"));
        shadowOf(document).receiveResult(toLine, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        assertTrue(waitUntil(() -> texts(screen(document)).contains(name)));
    }

    /** The page of the 明细 part of a 497 document. */
    private static View detailPart(FormType497DetailActivityNew document) {
        for (androidx.fragment.app.Fragment part : document.getSupportFragmentManager().getFragments()) {
            if (part instanceof com.yc.onbus.erp.ui.activity.windows.FormDetailFragment) {
                return part.getView();
            }
        }
        throw new AssertionError("no 明细 part");
    }

    /** Picks one file with the attachment field's add tile and the file picker, as a user does. */
    private void pickFile(FormTypeDetailActivity document, String name) {
        RecyclerView grid = tiles(document);
        tap(grid.getChildAt(grid.getChildCount() - 1));
        assertTrue(tapText(AppDriver.dialogView(DocumentTestSupport.shownDialog()), "文件"));
        ShadowActivity.IntentForResult request = shadowOf(document).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        FilePickerActivity picker = launch(FilePickerActivity.class, request.intent);
        DocumentTestSupport.tapListRow(screen(picker), name);
        assertTrue(tapText(screen(picker), "确定(1/5)"));
        shadowOf(document).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Adds a photo to the field 照片 from the gallery (a device screen: its answer is the path). */
    private static void pickPhoto(FormTypeDetailActivity document, File photo) {
        assertTrue(AppDriver.tapImage(pictureRow(document), "添加图片"));
        assertTrue(tapText(AppDriver.dialogView(DocumentTestSupport.shownDialog()), "图片"));
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setMimeType("image/png");
        shadowOf(document).receiveResult(shadowOf(document).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** The tiles of the attachment field 附件 (its files, then the add tile while editable). */
    private static RecyclerView tiles(FormTypeDetailActivity document) {
        ViewGroup row = (ViewGroup) AppDriver.findText(screen(document), "附件").getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) row.getChildAt(i);
            }
        }
        throw new AssertionError("no tiles under 附件");
    }

    /** The row of the field 照片 (bound anew when the field changes). */
    private static ViewGroup pictureRow(FormTypeDetailActivity document) {
        return (ViewGroup) AppDriver.findText(screen(document), "照片").getParent();
    }

    /** Whether the field 照片 under root shows a picture in place of its upload sign. */
    private static boolean showsPhoto(View root) {
        View caption = AppDriver.findText(root, "照片");
        android.graphics.drawable.Drawable shown = caption == null ? null
                : ((android.widget.ImageView) ((View) caption.getParent()).findViewById(R.id.fc_iv_add_picture)).getDrawable();
        return shown != null && shadowOf(shown).getCreatedFromResId() != R.drawable.fc_bulk_data_upload;
    }

    private static PopupWindow menu() {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a menu is shown", menu);
        return menu;
    }

    private JsonArray attachments() {
        return support.documents.attachments(support.companyId, DocumentTestSupport.FORM_ID, DocumentTestSupport.DOC_CODE);
    }

    /** The row of the form that the server holds with this value (null if none). */
    private JsonObject row(String formId, String key, String value) {
        for (com.google.gson.JsonElement row : FormHandlers.of(support.server).rows(support.companyId, formId)) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The line of the sales orders that the server holds with this rowid (null if none). */
    private JsonObject line(String rowId) {
        for (com.google.gson.JsonElement line : FormHandlers.of(support.server).lines(support.companyId, "110101")) {
            if (rowId.equals(line.getAsJsonObject().get("rowid").getAsString())) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }
}
