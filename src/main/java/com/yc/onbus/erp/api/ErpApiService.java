/*
 * Declares, for Retrofit, the HTTP endpoints the Android client calls on the ERP server: login,
 * menus, forms and grids, attachments, messaging, printing, QR codes, carts, attendance and help.
 * Retrofit turns each abstract method into one request. The verb annotation picks method and path,
 * @Query and @QueryMap fill the URL, and @Field and @FieldMap fill a form-encoded body. @Body is
 * serialized by the configured converter and @Part adds multipart sections. Each method returns an
 * RxJava Observable that sends its request when subscribed and emits the converted response.
 * Methods share only the Retrofit instance's base URL, client and converters, and the interface
 * imposes no call order.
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

public interface ErpApiService {

    /**
     * Sends a JSON payment request; the Content-Type declared here overrides the media type the
     * converter would give the serialized body. The leading slash resolves the path from the host
     * root and drops any path in the base URL. With a base path of /erp/, the request goes to
     * /abc/pay.do, not /erp/abc/pay.do.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/abc/pay.do")
    Observable<JsonElement> pay(@Body JsonObject body);

    /**
     * Same headers and root-anchored path style as pay, but targets the QR-code payment endpoint.
     * The JsonObject is sent whole, so the caller builds every field of the request before
     * calling.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/abc/payByQrCode.do")
    Observable<JsonElement> payByQrCode(@Body JsonObject body);

    /**
     * Looks up an order by orderNo in the query string. Unlike pay and payByQrCode, the path has
     * no leading slash, so it resolves under the base URL's path. With a base path of /erp/ it
     * becomes /erp/abc/queryOrder.do, while pay goes to /abc/pay.do. A null orderNo drops the
     * parameter from the URL instead of sending an empty value.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("abc/queryOrder.do")
    Observable<JsonElement> queryOrder(@Query(value = "orderNo") String orderNo);

    /**
     * 退出登录
     *
     * @param jsessionId
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("logout.do")
    Observable<JsonElement> logout(@Query(value = "JSESSIONID") String jsessionId);

    /**
     * 自动登录
     * @param token
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @FormUrlEncoded
    @POST("autoLoginV2.do")
    Observable<JsonElement> autoLoginByToken(@Field("token") String token);

    /**
     * 根据token自动登录
     * @param token
     * @param refresh
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @FormUrlEncoded
    @POST("autoLoginV2.do")
    Observable<JsonElement> autoLogin(@Field("token") String token,@Field("refresh") String refresh);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("getFunLinksV2.do")
    Observable<JsonElement> getFunLinks(@Body JsonObject map);

    /**
     * 主页菜单
     *
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/webmenu.do")
    Observable<JsonElement> getWebMenu(@Query(value = "m") String m);


    /**
     * 动态菜单
     * @param m
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("webmenu.do")
    Observable<JsonElement> getManageMenu(@Query(value = "m") String m, @Query(value = "manage") String manage, @Query(value = "menuid") String menuid,
                                          @Query(value = "yumin") String yumin, @Query(value = "userCode") String userCode, @Query(value = "actionType") String actionType);

    /**
     * 获取网页菜单详情
     *
     * @param m
     * @param unid
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/webmenu.do")
    Observable<JsonElement> getWebMenuDetail(@Query(value = "m") String m, @Query(value = "unid") String unid);

    /**
     * 主页或菜单-获取webForm详情
     * @param m
     * @param formId
     * @param pageIndex
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/webmenu.do")
    Observable<JsonArray> getWebMenuForm(@Query(value = "m") String m, @Query(value = "formid") String formId, @Query(value = "hrCode") String hrCode,
                                         @Query(value = "userCode") String userCode, @Query(value = "searchKey") String searchKey, @Query(value = "pageIndex") String pageIndex,
                                         @Query(value = "msgType") int msgType, @Query(value = "actionType") String actionType, @Query(value = "isfinshed") int isfinshed);

    /**
     * 取消单据
     *
     * @param m
     * @param formId
     * @param winName
     * @param docCode
     * @param cancelProc
     * @param canPric
     * @param _gt_json
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonObject> submitCancelProc(@Query("m") String m, @Query("formID") String formId, @Query("winType") String winName,
                                            @Query("doccode") String docCode, @Query("cancelProc") String cancelProc,
                                            @Query("canPric") String canPric, @Field("_gt_json") String _gt_json);

    /**
     * 撤销单据
     *
     * @param module
     * @param formID
     * @param winType
     * @param cancelProc
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonObject> submitRevokeProc(@Query("m") String module, @Query("formID") String formID, @Query("winType") String winType,
                                            @Query("cancelProc") String cancelProc, @Query("cancelisSave") String cancelisSave,
                                            @Query("revokeProc") String revokeProc, @Query("doccode") String doccode,
                                            @Field("_gt_json") String _gt_json);

    /**
     * 提交保留
     *
     * @param module
     * @param formID
     * @param winType
     * @param cancelProc
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonObject> submitDealAfterSave(@Query("m") String module, @Query("formID") String formID, @Query("winType") String winType,
                                               @Query("cancelProc") String cancelProc, @Query("cancelisSave") String cancelisSave,
                                               @Query("DealAfterDocSave") String DealAfterDocSave,
                                               @Query("revokeProc") String revokeProc, @Query("doccode") String doccode,
                                               @Field("_gt_json") String _gt_json);

    /**
     * 是否存在动态设置
     *
     * @param formId
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("existsFormid.do")
    Observable<JsonElement> existsFormid(@Query(value = "formid") String formId);

    /**
     * 获取模组信息
     *
     * @param formid
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("formSetting.do")
    Observable<JsonElement> getFormSetting(@Query(value = "formid") String formid);


    /**
     * 模组信息
     * @param formid
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("formSetting.do")
    Observable<Map<String,Object>> getFormSettingMap(@Query(value = "formid") String formid);

    /**
     * 获取表单详情
     *
     * @param map
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("app/v2/formData.do")
    Observable<JsonElement> getFormData(@Body JsonObject map);

    /**
     * 删除单据
     *
     * @param delstoped
     * @param doccode
     * @param caformid
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("panDelete.do")
    @FormUrlEncoded
    Observable<JsonElement> deletePan(@Query(value = "docstatus") String delstoped,
                                      @Field(value = "doccode") String doccode,
                                      @Field(value = "formid") String caformid);


    /**
     * 获取附件列表
     *
     * @param pant
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("attachment/getAttachmentList.do")
    @FormUrlEncoded
    Observable<JsonElement> getAttachmentList(@Field(value = "pant") String pant);

    /**
     * 调用服务器函数
     *
     * @param function
     * @param param
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("execProc.do")
    @FormUrlEncoded
    Observable<JsonElement> execProc(@Field(value = "formid") String function, @Field("param") String param);

    /**
     * 图片视频下载
     *
     * @param filePath
     * @return
     */
    @GET("attachment/downLoadAttachment.do")
    @Streaming
    Observable<ResponseBody> downloadAttachment(@Query(value = "filePath") String filePath);


    /**
     * 获取_pop_json数据
     *
     * @param module
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("gtGrid.do")
    Observable<JsonElement> getPopJson(@Query(value = "m") String module, @Query(value = "_pop_json") String json);

    /**
     * 获取表单详情
     *
     * @param module
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("gtGrid.do")
    Observable<JsonObject> getGridDoc(@Query(value = "m") String module, @Query(value = "formid") String formId, @Query(value = "docCode") String docCode);

    /**
     * 提交json
     *
     * @param module
     * @param jsonString
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonElement> postPopJson(@Query(value = "m") String module, @Field(value = "_pop_json") String jsonString);

    /**
     * 保存json
     *
     * @param module
     * @param jsonString
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonElement> savePopJson(@Query(value = "m") String module, @Field(value = "_pop_json") String jsonString);

    /**
     * 表单初始化
     *
     * @param map
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("forminfo.do")
    Observable<JsonObject> getFormInfo(@Body JsonObject map);

    /**
     * 表单初始化获取Map
     * @param map
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("forminfo.do")
    Observable<Map<String, Object>> getFormInfoMap(@Body JsonObject map);

    /**
     * 表单初始化
     *
     * @param array
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("app/v2/forminitvalues.do")
    Observable<JsonElement> getFormInitValues(@Body JsonArray array);

    /**
     * 下拉框查询
     *
     * @param module
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("gtGrid.do")
    Observable<JsonElement> getPopData(@Query(value = "m") String module, @Query(value = "pageNumber") String pageNumber, @Query(value = "_pop_json") String map);

    /**
     * 注册用户
     *
     * @param map
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("regUser.do")
    @FormUrlEncoded
    Observable<JsonElement> registerUser(@FieldMap Map<String, Object> map);

    /**
     * 普通grid数据获取
     *
     * @param map
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<List<Map<String, Object>>> queryGridList(@QueryMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * 提交有grid单据
     *
     * @param module
     * @param formID
     * @param winType
     * @param winType1
     * @param doccode
     * @param trangroup
     * @param _gt_json
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonObject> submitHasGrid(@Query(value = "m") String module, @Query(value = "formID") String formID,
                                         @Query(value = "winType") String winType,
                                         @Query(value = "hasGrid") String winType1, @Query(value = "doccode") String doccode,
                                         @Query(value = "trangroup") String trangroup, @Field(value = "_gt_json") String _gt_json);

    /**
     * 普通grid数据获取
     *
     * @param map
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonElement> queryGridData(@Query(value = "m") String map,
                                          @Query(value = "formID") String formID, @Query(value = "winType") String winType,
                                          @Query(value = "formdatafilters") String formdatafilters, @Query(value = "pageSize") String pageSize,
                                          @Query(value = "picFild") String picFild, @Query(value = "autopaging") String autopaging,
                                          @Query(value = "flag") String flag, @Query(value = "where") String where,
                                          @Query(value = "tbCols") String tbCols, @Query(value = "cp") String cp,
                                          @Field(value = "TGData") String TGData);

    /**
     * 树形grid数据获取
     *
     * @param filter
     * @param nodeid
     * @param depth
     * @param formid
     * @param orderby
     * @param rid
     * @param treeformid
     * @param displayfield
     * @param info
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("treeList.do")
    Observable<JsonObject> getTreeNodes(@Query(value = "filter") String filter, @Query(value = "nodeid") String nodeid,
                                        @Query(value = "depth") String depth, @Query(value = "formid") String formid,
                                        @Query(value = "orderby") String orderby, @Query(value = "rid") String rid,
                                        @Query(value = "treeformid") String treeformid, @Query(value = "displayfield") String displayfield,
                                        @Query(value = "info") String info);

    /**
     * Calls the same treeList.do endpoint as getTreeNodes with one extra query parameter, query.
     * It returns a JsonElement, so the response may be an object or an array. The wire name info
     * is filled from the Java argument named unid, and the server sees only the wire name. Any
     * argument passed as null is left out of the URL.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("treeList.do")
    Observable<JsonElement> getTreeList(@Query(value = "filter") String filter, @Query(value = "nodeid") String nodeid,
                                        @Query(value = "depth") String depth,
                                        @Query(value = "formid") String formid,
                                        @Query(value = "orderby") String orderby,
                                        @Query(value = "rid") String rid,
                                        @Query(value = "treeformid") String treeformid,
                                        @Query(value = "displayfield") String displayfield,
                                        @Query(value = "info") String unid,
                                        @Query(value = "query") String query
    );


    /**
     * Deletes an attachment through a GET that carries eleven query parameters: form, field, unid,
     * seq, status, ishd, usercode, type and dbid values, plus the current user's code and name as
     * separate entries. Retrofit percent-encodes each value into the URL. A null argument omits
     * its parameter, so the server receives only the non-null ones.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("attachment/deleteAttachmentV2.do")
    Observable<JsonObject> deleteAttachment(@Query(value = "formid") String formId, @Query(value = "fieldid") String fieldid,
                                            @Query(value = "unid") String unid, @Query(value = "seq") String seq,
                                            @Query(value = "docstatus") String docstatus, @Query(value = "ishd") String ishd,
                                            @Query(value = "usercode") String usercode, @Query(value = "type") String type,
                                            @Query(value = "dbid") String dbid, @Query(value = "curUsercode") String curUsercode, @Query(value = "curUsername") String curUsername);


    /**
     * 发送验证码
     *
     * @param options
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("api/sendSms.do")
    Observable<JsonElement> sendSms(@QueryMap Map<String, Object> options);


    /**
     * 上传图片
     *
     * @param body
     * @param dbid
     * @param userCode
     * @param userName
     * @return
     */
    @POST("api/upPortraitV2.do")
    @Multipart
    Observable<JsonObject> uploadPortrait(@Part MultipartBody.Part body, @Query(value = "dbid") String dbid,
                                          @Query(value = "usercode") String userCode, @Query(value = "username") String userName);

    /**
     * 上传图片
     *
     * @param formId
     * @param docCode
     * @param fieldId
     * @param rowId
     * @param uuid
     * @param type
     * @param part
     * @return
     */
    @POST("attachment/uploadAttachmentV2.do")
    @Multipart
    Observable<JsonObject> uploadAttachment(@Query(value = "formid") String formId,
                                            @Query(value = "doccode") String docCode,
                                            @Query(value = "fieldid") String fieldId,
                                            @Query(value = "rowid") String rowId,
                                            @Query(value = "uuid") String uuid,
                                            @Query(value = "type") String type,
                                            @Part MultipartBody.Part part,
                                            @Query(value = "dbid") String dbid,
                                            @Query(value = "usercode") String userCode,
                                            @Query(value = "username") String userName,
                                            @Query(value = "ishd") String ishd,
                                            @Query(value = "is1") String is1,
                                            @Query(value = "is8") String is8,
                                            @Query(value = "is16") String is16);

    /**
     * 设置消息已读
     *
     * @param unid
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/remind/isRead.do")
    Observable<JsonElement> isRead(@Query(value = "unid") String unid);

    /**
     * 获取聊天消息
     *
     * @param doccode
     * @param formid
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/getMsg.do")
    Observable<List<ChatOnlineBean>> getMessages(@Query(value = "doccode") String doccode, @Query(value = "formid") String formid);

    /**
     * 发送消息
     *
     * @param doccode
     * @param formid
     * @param msg
     * @param ruc
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/addMsg.do")
    @FormUrlEncoded
    Observable<JsonElement> addMsg(@Field(value = "doccode") String doccode, @Field("formid") String formid, @Field("msg") String msg, @Field("ruc") String ruc);

    /**
     * 响应发送消息
     *
     * @param formid
     * @param doccode
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/onlinemessages.do")
    @FormUrlEncoded
    Observable<JsonElement> postOnlineMessages(@Field("formid") String formid, @Field(value = "doccode") String doccode);

    /**
     * 获取桌面
     *
     * @param userCode
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/remind/deskTop.do")
    Observable<JsonElement> getDeskTop(@Query(value = "userCode") String userCode);

    /**
     * 获取模板
     *
     * @param userCode
     * @param formId
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/remind/panelData.do")
    Observable<JsonElement> getPanelData(@Query(value = "userCode") String userCode, @Query(value = "formId") String formId);


    /**
     * 验证码登陆
     *
     * @param key 手机号
     * @param pwd 验证码
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @FormUrlEncoded
    @POST("api/myCompany.do")
    Observable<JsonElement> loginMyCompany(@Field(value = "telephone") String key, @Field(value = "pwd") String pwd);

    /**
     * 帮助问题
     *
     * @param body 列表
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/help/HelpMenu.do")
    Observable<JsonElement> getHelpMenu(@Body JsonObject body);


    /**
     * 帮助问题
     *
     * @param body 列表
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/help/helpQuestion.do")
    Observable<JsonElement> postHelpQuestion(@Body JsonObject body);

    /**
     * 问题答案
     *
     * @param body 列表
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/help/helpAnswer.do")
    Observable<JsonElement> postHelpAnswer(@Body JsonObject body);

    /**
     * 版本信息
     *
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/versionHistory.do")
    Observable<JsonElement> getVersionHistory();

    /**
     * 打印报表
     *
     * @param m
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/printReport.do")
    Observable<JsonElement> printReport(@Query(value = "m") String m, @Query(value = "formId") String formId, @Query(value = "formType") String formType, @Query(value = "doccode") String docCode, @Query(value = "StatisID") String StatisID);

    /**
     * @param m
     * @param formId
     * @param formType
     * @param reportId
     * @param printFormat
     * @param doccode
     * @param parameter
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/printReport.do")
    Observable<JsonElement> getPrintReportData(@Query(value = "m") String m, @Query(value = "formId") String formId, @Query(value = "formType") String formType, @Query(value = "reportId") String reportId, @Query(value = "printFormat") String printFormat, @Query(value = "doccode") String doccode, @Query(value = "parameter") String parameter);

    /**
     * @param m
     * @param formId
     * @param doccode
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/printReport.do")
    Observable<JsonElement> getPrintReportByDoc(@Query(value = "m") String m, @Query(value = "formId") String formId, @Query(value = "doccode") String doccode);


    /**
     * @param m
     * @param formId
     * @param reportId
     * @param parameter
     * @param p
     * @return
     */
    @GET("/printReport.do")
    @Streaming
    Observable<ResponseBody> downloadPrintReport(@Query(value = "m") String m, @Query(value = "formId") String formId, @Query(value = "reportId") String reportId, @Query(value = "parameter") String parameter, @Query(value = "p") String p);

    /**
     * Sends dbId plus the old and new vendor codes as query parameters. The Content-Type header is
     * declared even though a GET has no body, so it travels only as a plain request header.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/changeRef110302.do")
    Observable<JsonElement> changeRef110302(@Query(value = "dbId") String dbId, @Query(value = "oldVndCode") String oldVndCode, @Query(value = "newVndCode") String newVndCode);

    /**
     * Posts a JSON body to save110302.do. bindVendor110302 reaches the same path with GET and
     * query parameters instead, so the two methods differ in verb and in where their data travels.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/mutual/save110302.do")
    Observable<JsonElement> saveVendor110302(@Body JsonObject body);

    /**
     * Posts a JSON object to save110203.do under the root-anchored mutual path, with the
     * Content-Type pinned to JSON.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/mutual/save110203.do")
    Observable<JsonElement> saveMutual110203(@Body JsonObject body);

    /**
     * Unlike most JSON posts here, the body is a JsonArray, so the serialized request starts with
     * '[' rather than '{' and an empty array is sent as [].
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/lujn/post120330.do")
    Observable<JsonElement> postLujn120330(@Body JsonArray body);

    /**
     * 获取商家信息
     *
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/getCompanyInfo.do")
    Observable<JsonElement> getCompanyInfo();

    /**
     * 解绑
     *
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/unbind.do")
    Observable<JsonElement> unbind(@Query(value = "dbId") String dbId, @Query(value = "code") String code, @Query(value = "action") String action);


    /**
     * 创建二维码
     *
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/createQrCode.do")
    Observable<JsonElement> createQrCode();

    /**
     * Fetches a list with no parameters. The path has no leading slash, so it resolves under the
     * base URL's own path, unlike the root-anchored mutual and attend endpoints.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/list112005.do")
    Observable<JsonElement> listQr112005();

    /**
     * Saves a QR-code mapping through a GET. The Java parameters docCode and docName are bound to
     * the query names targetFormId and targetFormName, so the server reads them under those names.
     * A null argument drops the matching parameter.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/save112005.do")
    Observable<JsonElement> saveQr112005(@Query(value = "qrCode") String qrCode, @Query(value = "targetFormId") String docCode, @Query(value = "targetFormName") String docName);

    /**
     * Sends the Java argument qrCode under the query name docCode. Callers therefore pass the
     * value the server expects in docCode, whatever the parameter name suggests.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/del112005.do")
    Observable<JsonElement> deleteQr112005(@Query(value = "docCode") String qrCode);

    /**
     * 产品详情
     *
     * @param matCode
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/product.do")
    Observable<JsonElement> getProduct(@Query(value = "matCode") String matCode);

    /**
     * 搜索商品
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/searchProduct.do")
    Observable<JsonElement> searchProduct(@Body JsonObject body);

    /**
     * Posts a JSON object for a QR scan. It has no explicit Content-Type, while the neighbouring
     * qr/ posts carry one, so the body's media type here is whatever the converter produces.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/qrScan.do")
    Observable<JsonElement> scanQrCode(@Body JsonObject body);

    /**
     * 添加发票信息
     *
     * @param map
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/save170001.do")
    Observable<JsonElement> saveClt170001(@Body JsonObject map);

    /**
     * Looks up a record by the telephone number given as the tel query parameter. The response
     * type is left open as a JsonElement for the caller to inspect.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/get170001ByTel.do")
    Observable<JsonElement> getCltByTel(@Query(value = "tel") String tel);

    /**
     * 获取客户列表
     *
     * @param cltName
     * @param pageNumber
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/get110203List.do")
    Observable<JsonElement> getCltList(@Query(value = "cltName") String cltName, @Query(value = "pageNumber") String pageNumber);

    /**
     * 获取绑定供应商
     *
     * @param vndName
     * @param pageNumber
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/get110302List.do")
    Observable<JsonElement> getVendorList(@Query(value = "vndName") String vndName, @Query(value = "pageNumber") String pageNumber);


    /**
     * Issues a GET to the same save110302.do path that saveVendor110302 posts JSON to. The
     * argument named name becomes the dbId parameter and cltType becomes vndCode, so argument
     * order is what counts. For arguments ("A", "B") the query reads dbId=A&vndCode=B.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/save110302.do")
    Observable<JsonElement> bindVendor110302(@Query(value = "dbId") String name, @Query(value = "vndCode") String cltType);

    /**
     * 更换绑定客户
     *
     * @param name
     * @param cltType
     * @param clt
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/changeRef110203.do")
    Observable<JsonElement> changeRef110203(@Query(value = "dbId") String name, @Query(value = "oldCltCode") String cltType, @Query(value = "newCltCode") String clt);

    /**
     * 获取部门信息
     *
     * @param cltCode
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/getDepartmentInfo.do")
    Observable<JsonElement> getDepartmentInfo(@Query(value = "companyId") String cltCode);

    /**
     * LOGO
     *
     * @param id
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/getLogo.do")
    Observable<JsonElement> getLogo(@Query(value = "dbId") String id);

    /**
     * 客户报表
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/list170001.do")
    Observable<JsonElement> listClt170001(@Body JsonObject body);

    /**
     * 行业
     *
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/lujn/matGroups.do")
    Observable<JsonElement> getLujnMatGroups();

    /**
     * 根据行业获取产品列表
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/lujn/productList.do")
    Observable<JsonElement> getLujnProductList(@Body JsonObject body);

    /**
     * 获取120330列表
     *
     * @param docCode
     * @param model
     * @param isPay
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/lujn/get120330List.do")
    Observable<JsonElement>
    getLujn120330List(@Query(value = "pageSize") String docCode, @Query(value = "pageIndex") String model, @Query(value = "isPay") String isPay);

    /**
     * 查询报表
     *
     * @param docCode
     * @param needJson
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/reportByday.do")
    Observable<JsonElement> getReportByDay(@Query(value = "date") String docCode, @Query(value = "docCode") String needJson);

    /**
     * 查询报表
     *
     * @param docCode
     * @param needJson
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/reportBymonth.do")
    Observable<JsonElement> getReportBymonth(@Query(value = "date") String docCode, @Query(value = "docCode") String needJson);

    /**
     * 扫码把单据添加到购物车
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/addCart.do")
    Observable<JsonElement> addCart(@Body JsonObject body);

    /**
     * 批量把单据添加到购物车
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/postCarts.do")
    Observable<JsonElement> postCarts(@Body JsonObject body);


    /**
     * 获取购物车
     *
     * @param docCode
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/cartList.do")
    Observable<JsonElement> getCartList(@Query(value = "docCode") String docCode);

    /**
     * 删除购物车
     *
     * @param docCode
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/delCart.do")
    Observable<JsonElement> deleteCart(@Query(value = "idList") String docCode);

    /**
     * 获取购物车材料
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/getRefMatCodes.do")
    Observable<JsonElement> getRefMatCodes(@Body JsonObject body);

    /**
     * 修改购物车
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/updateCart.do")
    Observable<JsonElement> updateCart(@Body JsonObject body);

    /**
     * 获取材料类型
     *
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/matGroups.do")
    Observable<JsonElement> getMatGroups();

    /**
     * 新建物流单
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/createPost.do")
    Observable<JsonElement> createPost(@Body JsonObject body);

    @FormUrlEncoded
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("get22ParamInfo.do")
    Observable<JsonElement> getFormParamInfo(@Field("formid") String formid);

    /**
     * 获取180251列表
     *
     * @param date
     * @param docCode
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/get180251List.do")
    Observable<JsonElement> getAttend180251List(@Query(value = "dateTime") String date, @Query(value = "userCode") String docCode);

    /**
     * 更新出勤记录
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/attend/update180251.do")
    Observable<JsonElement> updateAttend180251(@Body JsonObject body);

    /**
     * 打开考勤
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/openattend.do")
    Observable<JsonElement> openatten();

    /**
     * 获取序列号信息
     *
     * @param body body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/qr/showSerialNumberInfo.do")
    Observable<JsonElement> showSerialNumberInfo(@Body JsonObject body);

    /**
     * 扫描序列号出库
     *
     * @param body body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/qr/ScanSerialNumberOut.do")
    Observable<JsonElement> scanSerialNumberOut(@Body JsonObject body);

    /**
     * 扫描序列号入库
     *
     * @param body body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/qr/ScanSerialNumberIn.do")
    Observable<JsonElement> scanSerialNumberIn(@Body JsonObject body);

    /**
     * 忘记密码
     *
     * @param body body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json;charset=utf-8", "x-app-version:3.4.9.9.3.0.0"})
    @POST("api/forgotPwd.do")
    Observable<JsonObject> forgotPassword(@Body JsonObject body);

    /**
     * 帮助首页
     *
     * @param body
     * @return
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/help/FirstPage.do")
    Observable<JsonElement> getHelpFirstPage(@Body JsonObject body);

    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("mutual/getTraces.do")
    Observable<JsonElement> getTraces(@Body JsonObject body);

    /**
     * Posts attendance data as JSON to a root-anchored path. The fixed Content-Type overrides the
     * converter's media type for the body.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/attend/saveAttendance.do")
    Observable<JsonElement> saveAttendance(@Body JsonObject body);

    /**
     * Posts a JSON object to /remind/setDeskTop.do. getDeskTop reads from the same /remind path
     * with a GET and a userCode query.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/remind/setDeskTop.do")
    Observable<JsonElement> setDeskTop(@Body JsonObject body);

    /**
     * Posts a JsonObject to app/v2/dysql31.do, a path that resolves under the base URL's own path.
     * The converter alone decides the body's media type here.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("app/v2/dysql31.do")
    Observable<JsonElement> queryDysql31(@Body JsonObject body);

    /**
     * Reads get180210.do with no arguments. Like the other no-argument GETs here, the request
     * carries only the static headers.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/get180210.do")
    Observable<JsonElement> get180210();

    /**
     * Posts JSON to qr/updateRef.do. The serialized body is the whole request content; there are
     * no URL parameters.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/updateRef.do")
    Observable<JsonElement> updateRef(@Body JsonObject body);

    /**
     * Mixes a URL query and a JSON body: action goes in the query string, while the JsonObject is
     * serialized as the body. A null action leaves the query parameter off. The body's media type
     * comes from the converter because no Content-Type is declared.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/attend/save180210.do")
    Observable<JsonElement> save180210(@Query(value = "action") String action, @Body JsonObject body);

    /**
     * Pages through a list using pageNumber, action and searchTxt, all passed as strings. The
     * caller converts a numeric page to text before the call. A null searchTxt omits that
     * parameter rather than sending it empty.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/mutual/authList.do")
    Observable<JsonElement> getAuthList(@Query(value = "pageNumber") String pageNumber, @Query(value = "action") String action,
                                        @Query(value = "searchTxt") String searchTxt);

    /**
     * Filters a user list by date, docCode, reportTag, wCnum and cccodeList. List-like values
     * travel as single strings, so the caller joins them before the call. Retrofit only
     * percent-encodes the text.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/filterUserListByOut.do")
    Observable<JsonElement> filterUserListByOut(@Query(value = "date") String date, @Query(value = "docCode") String docCode,
                                                @Query(value = "reportTag") String reportTag, @Query(value = "wCnum") String wCnum,
                                                @Query(value = "cccodeList") String cccodeList);

    /**
     * Queries gt38Grid.do with m, StatisID, StatisNames, formIdHid, where and pos. The where
     * argument is raw text placed in the query string. Retrofit percent-encodes it, so spaces and
     * operator characters reach the server as written.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("gt38Grid.do")
    Observable<JsonElement> getGt38Grid(@Query(value = "m") String m, @Query(value = "StatisID") String statisId,
                                        @Query(value = "StatisNames") String statisNames, @Query(value = "formIdHid") String formIdHid,
                                        @Query(value = "where") String where, @Query(value = "pos") String pos);

    /**
     * Posts a JsonObject to save180216.do. get180216 reads from the same /attend path family with
     * a bodiless GET.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/attend/save180216.do")
    Observable<JsonElement> save180216(@Body JsonObject body);

    /**
     * Selects a user's report status by the date, docCode and userCode query parameters. A null
     * argument drops its parameter from the URL.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/userReportStatus.do")
    Observable<JsonElement> getUserReportStatus(@Query(value = "date") String date, @Query(value = "docCode") String docCode,
                                                @Query(value = "userCode") String userCode);

    /**
     * Filters a single user's entries by date, docCode, userCode and actionTag. Each null argument
     * removes its parameter from the request.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/filterListByUser.do")
    Observable<JsonElement> filterListByUser(@Query(value = "date") String date, @Query(value = "docCode") String docCode,
                                             @Query(value = "userCode") String userCode, @Query(value = "actionTag") String actionTag);

    /**
     * Works like filterUserListByOut but takes actionList in place of wCnum. Both list-valued
     * arguments are each passed as one pre-joined string.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/filterUserList.do")
    Observable<JsonElement> filterUserList(@Query(value = "date") String date, @Query(value = "docCode") String docCode,
                                           @Query(value = "reportTag") String reportTag, @Query(value = "actionList") String actionList,
                                           @Query(value = "cccodeList") String cccodeList);

    /**
     * 普通grid数据获取（返回Map）
     *
     * @param map
     * @param fieldMap
     * @return
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<Map<String, Object>> queryGridMap(@QueryMap Map<String, Object> map, @FieldMap Map<String, Object> fieldMap);

    /**
     * Form-encoded POST to gtGrid.do, shaped like submitCancelProc. The values m, formID, winType,
     * doccode, revokeProc and revokePric travel in the URL, and only _gt_json goes in the form
     * body. This keeps the grid payload out of the URL however large it grows.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonObject> submitRevokePric(@Query("m") String m, @Query("formID") String formId, @Query("winType") String winType,
                                            @Query("doccode") String docCode, @Query("revokeProc") String revokeProc,
                                            @Query("revokePric") String revokePric, @Field("_gt_json") String _gt_json);

    /**
     * Reads reference form ids for refFormid. getTargetRefFormIds calls the same path and adds
     * targetFormid; this variant leaves that parameter out.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/getRefFormIds.do")
    Observable<JsonElement> getRefFormIds(@Query(value = "refFormid") String refFormid);

    /**
     * Same endpoint as getRefFormIds with targetFormid added. Passing null for targetFormid
     * produces exactly the request getRefFormIds sends.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/getRefFormIds.do")
    Observable<JsonElement> getTargetRefFormIds(@Query(value = "refFormid") String refFormid, @Query(value = "targetFormid") String targetFormid);

    /**
     * Calls /webmenu.do with m, doccode and formid and converts the response straight into a List
     * of ProcessBean. The server must therefore answer with a JSON array. An object response fails
     * conversion, and the Observable then emits an error instead of a value.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/webmenu.do")
    Observable<List<ProcessBean>> getProcessList(@Query(value = "m") String m, @Query(value = "doccode") String doccode,
                                                 @Query(value = "formid") String formid);

    /**
     * Checks an invitation code and converts the response into a Map, so the reply has to be a
     * JSON object. The caller reads keys as strings, and values keep whatever types the converter
     * assigns.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("api/CheckInvitationCode.do")
    Observable<Map<String, Object>> checkInvitationCode(@Query(value = "InvitationCode") String invitationCode);

    /**
     * Fetches get180216.do with no parameters; save180216 posts to the matching save path.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/get180216.do")
    Observable<JsonElement> get180216();

    /**
     * Sends m and oa_str as query parameters to links.do. Both are plain strings that Retrofit
     * percent-encodes.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("links.do?")
    Observable<JsonElement> getLinks(@Query(value = "m") String m, @Query(value = "oa_str") String oaStr);

    /**
     * Passes imageDir, pageIndex and key as query strings on the root-anchored /getImageDir.do
     * path. Every parameter is a String, so a numeric page index must be converted to text by the
     * caller.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/getImageDir.do")
    Observable<JsonElement> getImageDir(@Query(value = "imageDir") String imageDir, @Query(value = "pageIndex") String pageIndex,
                                        @Query(value = "key") String key);

    /**
     * Sits beside get180210, save180210 and delete180210 under /attend. Like get180210, it sends
     * no parameters.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/get180210List.do")
    Observable<JsonElement> get180210List();

    /**
     * Posts a JSON object to qr/productList.do, a path relative to the base URL.
     * /lujn/productList.do is a separate root-anchored endpoint reached through
     * getLujnProductList.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @POST("qr/productList.do")
    Observable<JsonElement> getQrProductList(@Body JsonObject body);

    /**
     * Fetches get180217.do without parameters; save180217 posts to the matching save path.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/get180217.do")
    Observable<JsonElement> get180217();

    /**
     * Deletes by docCode through a GET. Because the argument lands in the URL, a null docCode
     * sends the request with no docCode at all rather than failing on the client.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/delete180210.do")
    Observable<JsonElement> delete180210(@Query(value = "docCode") String docCode);

    /**
     * Sends type and the flag isRelatingMaterialWhenNewCustomer as strings. A boolean must be
     * turned into text such as "true" before the call.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/qrScanType.do")
    Observable<JsonElement> getQrScanType(@Query(value = "type") String type,
                                          @Query(value = "isRelatingMaterialWhenNewCustomer") String isRelatingMaterialWhenNewCustomer);

    /**
     * Works like getReportBymonth with a userCode parameter added beside date and docCode, on a
     * separate /attend path.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/attend/userReportBymonth.do")
    Observable<JsonElement> getUserReportByMonth(@Query(value = "date") String date, @Query(value = "docCode") String docCode,
                                                 @Query(value = "userCode") String userCode);

    /**
     * Posts a JsonObject to save180217.do. No Content-Type is declared, so the converter sets the
     * body's media type.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("/attend/save180217.do")
    Observable<JsonElement> save180217(@Body JsonObject body);

    /**
     * Builds the same GET as getWebMenuDetail, /webmenu.do with m and unid, so both methods
     * produce identical requests.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @GET("/webmenu.do")
    Observable<JsonElement> getWebMenuByUnid(@Query(value = "m") String m, @Query(value = "unid") String unid);

    /**
     * Matches postPopJson and savePopJson in path, verb and parameters. m goes in the URL, and the
     * JSON text is sent as the form field _pop_json, percent-encoded into the body.
     */
    @Headers({"x-app-type:android", "x-app-version:3.4.9.9.3.0.0"})
    @POST("gtGrid.do")
    @FormUrlEncoded
    Observable<JsonElement> submitPopJson(@Query(value = "m") String module, @Field(value = "_pop_json") String jsonString);

    /**
     * Sends the code as the qrCode query parameter on qr/showQrCode.do. The declared Content-Type
     * travels as a plain header, since the GET has no body.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/showQrCode.do")
    Observable<JsonElement> showQrCode(@Query(value = "qrCode") String qrCode);

    /**
     * Reads qr/get170001.do by cltCode, while getCltByTel queries qr/get170001ByTel.do by tel.
     */
    @Headers({"x-app-type:android", "Content-Type:application/json", "x-app-version:3.4.9.9.3.0.0"})
    @GET("qr/get170001.do")
    Observable<JsonElement> getClt170001(@Query(value = "cltCode") String cltCode);

}
