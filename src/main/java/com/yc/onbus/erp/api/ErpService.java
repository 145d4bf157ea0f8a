/*
 * Declares the app's HTTP calls to the ERP server as a Retrofit interface. Each method maps to one
 * endpoint path, turns its arguments into a JSON body, form fields, query parameters or multipart
 * parts, and turns the reply into an RxJava Observable of a Gson tree, a map, a list or a raw
 * stream. The Retrofit instance that creates the interface supplies the base URL, the converters
 * and the call adapter. Nothing is sent until a caller subscribes to the returned Observable. Most
 * methods attach static x-app-type and x-app-version headers, and several share one path, such as
 * gtGrid.do, webmenu.do and printReport.do, differing only in the parameters they send.
 */
package com.yc.onbus.erp.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.ChatOnlineBean;
import com.yc.onbus.erp.bean.ProcessBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface ErpService {

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/lujn/post120330.do")
    Observable<JsonElement> postLujn120330(@Body JsonArray array);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/updateRef.do")
    Observable<JsonElement> updateRef(@Body JsonObject jsonObject);

    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.9.2.0"})
    @POST("qr/searchProduct.do")
    Observable<JsonElement> searchProduct(@Body JsonObject jsonObject);

    /**
     * Unlike searchProduct above, this list declares no Content-Type, so the body's media type is
     * whatever the configured converter reports.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("qr/qrScan.do")
    Observable<JsonElement> qrScan(@Body JsonObject jsonObject);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("mutual/getTraces.do")
    Observable<JsonElement> getTraces(@Body JsonObject jsonObject);

    /**
     * The attendance save posts to a root-relative /attend path, like the other attendance calls
     * in this interface.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/attend/saveAttendance.do")
    Observable<JsonElement> saveAttendance(@Body JsonObject jsonObject);

    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/remind/setDeskTop.do")
    Observable<JsonElement> setDeskTop(@Body JsonObject jsonObject);

    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/qr/ScanSerialNumberOut.do")
    Observable<JsonElement> scanSerialNumberOut(@Body JsonObject jsonObject);

    /**
     * The path has no leading slash, so it lands under the base URL's path together with
     * app/v2/forminitvalues.do and app/v2/formData.do.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("app/v2/dysql31.do")
    Observable<JsonElement> runDysql31(@Body JsonObject jsonObject);

    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/help/FirstPage.do")
    Observable<JsonElement> fetchHelpFirstPage(@Body JsonObject jsonObject);

    @GET("/attend/get180210.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getAttendance180210();

    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/mutual/save110203.do")
    Observable<JsonElement> saveMutual110203(@Body JsonObject jsonObject);

    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("get22ParamInfo.do")
    Observable<JsonElement> getFormParamInfo(@Field("formid") String formid);

    /**
     * Mixes a URL parameter with a JSON body. For example, action "add" yields
     * /attend/save180210.do?action=add with the object as the body. A null action drops the query
     * pair entirely.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/attend/save180210.do")
    Observable<JsonElement> save180210(@Query("action") String action, @Body JsonObject jsonObject);

    /**
     * Both fields go to the same endpoint as autoLoginByToken. Because Retrofit skips null fields,
     * autoLogin(t, null) sends exactly token=t, the same body autoLoginByToken(t) produces.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("autoLoginV2.do")
    Observable<JsonElement> autoLogin(@Field("token") String code, @Field("refresh") String refresh);

    /**
     * Query values are percent-encoded as they are appended. A searchTxt of "a b" goes out as
     * searchTxt=a%20b, and a null searchTxt is omitted.
     */
    @GET("/mutual/authList.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getAuthList(@Query("pageNumber") String pageNumber, @Query("action") String action, @Query("searchTxt") String searchTxt);

    /**
     * The doccode and formid keys here are the same ones getOnlineMessages and onlinemessages
     * send, but this call carries them as form fields instead of query pairs.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/addMsg.do")
    Observable<JsonElement> addMsg(@Field("doccode") String doccode, @Field("formid") String formid, @Field("msg") String msg, @Field("ruc") String ruc);

    /**
     * 考勤系统-过滤
     *
     * @return
     */
    @GET("/attend/filterUserListByOut.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> filterUserListByOut(@Query("date") String date, @Query("docCode") String docCode,
                                                @Query("reportTag") String reportTag, @Query("wCnum") String wCnum, @Query("cccodeList") String cccodeList);

    /**
     * Each of the six strings becomes its own query pair, with keys spelled exactly as annotated.
     * StatisID and StatisNames keep their capital letters in the URL.
     */
    @GET("gt38Grid.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getGt38Grid(@Query("m") String m, @Query("StatisID") String StatisID, @Query("StatisNames") String StatisNames,
                                        @Query("formIdHid") String formIdHid, @Query("where") String where, @Query("pos") String pos);

    /**
     * msgType and isfinshed are primitive ints, so they are always sent: 0 goes out as msgType=0.
     * Only the String parameters can be dropped by passing null.
     */
    @GET("/webmenu.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getWebMenuSearch(@Query("m") String m, @Query("formid") String formid, @Query("hrCode") String hrCode,
                                             @Query("userCode") String usercode, @Query("searchKey") String key, @Query("pageIndex") String pageIndex,
                                             @Query("msgType") int msgType, @Query("actionType") String actionType, @Query("isfinshed") int isfinshed);

    /**
     * Window and document options travel as query parameters, while the grid payload is JSON text
     * in the single form field _gt_json. The reply must parse as a JSON object because the return
     * type is JsonObject. A JSON array reply would make the Observable end in an error.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonObject> postGridSave(@Query("m") String m, @Query("formID") String formID,
                                        @Query("winType") String winType, @Query("doccode") String doccode, @Query("cancelProc") String cancelProc,
                                        @Query("canPric") String canPric, @Field("_gt_json") String json);

    /**
     * Uses the same gtGrid.do POST as postGridSave, but adds cancelisSave and revokeProc, drops
     * canPric and moves doccode to the end. Callers must pass arguments in this signature's order,
     * not postGridSave's.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonObject> postGridCancelSave(@Query("m") String m, @Query("formID") String formID,
                                              @Query("winType") String winType, @Query("cancelProc") String cancelProc,
                                              @Query("cancelisSave") String cancelisSave, @Query("revokeProc") String revokeProc,
                                              @Query("doccode") String doccode, @Field("_gt_json") String json);

    /**
     * Extends the cancel variant with DealAfterDocSave, placed between cancelisSave and
     * revokeProc. With eight String query parameters in a row, swapped arguments still compile and
     * only show up as wrong keys on the server.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonObject> postGridDealSave(@Query("m") String m, @Query("formID") String formID,
                                            @Query("winType") String winType, @Query("cancelProc") String cancelProc,
                                            @Query("cancelisSave") String cancelisSave, @Query("DealAfterDocSave") String DealAfterDocSave,
                                            @Query("revokeProc") String revokeProc,
                                            @Query("doccode") String doccode, @Field("_gt_json") String json);

    /**
     * Shares treeList.do with getTreeNodes but also sends query and accepts any JSON reply.
     * getTreeNodes requires the reply to be an object.
     */
    @GET("treeList.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getTreeList(@Query("filter") String filter, @Query("nodeid") String nodeid,
                                        @Query("depth") String depth, @Query("formid") String formid,
                                        @Query("orderby") String orderby, @Query("rid") String rid, @Query("treeformid") String treeformid,
                                        @Query("displayfield") String displayfield, @Query("info") String info, @Query("query") String query);

    /**
     * The delete is issued as a GET with all eleven values in the query string. usercode and
     * curUsercode are separate keys, so each has to be supplied on its own.
     */
    @GET("attachment/deleteAttachmentV2.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonObject> deleteAttachment(@Query("formid") String formid, @Query("fieldid") String fieldid, @Query("unid") String unid,
                                            @Query("seq") String seq, @Query("docstatus") String docstatus, @Query("ishd") String ishd,
                                            @Query("usercode") String usercode, @Query("type") String type, @Query("dbid") String dbid,
                                            @Query("curUsercode") String curUsercode, @Query("curUsername") String curUsername);

    /**
     * Posts grid data under the form field TGData instead of _gt_json. The server sees the request
     * as different from the save variants even though the path is the same.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonElement> postGridData(@Query("m") String m, @Query("formID") String formID,
                                         @Query("winType") String winType, @Query("formdatafilters") String formdatafilters,
                                         @Query("pageSize") String pageSize, @Query("picFild") String picFild,
                                         @Query("autopaging") String autopaging, @Query("flag") String flag,
                                         @Query("where") String where, @Query("tbCols") String tbCols,
                                         @Query("cp") String cp, @Field("TGData") String json);

    /**
     * 导出: _gt_json is {"Fields":[field ids], "Body":[[values of one row], ...]}; the reply's info
     * names the export file made of those rows, {fileName, filePath}, which downLoadAttachment
     * fetches by filePath.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonElement> exportGridData(@Query("m") String m, @Query("formID") String formID,
                                           @Query("winType") String winType, @Field("_gt_json") String json);

    @Multipart
    @POST("attachment/uploadAttachmentV2.do")
    Observable<JsonObject> uploadAttachment(@Query("formid") String formid, @Query("doccode") String doccode, @Query("fieldid") String fieldid,
                                            @Query("rowid") String rowid, @Query("uuid") String uuid, @Query("type") String type, @Part MultipartBody.Part file,
                                            @Query("dbid") String dbid, @Query("usercode") String usercode, @Query("username") String username,
                                            @Query("ishd") String ishd, @Query("is1") String is1, @Query("is8") String is8, @Query("is16") String is16);

    /**
     * Every map entry becomes a query pair, with non-String values converted to text, so Integer 3
     * goes out as "3". A null key or value in the map makes Retrofit throw instead of skipping the
     * entry.
     */
    @GET("shopping/getSkuParameterByMatCode.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getSkuParameterByMatCode(@QueryMap Map<String, Object> map);

    /**
     * The query map goes into the URL and the field map into the form body. A null value in either
     * map throws. The reply has to be a JSON array of objects to convert into this list type.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<List<Map<String, Object>>> postGridList(@QueryMap Map<String, Object> query, @FieldMap Map<String, Object> form);

    /**
     * As with uploadAttachment, no static headers are declared. The image part comes first, and
     * the identifying values go in the query string.
     */
    @Multipart
    @POST("api/upPortraitV2.do")
    Observable<JsonObject> uploadPortrait(@Part MultipartBody.Part part, @Query("dbid") String dbid, @Query("usercode") String usercode, @Query("username") String username);

    /**
     * The relative path resolves under the base URL, unlike getLujnMatGroups, whose root-relative
     * /lujn path does not.
     */
    @GET("qr/matGroups.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getMatGroups();

    /**
     * A JsonArray body like postLujn120330's, but with no Content-Type override, so the
     * converter's media type applies.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("app/v2/forminitvalues.do")
    Observable<JsonElement> getFormInitValues(@Body JsonArray array);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/attend/save180216.do")
    Observable<JsonElement> save180216(@Body JsonObject jsonobject);

    /**
     * tel is sent as a query parameter, and a null tel is omitted rather than sent empty.
     */
    @GET("qr/get170001ByTel.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getCustomerInfo(@Query("tel") String tel);

    /**
     * Produces the same request as getWebMenuByUNID: the same path, keys and reply type.
     */
    @GET("/webmenu.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getWebMenununid(@Query("m") String m, @Query("unid") String unid);

    @GET("/attend/userReportStatus.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getUserReportStatus(@Query("date") String date, @Query("docCode") String docCode,
                                                @Query("userCode") String userCode);

    @GET("/attend/filterListByUser.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getFilterListByUser(@Query("date") String date, @Query("docCode") String docCode,
                                                @Query("userCode") String userCode, @Query("actionTag") String actionTag);

    @GET("/attend/filterUserList.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getFilterUserList(@Query("date") String date, @Query("docCode") String docCode,
                                              @Query("reportTag") String reportTag, @Query("actionList") String actionList,
                                              @Query("cccodeList") String cccodeList);

    @GET("webmenu.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getWebMenuManage(@Query("m") String m, @Query("manage") String manage,
                                             @Query("menuid") String menuid, @Query("yumin") String yumin, @Query("userCode") String usercode,
                                             @Query("actionType") String actionType);

    /**
     * A gtGrid.do POST that adds hasGrid and trangroup to the query. The reply is read as a JSON
     * object.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonObject> postGridHasGrid(@Query("m") String m, @Query("formID") String formID,
                                           @Query("winType") String winType, @Query("hasGrid") String hasGrid,
                                           @Query("doccode") String doccode, @Query("trangroup") String trangroup,
                                           @Field("_gt_json") String json);

    @GET("treeList.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonObject> getTreeNodes(@Query("filter") String filter, @Query("nodeid") String nodeid,
                                        @Query("depth") String depth, @Query("formid") String formid,
                                        @Query("orderby") String orderby, @Query("rid") String rid,
                                        @Query("treeformid") String treeformid,
                                        @Query("displayfield") String displayfield, @Query("info") String info);

    /**
     * Like getSkuParameterByMatCode, the map becomes query pairs, and a null value in it throws
     * rather than being skipped.
     */
    @GET("api/sendSms.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> sendSms(@QueryMap Map<String, Object> map);

    /**
     * Takes the same two maps as postGridList, but the reply must be a single JSON object to
     * become a Map instead of a list.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<Map<String, Object>> postGridForm(@QueryMap Map<String, Object> query, @FieldMap Map<String, Object> form);

    @GET("/lujn/matGroups.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getLujnMatGroups();

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/list170001.do")
    Observable<JsonElement> getCustomerList(@Body JsonObject jsonObject);

    @GET("/mutual/getDepartmentInfo.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getDepartmentInfo(@Query("companyId") String companyId);

    /**
     * telephone and pwd travel in the form-encoded body, not in the URL.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("api/myCompany.do")
    Observable<JsonElement> getMyCompany(@Field("telephone") String telephone, @Field("pwd") String pwd);

    /**
     * The company data of param for 我的企业; the reply is the company list (a JSON array).
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("api/getCompanyData.do")
    Observable<JsonElement> getCompanyData(@Field("param") String param);

    /**
     * Sends dbId plus the old and new codes as query pairs. changeRef110302 has the same shape
     * under different key names.
     */
    @GET("/mutual/changeRef110203.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> changeRef110203(@Query("dbId") String dbId,
                                            @Query("oldCltCode") String oldCltCode,
                                            @Query("newCltCode") String newCltCode);

    /**
     * Overloaded with a seven-argument printReport on the same path, and Java picks the overload
     * by argument count. The Java parameter statisID is sent under the key StatisID.
     */
    @GET("/printReport.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> printReport(@Query("m") String m, @Query("formId") String formId,
                                        @Query("formType") String formType, @Query("doccode") String doccode, @Query("StatisID") String statisID);


    /**
     * Adds revokeProc and revokePric to the common gtGrid.do query. The payload is again in
     * _gt_json.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonObject> postGridRevoke(@Query("m") String m, @Query("formID") String formID,
                                          @Query("winType") String winType, @Query("doccode") String doccode,
                                          @Query("revokeProc") String revokeProc, @Query("revokePric") String revokePric,
                                          @Field("_gt_json") String json);

    /**
     * Every map entry becomes a form field, and a null value throws rather than being skipped.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("regUser.do")
    Observable<JsonElement> regUser(@FieldMap Map<String, Object> fieldMap);

    @GET("/versionHistory.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getVersionHistory();

    /**
     * Root-relative /lujn path. getProductList posts a similar body to the relative
     * qr/productList.do instead.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/lujn/productList.do")
    Observable<JsonElement> getLujnProductList(@Body JsonObject jsonObject);


    /**
     * The one-argument form sends the same request as the two-argument overload called with a null
     * targetFormid, because null query values are dropped.
     */
    @GET("qr/getRefFormIds.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getRefFormIds(@Query("refFormid") String refFormid);

    @GET("qr/getRefFormIds.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getRefFormIds(@Query("refFormid") String refFormid, @Query("targetFormid") String targetFormid);

    /**
     * The reply must be a JSON array to convert into a list of ProcessBean.
     */
    @GET("/webmenu.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<List<ProcessBean>> getProcessList(@Query("m") String m, @Query("doccode") String doccode, @Query("formid") String formid);

    @Streaming
    @GET("/printReport.do")
    Observable<ResponseBody> downloadReport(@Query("m") String m, @Query("formId") String formId,
                                            @Query("reportId") String reportId, @Query("parameter") String parameter,
                                            @Query("p") String p);

    /**
     * The seven-argument overload of printReport. It adds reportId, printFormat and parameter, and
     * drops StatisID.
     */
    @GET("/printReport.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> printReport(@Query("m") String m, @Query("formId") String formId, @Query("formType") String formType,
                                        @Query("reportId") String reportId, @Query("printFormat") String printFormat,
                                        @Query("doccode") String doccode, @Query("parameter") String parameter);

    @GET("/mutual/getCompanyInfo.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getCompanyInfo();

    /**
     * The help endpoints here, HelpMenu, FirstPage, helpQuestion and helpAnswer, all post a
     * JsonObject to root-relative /help paths.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/help/HelpMenu.do")
    Observable<JsonElement> fetchHelpMenu(@Body JsonObject jsonObject);

    @GET("/remind/deskTop.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getRemindDeskTop(@Query("userCode") String userCode);

    /**
     * formid and param are sent as form fields, and a null param is left out of the body.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("execProc.do")
    Observable<JsonElement> execProc(@Field("formid") String formid, @Field("param") String param);

    /**
     * 参照
     */
    @GET("gtGrid.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getRefer(@Query("m") String m, @Query("pageNumber") String pageNumber, @Query("_pop_json") String json);

    /**
     * Fetches with no parameters. saveQrCode and deleteQrCode use sibling paths under qr/.
     */
    @GET("qr/list112005.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getList112005();

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/abc/pay.do")
    Observable<JsonElement> payCode(@Body JsonObject jsonObject);

    /**
     * dbId is sent as a query pair, and the reply is accepted as any JSON element.
     */
    @GET("/mutual/getLogo.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getLogo(@Query("dbId") String dbId);

    /**
     * Sends _pop_json in the form body, where getRefer sends the same key in the query string.
     * setReferData and getSearchData produce the same request as this method.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonElement> postRefer(@Query("m") String m, @Field("_pop_json") String json);

    /**
     * Paging values are sent as strings: pageSize 20 and pageIndex 1 go out as
     * pageSize=20&pageIndex=1.
     */
    @GET("/lujn/get120330List.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getLujnSale(@Query("pageSize") String pageSize, @Query("pageIndex") String pageIndex,
                                        @Query("isPay") String isPay);

    @GET("/attend/openattend.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getOpenattend();

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/attend/update180251.do")
    Observable<JsonElement> update180251(@Body JsonObject jsonObject);

    /**
     * getFormSettingMap sends the same request. The only difference is that its reply must be a
     * JSON object read as a Map.
     */
    @GET("formSetting.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getFormSetting(@Query("formid") String formid);

    /**
     * Uses the same path as saveVendor110302Body, but as a GET with dbId and vndCode in the query
     * instead of a JSON body.
     */
    @GET("/mutual/save110302.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getSave110302(@Query("dbId") String dbId, @Query("vndCode") String vndCode);

    /**
     * All three values travel as query pairs, and any that is null is left out of the URL.
     */
    @GET("/mutual/unbind.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getUnbind(@Query("dbId") String dbId, @Query("code") String code, @Query("action") String action);

    @GET("/mutual/createQrCode.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getCreateQrCode();

    /**
     * The relative app/v2 path keeps this call under the base URL, and the JSON body's media type
     * comes from the converter.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("app/v2/formData.do")
    Observable<JsonElement> getFormData(@Body JsonObject jsonObject);

    /**
     * The reply must be a JSON object, which is converted into a Map.
     */
    @GET("api/CheckInvitationCode.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<Map<String, Object>> getInvitationCode(@Query("InvitationCode") String InvitationCode);

    /**
     * dateTime and userCode are query pairs on a GET with no body.
     */
    @GET("/attend/get180251List.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> get180251List(@Query("dateTime") String dateTime, @Query("userCode") String userCode);

    @GET("/printReport.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> printReportByDoccode(@Query("m") String m, @Query("formId") String formId, @Query("doccode") String doccode);

    @GET("/attend/get180216.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getAttendance180216();

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/getRefMatCodes.do")
    Observable<JsonElement> getRefMatCodes(@Body JsonObject jsonObject);

    /**
     * idList is one string query value. Several ids have to be joined into it before the call,
     * because Retrofit sends a String as a single pair.
     */
    @GET("qr/delCart.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getDelCart(@Query("idList") String idList);

    @GET("links.do?")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getLinks(@Query("m") String m, @Query("oa_str") String oa_str);

    /**
     * All three values are query strings. key is a parameter name here, not a map key.
     */
    @GET("/getImageDir.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getImageDir(@Query("imageDir") String imageDir, @Query("pageIndex") String pageIndex, @Query("key") String key);

    @GET("/attend/get180210List.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> get180210List();

    /**
     * Relative counterpart to getLujnProductList. It takes a JsonObject body with a JSON
     * Content-Type.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/productList.do")
    Observable<JsonElement> getProductList(@Body JsonObject jsonObject);

    /**
     * 自动登录
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("autoLoginV2.do")
    Observable<JsonElement> autoLoginByToken(@Field("token") String token);

    /**
     * getReportBymonth takes the same date and docCode pair on its own path.
     */
    @GET("/attend/reportByday.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getReportByday(@Query("date") String date, @Query("docCode") String docCode);

    /**
     * The three values go in the URL even though the call saves data. A targetFormName with spaces
     * or non-ASCII text is percent-encoded.
     */
    @GET("qr/save112005.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> saveQrCode(@Query("qrCode") String qrCode, @Query("targetFormId") String targetFormId,
                                       @Query("targetFormName") String targetFormName);

    @GET("/attend/get180217.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getAttendance180217();

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/help/helpQuestion.do")
    Observable<JsonElement> helpQuestion(@Body JsonObject jsonObject);

    /**
     * The Java parameter id is sent under the query key unid.
     */
    @GET("/remind/isRead.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getRemindIsRead(@Query("unid") String id);

    @GET("/remind/panelData.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getPanelData(@Query("userCode") String userCode, @Query("formId") String formId);

    /**
     * Unlike save180210, this POST declares no Content-Type, so the converter's media type applies
     * to the body.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/attend/save180217.do")
    Observable<JsonElement> save180217(@Body JsonObject jsonObject);

    @GET("qr/del112005.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> deleteQrCode(@Query("docCode") String docCode);

    /**
     * vndName filters and pageNumber pages the list. get110203List has the same shape using
     * cltName.
     */
    @GET("/mutual/get110302List.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getVendorList(@Query("vndName") String vndName, @Query("pageNumber") String pageNumber);

    @GET("/mutual/changeRef110302.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> changeRef110302(@Query("dbId") String dbId,
                                            @Query("oldVndCode") String oldVndCode,
                                            @Query("newVndCode") String newVndCode);

    /**
     * Posts the vendor data as a JSON body to the path getSave110302 calls with a GET.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/mutual/save110302.do")
    Observable<JsonElement> saveVendor110302Body(@Body JsonObject jsonObject);

    /**
     * 查询订单状态
     *
     * @param code
     * @return
     */
    @GET("abc/queryOrder.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> queryOrder(@Query("orderNo") String code);

    /**
     * _pop_json carries JSON text in the URL, so it is percent-encoded: {"a":1} goes out as
     * %7B%22a%22%3A1%7D.
     */
    @GET("gtGrid.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getGridData(@Query("m") String m, @Query("_pop_json") String popJson);

    /**
     * The key is docCode with a capital C, while most gtGrid.do methods send doccode. The server
     * receives them as different parameters.
     */
    @GET("gtGrid.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonObject> getFormDocCode(@Query("m") String m, @Query("formid") String formid,
                                          @Query("docCode") String docCode);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/qr/showSerialNumberInfo.do")
    Observable<JsonElement> showSerialNumberInfo(@Body JsonObject jsonObject);

    /**
     * The delete is a GET with docCode in the query string.
     */
    @GET("/attend/delete180210.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> delete180210(@Query("docCode") String docCode);

    /**
     * The Java parameter isRef is sent under the full key isRelatingMaterialWhenNewCustomer.
     */
    @GET("qr/qrScanType.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getQrScanTypeByMutual(@Query("type") String type, @Query("isRelatingMaterialWhenNewCustomer") String isRef);

    @GET("/attend/userReportBymonth.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getUserReport(@Query("date") String date, @Query("docCode") String docCode,
                                          @Query("userCode") String userCode);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/addCart.do")
    Observable<JsonElement> addCart(@Body JsonObject jsonObject);

    /**
     * Streams the file at filePath, the value exportGridData's reply gives. The caller must read
     * and close the ResponseBody, and no static headers are declared.
     */
    @Streaming
    @GET("attachment/downLoadAttachment.do")
    Observable<ResponseBody> downLoadAttachment(@Query("filePath") String filePath);

    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonElement> setReferData(@Query("m") String m, @Field("_pop_json") String tgData);

    /**
     * docstatus goes into the URL while doccode and formid go into the form body.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("panDelete.do")
    Observable<JsonElement> panDelete(@Query("docstatus") String docstatus, @Field("doccode") String doccode, @Field("formid") String formid);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/qr/ScanSerialNumberIn.do")
    Observable<JsonElement> scanSerialNumberIn(@Body JsonObject jsonObject);

    @GET("existsFormid.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> existsFormid(@Query("formid") String formid);

    /**
     * Posts formid and doccode as form fields. getOnlineMessages reads messages with the same pair
     * as query parameters.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("/onlinemessages.do")
    Observable<JsonElement> onlinemessages(@Field("formid") String formid, @Field("doccode") String doccode);

    /**
     * getFormInfoMap posts the same body to the same path and reads the reply as a Map instead of
     * a JsonObject.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("forminfo.do")
    Observable<JsonObject> getFormInfo(@Body JsonObject jsonobject);

    @GET("qr/product.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> getProduct(@Query("matCode") String matCode);

    @GET("/mutual/get110203List.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> get110203List(@Query("cltName") String cltName, @Query("pageNumber") String pageNumber);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("forminfo.do")
    Observable<Map<String, Object>> getFormInfoMap(@Body JsonObject jsonobject);

    /**
     * The Java parameter is named formid but is sent as the form field pant.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("attachment/getAttachmentList.do")
    Observable<JsonElement> getAttachmentList(@Field("pant") String formid);

    @GET("/webmenu.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getWebMenuByUNID(@Query("m") String m, @Query("unid") String unid);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/updateCart.do")
    Observable<JsonElement> updateCart(@Body JsonObject jsonObject);

    @GET("formSetting.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<Map<String, Object>> getFormSettingMap(@Query("formid") String formid);

    /**
     * Sends the same request as postRefer, with _pop_json as a form field.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("gtGrid.do")
    Observable<JsonElement> getSearchData(@Query("m") String m, @Field("_pop_json") String popJson);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/createPost.do")
    Observable<JsonElement> createPost(@Body JsonObject jsonObject);

    /**
     * The session id is passed as a query parameter named JSESSIONID, not as a cookie.
     */
    @GET("logout.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> logout(@Query("JSESSIONID") String jsession);

    @GET("/attend/reportBymonth.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getReportBymonth(@Query("date") String date, @Query("docCode") String docCode);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/postCarts.do")
    Observable<JsonElement> postCarts(@Body JsonObject jsonObject);

    /**
     * docCode is sent as a query pair. A null value drops it, giving a bare qr/cartList.do.
     */
    @GET("qr/cartList.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> cartList(@Query("docCode") String docCode);

    /**
     * The reply must be a JSON array to convert into the ChatOnlineBean list.
     */
    @GET("/getMsg.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<List<ChatOnlineBean>> getOnlineMessages(@Query("doccode") String docCode, @Query("formid") String formid);

    /**
     * Root-relative /abc path, like payCode. queryOrder instead uses the relative
     * abc/queryOrder.do.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/abc/payByQrCode.do")
    Observable<JsonElement> payByQrCode(@Body JsonObject jsonObject);

    @GET("qr/showQrCode.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> showQrCode(@Query("qrCode") String qrCode);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("getFunLinksV2.do")
    Observable<JsonElement> getFunLinks(@Body JsonObject jsonObject);

    /**
     * The Java parameter code is sent under the query key cltCode.
     */
    @GET("qr/get170001.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    Observable<JsonElement> get170001(@Query("cltCode") String code);

    /**
     * The only list that declares a charset in its Content-Type. The reply must be a JSON object.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json;charset=utf-8"})
    @POST("api/forgotPwd.do")
    Observable<JsonObject> updatePassword(@Body JsonObject jsonObject);

    /**
     * Sends only m, so the value the caller passes determines what webmenu.do returns.
     */
    @GET("/webmenu.do")
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    Observable<JsonElement> getWebMenu(@Query("m") String m);

    /**
     * Posts the full JsonObject, while updateClientField sends a single field as form values.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("qr/save170001.do")
    Observable<JsonElement> save170001(@Body JsonObject jsonObject);

    /**
     * Saves one field of a client: step names the change, reqKey and value the field and its new
     * value. The reply is {state, msg}; state 0 is saved.
     */
    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0"})
    @POST("qr/updateClientField.do")
    Observable<JsonElement> updateClientField(@Field("step") String step, @Field("reqKey") String reqKey, @Field("value") String value);

    /**
     * Same root-relative /help path style and JSON body handling as helpQuestion.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.9.2.0", "Content-Type:application/json"})
    @POST("/help/helpAnswer.do")
    Observable<JsonElement> helpAnswer(@Body JsonObject jsonObject);
}
