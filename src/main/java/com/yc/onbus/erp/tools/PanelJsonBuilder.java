/*
 * Assembles the JSON request bodies that the panel screens submit. Each builder reads a template
 * bundled as a classpath resource, either assets/GTJSON.json or assets/TGData.json for grid
 * settings, and binds it to a bean. It sets key, fields, type and a "table;id" panelTable value,
 * then parses the bean back into a Gson JsonObject and attaches the caller's records to its
 * Changes, panelRecords, auditRecords or otherChanges arrays, or copies their members onto the
 * root. No state is shared: every template-based call rereads the file, and the caller's
 * JsonObjects are edited in place for the formid and docstatus defaults. buildTranJson wraps a
 * built string into a save/tran pair.
 */
package com.yc.onbus.erp.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.GTJsonBean;
import com.yc.onbus.erp.bean.GTJsonBean497;
import com.yc.onbus.erp.bean.TGDataBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于把各种部件json文件转换为一个json
 */
public class PanelJsonBuilder {


    /**
     * Builds the grid configuration request. It reads the TGData.json template and writes the sort
     * settings, primary key, table name and field list into its cfg and fields sections. It sets
     * pos on the first body entry and overwrites the tips, css and expression sections only when
     * the matching argument is non-empty. For example, sort "1", sortCols "qty" and an empty
     * cssExprs yield the template with those sort values and its own css expression left in place.
     */
    public static String buildTgDataJson(Context context, String sort, String sortCols, String sSqlExpr, String sortTypes,
                                   String pos, String tipsExprs, String cssExprs, String expr, String pm, String tableName) {
        // Stays null until the template has been read and parsed back at the end of the try block.
        JsonObject tgDataJson = null;
        try {
            // The template is loaded through the class loader as a classpath resource at
            // assets/TGData.json. No charset is given to the reader, so it is decoded with the
            // platform default charset.
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/TGData.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so the lines are joined with no separator between
            // them; this is enough for JSON, where line breaks are only whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            // Binding to TGDataBean means Gson keeps only the properties the bean declares, so
            // anything in the template that the bean does not model is dropped when it is
            // serialized again below.
            TGDataBean tgDataBean = JsonUtils.gson.fromJson(json, TGDataBean.class);

            //添加自定义排序字段
            tgDataBean.getCfg().setSort(sort);
            tgDataBean.getCfg().setSortCols(sortCols);
            tgDataBean.getCfg().setSortTypes(sortTypes);
            tgDataBean.getCfg().setPrimeKey(pm);
            // A null or empty table name becomes the empty string, so the bean never carries null
            // for it.
            String finalTableName = tableName;
            if (TextUtils.isEmpty(finalTableName)) {
                finalTableName = "";
            }
            tgDataBean.getCfg().setTableName(finalTableName);
            // sSqlExpr becomes the field list; it is written every time, unlike the three
            // expression sections below.
            tgDataBean.getFields().setFieldsName(sSqlExpr);
            // Only the first body entry receives pos, so the template must hold at least one body
            // element or this call fails.
            tgDataBean.getBody().get(0).setPos(pos);
            // An empty tips, css or expression argument leaves the template's own value untouched
            // instead of clearing it.
            if (!TextUtils.isEmpty(tipsExprs))
                tgDataBean.getTipsExprs().setTipsexpr(tipsExprs);
            if (!TextUtils.isEmpty(cssExprs))
                tgDataBean.getCssExprs().setCssexpr(cssExprs);
            if(!TextUtils.isEmpty(expr)){
                tgDataBean.getExprs().setExpr(expr);
            }
            // The bean is serialized and parsed back into a JsonObject; the cast assumes the
            // template's top level is a JSON object.
            tgDataJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(tgDataBean));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tgDataJson.toString();
    }




    /**
     * Convenience entry that calls buildGtJsonWithType with pc fixed at -1 and passes every other
     * argument through unchanged.
     */
    public static String buildGtJson(Context context,String panelTable,int gType,String primeKey,String formfields, JsonObject panelRecord, String panelAction,
                                     String docCode ,JsonObject auditRecord,String colns,boolean isLoadData,JsonArray changesObject){
        return buildGtJsonWithType( context, panelTable, gType, primeKey, formfields,  panelRecord,  panelAction, docCode , auditRecord, colns,
                 isLoadData,changesObject,-1);
    }

    /** 功能描述：构建CHANGESjson
     * @param changesObject 存放单据明细子表
     * @param auditRecord 其键值追加到根节点
     * @param isLoadData 为true时添加is497
     * @param docCode 单据号
     */
    public static String buildGtJsonWithType(Context context,String panelTable,int gType,String primeKey,String formfields, JsonObject panelRecord, String panelAction,
                                             String docCode ,JsonObject auditRecord,String colns,boolean isLoadData,JsonArray changesObject,int pc){
        // Builds the save payload from GTJSON.json for one panel record, and gType picks where the
        // record goes. Types 1, 2, 3, 7 and 10 append it to Changes, followed by changesObject,
        // and type 10 also copies auditRecord onto the root. Every other type appends it to
        // panelRecords, sends changesObject to auditRecords and copies auditRecord onto the root.
        // Any Exception is caught, and the result is "{}" when gtJson was never assigned.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            // Each call parses a fresh template, so the arrays filled below never carry records
            // from an earlier call.
            GTJsonBean gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            gtJsonBean.setPrimeKey(primeKey);
            gtJsonBean.setFields(formfields);
            // colns is written only when non-empty; otherwise the template's value is kept.
            if (!TextUtils.isEmpty(colns)) {
                gtJsonBean.setColns(colns);
            }
            // Type 16 is written into the payload as 17, while the panelTable suffix below still
            // uses the caller's 16: gType 16 with panelTable "T1" gives gType 17 and panelTable
            // "T1;16".
            if(gType == 16){
                gtJsonBean.setGType(17);
            }else{
                gtJsonBean.setGType(gType);
            }
            // panelTable is sent as "<table>;<id>", where id is 5 for type 9, 8 for 15, 496 for
            // 497 and the type itself otherwise; for example "AB" with gType 15 becomes "AB;8". An
            // empty panelTable leaves the template value unchanged.
            if (!TextUtils.isEmpty(panelTable)) {
                int panelTableId ;
                if(gType == 9){
                    panelTableId=5;
                }else if(gType == 15){
                    panelTableId= 8;
                }else if(gType == 497){
                    panelTableId = 496;
                }else{
                    panelTableId=gType;

                }
                gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
            }
            // From here on the payload is edited as a JsonObject, so members can be added and
            // template arrays appended to directly, without going through the bean.
            gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));

            // A formid key that is present but empty is replaced with panelTable; a missing key is
            // not added. The caller's panelRecord is changed in place, and removing before adding
            // moves the key to the end of the record's member order.
            if (panelRecord.keySet().contains("formid") && (panelRecord.get("formid")==null ||  TextUtils.isEmpty(panelRecord.get("formid").getAsString()))) {
                panelRecord.remove("formid");
                panelRecord.addProperty("formid", panelTable);
            }
            // In the same way, an empty docstatus defaults to the string "0", again only when the
            // key already exists.
            if (panelRecord.keySet().contains("docstatus") && (panelRecord.get("docstatus")==null || TextUtils.isEmpty(panelRecord.get("docstatus").getAsString()))) {
                panelRecord.remove("docstatus");
                panelRecord.addProperty("docstatus", "0");
            }
            // doccode goes on the root whenever it is non-empty, for every gType; the type 1
            // branch below writes the same value again, which leaves it unchanged.
            if(!TextUtils.isEmpty(docCode)){
                gtJson.addProperty("doccode",docCode);
            }
            // Changes comes from the template and must exist there as an array; the panel record
            // always comes first, followed by any detail rows and log entries in changesObject.
            if(gType == 3){
                JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                changes.add(panelRecord);
                //添加其他子表和日志
                if(changesObject!=null && changesObject.size()>0){
                    changes.addAll(changesObject);
                }
            }else if(gType == 1){
                JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                changes.add(panelRecord);
                //添加单据号
                if(!TextUtils.isEmpty(docCode)){
                    gtJson.addProperty("doccode",docCode);
                }
                //添加其他子表和日志
                if(changesObject!=null && changesObject.size()>0){
                    changes.addAll(changesObject);
                }
            }else if(gType == 10){
                JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                changes.add(panelRecord);
                // Each entry with a non-empty key is set on the root, replacing any template
                // member of the same name; panelAction is written after this, so an audit key with
                // that name does not survive.
                if(auditRecord!=null && auditRecord.size()>0){
                    for(Map.Entry<String, JsonElement> auditMap :auditRecord.entrySet()){
                        if(auditMap!=null) {
                            String key = auditMap.getKey();
                            if(!TextUtils.isEmpty(key)) {
                                gtJson.add(key, auditMap.getValue());
                            }
                        }
                    }
                }
                //添加其他子表和日志
                if(changesObject!=null && changesObject.size()>0){
                    changes.addAll(changesObject);
                }
            }else if(gType == 2){
                JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                changes.add(panelRecord);
                //添加其他子表和日志
                if(changesObject!=null && changesObject.size()>0){
                    changes.addAll(changesObject);
                }
            }else if(gType == 3){
                JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                changes.add(panelRecord);
                //添加其他子表和日志
                if(changesObject!=null && changesObject.size()>0){
                    changes.addAll(changesObject);
                }
            }else if(gType == 7){
                JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                changes.add(panelRecord);
                //添加其他子表和日志
                if(changesObject!=null && changesObject.size()>0){
                    changes.addAll(changesObject);
                }
            }else{
                // Default branch for all other types: the record goes to panelRecords and
                // changesObject to auditRecords, and the template must supply both as arrays.
                JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                panelRecords.add(panelRecord);
                JsonArray auditRecords = gtJson.get("auditRecords").getAsJsonArray();
                //添加其他子表和日志
                if(changesObject!=null && changesObject.size()>0){
                    auditRecords.addAll(changesObject);
                }
                // auditRecord keys are merged onto the root here as in type 10, after the arrays
                // have been filled.
                if(auditRecord!=null && auditRecord.size()>0){
                    for(Map.Entry<String, JsonElement> auditMap :auditRecord.entrySet()){
                        if(auditMap!=null) {
                            String key = auditMap.getKey();
                            if(!TextUtils.isEmpty(key)) {
                                gtJson.add(key, auditMap.getValue());
                            }
                        }
                    }
                }
            }
            // Written last, so it wins over any same-named key copied above; a null panelAction is
            // stored as JSON null.
            gtJson.addProperty("panelAction", panelAction);
            // is497 is added as the number 1 only for loads; when isLoadData is false the key is
            // absent rather than 0.
            if (isLoadData) {
                gtJson.addProperty("is497", 1);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception struck before the template was parsed, gtJson is still null and the
        // result is "{}"; an exception after that point returns whatever had been built so far.
        JsonObject finalGtJson;
        if(gtJson==null){
            finalGtJson =new JsonObject();
        }else{
            finalGtJson =gtJson;
        }
        return finalGtJson.toString();
    }


    /**
     * @param panelTable 表id
     * @param gType 模块类型 添加，编辑，审批
     * @param panelRecord 明细布局
     * @param originPanelRecord 原单据明细json
     * @param docCode 单据号
     */
    public static String buildPanelGtJson(Context context,String panelTable,int gType,String primeKey,String formFields, JsonObject panelRecord,JsonObject originPanelRecord ,
                                          String panelAction, String docCode , boolean isFromUpdate,boolean isUpdate497,int saveType, JsonObject audit_records,
                                          String colns,JsonArray changesObject,JsonArray originChangesObject){
        // Builds a save payload for one record with optional original data. gType is written as
        // given, and the panelTable suffix also maps 17 to 16. Type 9 splits three ways on
        // isFromUpdate and panelAction; any other type puts the record and changesObject together
        // in panelRecords. audit_records is merged onto the root for every type. Only I/O
        // exceptions are caught, so runtime exceptions reach the caller.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            GTJsonBean gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            gtJsonBean.setPrimeKey(primeKey);
            gtJsonBean.setFields(formFields);
            gtJsonBean.setGType(gType);
            if (!TextUtils.isEmpty(colns)) {
                gtJsonBean.setColns(colns);
            }
            if (!TextUtils.isEmpty(panelTable)) {
                int panelTableId ;
                if(gType == 9){
                    panelTableId=5;
                }else if(gType == 15){
                    panelTableId= 8;
                }else if(gType == 17){
                    panelTableId = 16;
                }else if(gType == 497){
                    panelTableId = 496;
                }else{
                    panelTableId=gType;
                }
                gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
            }
            gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));

            // panelRecord is dereferenced here, so it must be non-null before any later check is
            // reached; empty formid and docstatus values get the same defaults as in
            // buildGtJsonWithType.
            if (panelRecord.keySet().contains("formid") && (panelRecord.get("formid")==null ||  TextUtils.isEmpty(panelRecord.get("formid").getAsString()))) {
                panelRecord.remove("formid");
                panelRecord.addProperty("formid", panelTable);
            }
            if (panelRecord.keySet().contains("docstatus") && (panelRecord.get("docstatus")==null || TextUtils.isEmpty(panelRecord.get("docstatus").getAsString()))) {
                panelRecord.remove("docstatus");
                panelRecord.addProperty("docstatus", "0");
            }
            // For type 9 with isFromUpdate true and a panelAction other than "add" or "update", or
            // an empty one, none of the three inner branches runs, so no record and no aFlag are
            // added.
            if(gType == 9){
                // Adding from an update flow: the record goes to panelRecords only if it has
                // members, aFlag is set to 2, and any log rows in changesObject go to
                // auditRecords.
                if(isFromUpdate && !TextUtils.isEmpty(panelAction) && panelAction.equals("add")){
                    JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                    if(panelRecord!=null && panelRecord.size()>0){
                        panelRecords.add(panelRecord);
                    }
                    //添加新建状态
                    gtJson.addProperty("aFlag",2);
                    //添加日志
                    if (changesObject != null && changesObject.size() > 0) {
                        JsonArray auditRecords = gtJson.get("auditRecords").getAsJsonArray();
                        if(auditRecords!=null){
                            auditRecords.addAll(changesObject);
                        }
                    }

                }else if(isFromUpdate && !TextUtils.isEmpty(panelAction) && panelAction.equals("update")){
                    JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                    if(panelRecord!=null && panelRecord.size()>0){
                        panelRecords.add(panelRecord);
                    }
                    //添加单据号
                    gtJson.addProperty("doccode",docCode);

                    if(saveType == 2){
                        //添加提交审核
                        gtJson.addProperty("aFlag",3);
                    }else if(saveType == 1 ||saveType == 3){
                        // For saveType 1 or 3 the original record is appended to the same
                        // panelRecords array, so the array reads [edited record, original record]
                        // when both are non-empty.
                        if(originPanelRecord!=null && originPanelRecord.size()>0){//原始数据
                            JsonArray originpanelRecords = gtJson.get("panelRecords").getAsJsonArray();
                            originpanelRecords.add(originPanelRecord);
                        }
                        //添加暂存
                        gtJson.addProperty("aFlag",2);
                    }else{
                        //添加浅拷贝
                        gtJson.addProperty("aFlag",2);
                    }
                    //添加日志
                    if (changesObject != null && changesObject.size() > 0) {
                        JsonArray auditRecords = gtJson.get("auditRecords").getAsJsonArray();
                        if(auditRecords!=null){
                            auditRecords.addAll(changesObject);
                        }
                    }

                }else if(!isFromUpdate){
                    JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                    if(panelRecord!=null && panelRecord.size()>0){
                        changes.add(panelRecord);
                    }
                    //添加原始数据
                    if(originChangesObject!=null && originChangesObject.size()>0){
                        changes.addAll(originChangesObject);
                    }
                    //添加日志
                    if (changesObject != null && changesObject.size() > 0) {
                        changes.addAll(changesObject);
                    }
                    //变更状态
                    gtJson.addProperty("aFlag",2);
                    //添加单据号
                    gtJson.addProperty("doccode", docCode);
                    if(originPanelRecord!=null && originPanelRecord.size()>0){//原始数据
                        JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                        panelRecords.add(originPanelRecord);
                    }
                }
            }else{
                // All other types send the record followed by changesObject in panelRecords, and
                // leave Changes and auditRecords as the template has them.
                JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                if(panelRecord!=null && panelRecord.size()>0){
                    panelRecords.add(panelRecord);
                }

                if (changesObject != null && changesObject.size() > 0) {
                    panelRecords.addAll(changesObject);
                }
            }

            // Audit keys are merged after the branches, so they can overwrite aFlag or doccode set
            // above; panelAction is written afterwards and has the last word.
            if(audit_records!=null && audit_records.size()>0){
                for(Map.Entry<String, JsonElement> auditMap :audit_records.entrySet()){
                    if(auditMap!=null) {
                        String key = auditMap.getKey();
                        if(!TextUtils.isEmpty(key)) {
                            gtJson.add(key, auditMap.getValue());
                        }
                    }
                }
            }
            gtJson.addProperty("panelAction", panelAction);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gtJson.toString();
    }


    /***
     * 构建单据修改变更列表json
     * @param panelTable 表id
     * @param gType 模块类型 添加，编辑，审批
     * @param panelRecords 明细布局列表，修改列表
     * @param originRecord 原始数据
     * @param docCode 单据号
     */
    public static String buildArrayPanelGtJson(Context context,String panelTable,int gType,String primeKey,String formFields, JsonArray panelRecords,JsonObject originRecord ,
                                               String panelAction, String docCode , boolean isFromUpdate,boolean isUpdate497,int saveType, JsonObject audit_records,
                                               String colns,JsonArray changesObject,JsonArray originChangesObject,int pc){
        // Builds a Changes payload from a list of edited records. Every object element is
        // normalized for formid and docstatus, then the whole list, originChangesObject and
        // changesObject are appended to Changes in that order. aFlag is 2 and doccode is written
        // on every call. A non-empty originRecord goes to panelRecords, and audit_records is
        // merged onto the root before panelAction.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            GTJsonBean gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            gtJsonBean.setPrimeKey(primeKey);
            gtJsonBean.setFields(formFields);
            gtJsonBean.setGType(gType);
            if (!TextUtils.isEmpty(colns)) {
                gtJsonBean.setColns(colns);
            }
            if (!TextUtils.isEmpty(panelTable)) {
                int panelTableId ;
                if(gType == 9){
                    panelTableId=5;
                }else if(gType == 15){
                    panelTableId= 8;
                }else if(gType == 17){
                    panelTableId = 16;
                }else if(gType == 497){
                    panelTableId = 496;
                }else{
                    panelTableId=gType;
                }
                gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
            }
            gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));

            // panelRecords must be non-null for this loop; non-object elements are skipped here
            // but are still copied into Changes below.
            for(JsonElement element:panelRecords){
                if(element!=null && element.isJsonObject()) {
                    JsonObject panelRecord = element.getAsJsonObject();
                    if(panelRecord==null) continue;
                    if (panelRecord.keySet().contains("formid") && (panelRecord.get("formid") == null || TextUtils.isEmpty(panelRecord.get("formid").getAsString()))) {
                        panelRecord.remove("formid");
                        panelRecord.addProperty("formid", panelTable);
                    }
                    if (panelRecord.keySet().contains("docstatus") && (panelRecord.get("docstatus") == null || TextUtils.isEmpty(panelRecord.get("docstatus").getAsString()))) {
                        panelRecord.remove("docstatus");
                        panelRecord.addProperty("docstatus", "0");
                    }
                }
            }
            JsonArray changes = gtJson.get("Changes").getAsJsonArray();
            // The same element objects normalized above are appended, so the formid and docstatus
            // defaults appear both in the output and in the caller's array.
            changes.addAll(panelRecords);
            //添加原始数据
            if (originChangesObject != null && originChangesObject.size() > 0) {
                changes.addAll(originChangesObject);
            }
            //添加日志
            if (changesObject != null && changesObject.size() > 0) {
                changes.addAll(changesObject);
            }
            //变更状态
            gtJson.addProperty("aFlag",2);
            //添加单据号
            gtJson.addProperty("doccode", docCode);
            // Example: pc 2016 adds onlinePay 1, pc 2018 adds onlineRefund 1, and -1 or any other
            // value adds neither flag.
            if(pc!=-1){
                if(pc == 2016){
                    gtJson.addProperty("onlinePay",1);
                }else if(pc == 2018){
                    gtJson.addProperty("onlineRefund",1);
                }
            }
            //添加原始数据
            if(originRecord!=null && originRecord.size()>0){//原始数据
                JsonArray originPanelRecords = gtJson.get("panelRecords").getAsJsonArray();
                originPanelRecords.add(originRecord);
            }

            if(audit_records!=null && audit_records.size()>0){
                for(Map.Entry<String, JsonElement> auditMap :audit_records.entrySet()){
                    if(auditMap!=null) {
                        String key = auditMap.getKey();
                        if(!TextUtils.isEmpty(key)) {
                            gtJson.add(key, auditMap.getValue());
                        }
                    }
                }
            }
            gtJson.addProperty("panelAction", panelAction);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The result is produced with JsonUtils.gson rather than JsonObject.toString, so its
        // output follows that instance's settings.
        return JsonUtils.gson.toJson(gtJson);
    }

    /**
     * 修改单据布局
     * @param panelTable 表formid
     * @param panelRecord 表主单据信息
     * @param docCode 单号
     * @param panelAction 请求方式
     */
    public static String buildSaveGtJson(Context context,String panelTable,int gType,String primeKey,String formFileds, JsonObject panelRecord,
                                         String panelAction, int saveType ,JsonObject originPanelRecord,String docCode,int saveActionType,String colns,
                                         JsonObject auditRecord,JsonArray changesObject){
        // Builds the save payload for a main form. gType in the template is 15 whatever the caller
        // passes; the caller's gType only chooses the panelTable suffix and the layout. Types
        // other than 8 and 15 just put the record in panelRecords and set no doccode. For 8 and
        // 15, saveType 1 fills panelRecords and auditRecords, 2 fills Changes, and 3 builds a new
        // otherChanges array, with the original record's members spread onto the root when present
        // and doccode set afterwards.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            GTJsonBean gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            gtJsonBean.setPrimeKey(primeKey);
            gtJsonBean.setFields(formFileds);
            gtJsonBean.setGType(15);
            if (!TextUtils.isEmpty(colns)) {
                gtJsonBean.setColns(colns);
            }
            // The suffix is computed before the emptiness check but is used only when panelTable
            // is non-empty.
            int panelTableId ;
            if(gType == 9){
                panelTableId=5;
            }else if(gType == 15){
                panelTableId= 8;
            }else if(gType == 17){
                panelTableId = 16;
            }else if(gType == 497){
                panelTableId = 496;
            }else{
                panelTableId=gType;
            }
            if (!TextUtils.isEmpty(panelTable)) {
                gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
            }
            gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));

            if (panelRecord.keySet().contains("formid") && (panelRecord.get("formid")==null ||  TextUtils.isEmpty(panelRecord.get("formid").getAsString()))) {
                panelRecord.remove("formid");
                panelRecord.addProperty("formid", panelTable);
            }
            if (panelRecord.keySet().contains("docstatus") && (panelRecord.get("docstatus")==null || TextUtils.isEmpty(panelRecord.get("docstatus").getAsString()))) {
                panelRecord.remove("docstatus");
                panelRecord.addProperty("docstatus", "0");
            }

            // Any gType other than 8 or 15 appends the record even when it has no members.
            if(gType != 8 && gType != 15){
                JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                panelRecords.add(panelRecord);
            }else{
                // saveType 1: the record is added only if it has members, and each member of
                // originPanelRecord is set on the root, replacing template members of the same
                // name; a null value would be written as an empty string.
                if(saveType == 1){
                    JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                    if(panelRecord.size()>0){
                        panelRecords.add(panelRecord);
                    }
                    if(originPanelRecord!=null){
                        for(Map.Entry<String, JsonElement> originMap :originPanelRecord.entrySet()){
                            if(originMap!=null) {
                                String key = originMap.getKey();
                                if(!TextUtils.isEmpty(key)) {
                                    JsonElement originpElement = originMap.getValue();
                                    if(originpElement!=null){
                                        gtJson.add(key, originpElement);
                                    }else{
                                        gtJson.addProperty(key,"");
                                    }
                                }
                            }
                        }
                    }
                    // Log rows in changesObject go to auditRecords, which must exist as an array
                    // in the template.
                    if (changesObject != null && changesObject.size() > 0) {
                        JsonArray auditRecords = gtJson.get("auditRecords").getAsJsonArray();
                        if(auditRecords!=null){
                            auditRecords.addAll(changesObject);
                        }
                    }

                }else if(saveType == 2){
                    // saveType 2: the record is appended to Changes even if it is empty, followed
                    // by changesObject.
                    JsonArray changes = gtJson.get("Changes").getAsJsonArray();
                    changes.add(panelRecord);

                    if (changesObject != null && changesObject.size() > 0) {
                        changes.addAll(changesObject);
                    }
                    // saveActionType 4 only spreads the original record onto the root. Any other
                    // action first appends a non-empty auditRecord to panelRecords, and does
                    // nothing at all when originPanelRecord is null.
                    if(saveActionType == 4){
                        if(originPanelRecord!=null){
                            for(Map.Entry<String, JsonElement> originMap :originPanelRecord.entrySet()){
                                if(originMap!=null) {
                                    String key = originMap.getKey();
                                    if(!TextUtils.isEmpty(key)) {
                                        JsonElement originpElement = originMap.getValue();
                                        if(originpElement!=null){
                                            gtJson.add(key, originpElement);
                                        }else{
                                            gtJson.addProperty(key,"");
                                        }
                                    }
                                }
                            }
                        }

                    }else if (originPanelRecord != null) {
                        if (auditRecord != null) {
                            JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                            if(auditRecord.size()>0){
                                panelRecords.add(auditRecord);
                            }
                        }
                        for (Map.Entry<String, JsonElement> originpMap : originPanelRecord.entrySet()) {
                            if (originpMap != null) {
                                String key = originpMap.getKey();
                                if (!TextUtils.isEmpty(key)) {
                                    JsonElement originpValue = originpMap.getValue();
                                    if (originpValue != null) {
                                        gtJson.add(key, originpValue);
                                    } else {
                                        gtJson.addProperty(key, "");
                                    }
                                }
                            }
                        }
                    }

                }else if(saveType == 3){
                    // saveType 3 collects the record and changesObject in a new otherChanges array
                    // instead of Changes, and marks the payload with aFlag 2 and otherTable
                    // "15|2".
                    JsonArray other =new JsonArray();
                    other.add(panelRecord);
                    if(changesObject!=null && changesObject.size()>0){
                        other.addAll(changesObject);
                    }
                    gtJson.add("otherChanges",other);
                    if(originPanelRecord!=null){
                        for(Map.Entry<String, JsonElement> originpMap :originPanelRecord.entrySet()){
                            if(originpMap!=null) {
                                String key = originpMap.getKey();
                                if(!TextUtils.isEmpty(key)) {
                                    JsonElement originpValue = originpMap.getValue();
                                    if(originpValue!=null){
                                        gtJson.add(key, originpValue);
                                    }else{
                                        gtJson.addProperty(key,"");
                                    }
                                }
                            }
                        }
                    }
                    gtJson.addProperty("aFlag",2);
                    gtJson.addProperty("otherTable","15|2");

                }

                // For saveType 1, doccode is kept only when panelAction is "update", so saveType 1
                // with panelAction "add" and docCode "D1" sends an empty doccode; other saveTypes
                // send docCode whenever it is non-empty. This is written after the original
                // members, so it replaces any doccode they carried.
                if(saveType == 1){
                    if(!TextUtils.isEmpty(panelAction) && panelAction.equals("update") && !TextUtils.isEmpty(docCode)){
                        gtJson.addProperty("doccode",  docCode);
                    }else{
                        gtJson.addProperty("doccode",  "");
                    }
                }else{
                    if(!TextUtils.isEmpty(docCode)){
                        gtJson.addProperty("doccode",  docCode);
                    }else{
                        gtJson.addProperty("doccode",  "");
                    }
                }

            }

            // Set last, overriding any panelAction copied from originPanelRecord.
            gtJson.addProperty("panelAction", panelAction);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gtJson.toString();
    }

    /**
     * 构建提交的changes字段
     */
    public static String buildArrayChangeGtJson(Context context,String panelTable,int gType,String primeKey,String formFileds, JsonArray changesObject,
                                                String panelAction, int saveType ,JsonObject originPanelRecord,String docCode,int saveActionType,String colns,
                                                JsonObject auditRecord,JsonArray originChangesObject){
        // Builds the Changes payload for a set of rows rather than one record. All object rows in
        // changesObject are normalized first. saveType 2 then appends them and originChangesObject
        // to Changes and treats originPanelRecord and auditRecord as buildSaveGtJson does,
        // saveType 3 puts them in otherChanges, and any other saveType attaches no rows. doccode
        // falls back to an empty string and panelAction is written last.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            GTJsonBean gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            gtJsonBean.setPrimeKey(primeKey);
            gtJsonBean.setFields(formFileds);
            gtJsonBean.setGType(gType);
            if (!TextUtils.isEmpty(colns)) {
                gtJsonBean.setColns(colns);
            }
            if (!TextUtils.isEmpty(panelTable)) {
                int panelTableId ;
                if(gType == 9){
                    panelTableId=5;
                }else if(gType == 15){
                    panelTableId= 8;
                }else if(gType == 17){
                    panelTableId = 16;
                }else if(gType == 497){
                    panelTableId = 496;
                }else{
                    panelTableId=gType;
                }
                gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
            }
            gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));

            // changesObject must be non-null; its object rows get the formid and docstatus
            // defaults in place before being attached.
            for(JsonElement element:changesObject){
                if(element!=null && element.isJsonObject()) {
                    JsonObject panelRecord = element.getAsJsonObject();
                    if(panelRecord==null) continue;
                    if (panelRecord.keySet().contains("formid") && (panelRecord.get("formid") == null || TextUtils.isEmpty(panelRecord.get("formid").getAsString()))) {
                        panelRecord.remove("formid");
                        panelRecord.addProperty("formid", panelTable);
                    }
                    if (panelRecord.keySet().contains("docstatus") && (panelRecord.get("docstatus") == null || TextUtils.isEmpty(panelRecord.get("docstatus").getAsString()))) {
                        panelRecord.remove("docstatus");
                        panelRecord.addProperty("docstatus", "0");
                    }
                }
            }

            if(saveType == 2){
                JsonArray changesArr = gtJson.get("Changes").getAsJsonArray();
                changesArr.addAll(changesObject);

                if(originChangesObject!=null && originChangesObject.size()>0){
                    changesArr.addAll(originChangesObject);
                }

                // With saveActionType 4 only the original record's members are merged. Other
                // actions add a non-empty auditRecord to panelRecords before merging, and skip
                // both when originPanelRecord is null.
                if(saveActionType == 4){
                    if(originPanelRecord!=null){
                        for(Map.Entry<String, JsonElement> originMap :originPanelRecord.entrySet()){
                            if(originMap!=null) {
                                String key = originMap.getKey();
                                if(!TextUtils.isEmpty(key)) {
                                    JsonElement originpElement = originMap.getValue();
                                    if(originpElement!=null){
                                        gtJson.add(key, originpElement);
                                    }else{
                                        gtJson.addProperty(key,"");
                                    }
                                }
                            }
                        }
                    }

                }else if(originPanelRecord!=null){
                    if (auditRecord != null) {
                        JsonArray panelRecords = gtJson.get("panelRecords").getAsJsonArray();
                        if(auditRecord.size()>0){
                            panelRecords.add(auditRecord);
                        }
                    }
                    for(Map.Entry<String, JsonElement> originMap :originPanelRecord.entrySet()){
                        if(originMap!=null) {
                            String key = originMap.getKey();
                            if(!TextUtils.isEmpty(key)) {
                                JsonElement originpElement = originMap.getValue();
                                if(originpElement!=null){
                                    gtJson.add(key, originpElement);
                                }else{
                                    gtJson.addProperty(key,"");
                                }
                            }
                        }
                    }
                }

            }else if(saveType == 3){
                // otherChanges holds the rows followed by originChangesObject, and the payload is
                // marked with aFlag 2 and otherTable "15|2" as in buildSaveGtJson.
                JsonArray other =new JsonArray();
                other.addAll(changesObject);
                if(originChangesObject!=null && originChangesObject.size()>0){
                    other.addAll(originChangesObject);
                }
                gtJson.add("otherChanges",other);
                if(originPanelRecord!=null){
                    for(Map.Entry<String, JsonElement> originpMap :originPanelRecord.entrySet()){
                        if(originpMap!=null) {
                            String key = originpMap.getKey();
                            if(!TextUtils.isEmpty(key)) {
                                JsonElement originpValue = originpMap.getValue();
                                if(originpValue!=null){
                                    gtJson.add(key, originpValue);
                                }else{
                                    gtJson.addProperty(key,"");
                                }
                            }
                        }
                    }
                }
                gtJson.addProperty("aFlag",2);
                gtJson.addProperty("otherTable","15|2");

            }

            // doccode is always present, as an empty string when docCode is empty or null.
            if(!TextUtils.isEmpty(docCode)){
                gtJson.addProperty("doccode",  docCode);
            }else{
                gtJson.addProperty("doccode",  "");
            }
            gtJson.addProperty("panelAction", panelAction);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gtJson.toString();
    }


    /**
     * 构建带支付标记的提交changes字段
     */
    public static String buildArrayChangeGtJsonWithPay(Context context,String panelTable,int gType,String primeKey,String formFileds, JsonArray changesObject,
                                                       String panelAction, int saveType ,JsonObject originPanelRecord,String docCode,int saveActionType,String colns,
                                                       JsonObject auditRecord,JsonArray originChangesObject,int pc){
        // Builds a Changes payload that can carry a payment flag. The normalized rows and
        // originChangesObject are attached to Changes the same way for every saveType. doccode
        // defaults to an empty string, and pc adds onlinePay 1 for 2016 or onlineRefund 1 for
        // 2018.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            GTJsonBean gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            gtJsonBean.setPrimeKey(primeKey);
            gtJsonBean.setFields(formFileds);
            gtJsonBean.setGType(gType);
            if (!TextUtils.isEmpty(colns)) {
                gtJsonBean.setColns(colns);
            }
            if (!TextUtils.isEmpty(panelTable)) {
                int panelTableId ;
                if(gType == 9){
                    panelTableId=5;
                }else if(gType == 15){
                    panelTableId= 8;
                }else if(gType == 17){
                    panelTableId = 16;
                }else if(gType == 497){
                    panelTableId = 496;
                }else{
                    panelTableId=gType;
                }
                gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
            }
            gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));

            // changesObject must be non-null; object rows get the formid and docstatus defaults in
            // place, as in buildArrayChangeGtJson.
            for(JsonElement element:changesObject){
                if(element!=null && element.isJsonObject()) {
                    JsonObject panelRecord = element.getAsJsonObject();
                    if(panelRecord==null) continue;
                    if (panelRecord.keySet().contains("formid") && (panelRecord.get("formid") == null || TextUtils.isEmpty(panelRecord.get("formid").getAsString()))) {
                        panelRecord.remove("formid");
                        panelRecord.addProperty("formid", panelTable);
                    }
                    if (panelRecord.keySet().contains("docstatus") && (panelRecord.get("docstatus") == null || TextUtils.isEmpty(panelRecord.get("docstatus").getAsString()))) {
                        panelRecord.remove("docstatus");
                        panelRecord.addProperty("docstatus", "0");
                    }
                }
            }

            // Edited rows come before original rows in Changes.
            JsonArray changesArr = gtJson.get("Changes").getAsJsonArray();
            changesArr.addAll(changesObject);

            if(originChangesObject!=null && originChangesObject.size()>0){
                changesArr.addAll(originChangesObject);
            }
            if(!TextUtils.isEmpty(docCode)){
                gtJson.addProperty("doccode",  docCode);
            }else{
                gtJson.addProperty("doccode",  "");
            }
            gtJson.addProperty("panelAction", panelAction);
            // The flags are added after panelAction; for example pc 2018 yields onlineRefund 1 and
            // no onlinePay key.
            if(pc!=-1){
                if(pc == 2016){
                    gtJson.addProperty("onlinePay",1);
                }else if(pc == 2018){
                    gtJson.addProperty("onlineRefund",1);
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return JsonUtils.gson.toJson(gtJson);
    }


    /***
     * 构建单据修改列表json
     * @param panelTable 表id
     * @param gType 模块类型 添加，编辑，审批
     * @param primeKey 主键
     * @param records 明细布局列表，修改列表
     * @param originRecords 原始数据
     * @param originPanel 原始主单据翻译信息 主单据
     * @param docCode 单据号
     * @param originChangeRecordes，originLines 底部字段和其余
     */
    public static String buildPanelListJson(Context context,String panelTable,String originPanelTable,int gType,String primeKey,List<JsonObject> records ,
                                            String panelAction, String docCode , boolean isOriginList,boolean isPanelDate,boolean isOrigin,JsonObject originRecords,JsonObject originPanel,String primKeyValue,
                                            JsonArray originChangeRecordes, JsonArray originLines,String fields,JsonArray auditRecords){
        // Builds the list or reload payload for a document in one of two shapes, chosen by
        // isPanelDate. When true, the GTJsonBean template carries the records as panels or Changes
        // plus grids, with gType forced to 497 and the original panel merged onto the root. When
        // false, the GTJsonBean497 template is used, the first record becomes a single
        // panelRecords object, and isPrimaryPan marks whether this is the origin list. Any
        // exception yields "{}" if nothing was built.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            // Both beans start empty, and only the one matching isPanelDate is replaced by the
            // parsed template; the other is never serialized.
            GTJsonBean gtJsonBean=new GTJsonBean();
            GTJsonBean497 gtJsonBean497=new GTJsonBean497();
            if(isPanelDate) {
                gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            }else{
                gtJsonBean497 = JsonUtils.gson.fromJson(json, GTJsonBean497.class);
                // In the 497 shape the value passed as primKeyValue is carried in colns.
                if (!TextUtils.isEmpty(primKeyValue)) {
                    gtJsonBean497.setColns(primKeyValue);
                }
            }
            // Default for the first record, so the 497 shape still sends an object in panelRecords
            // when records is null, empty or starts with null.
            JsonObject originRecord=new JsonObject();

            if(isPanelDate){
                if (!TextUtils.isEmpty(panelTable)) {
                    int panelTableId ;
                    // Types 17, 496 and 497 all use suffix 16 here; for example gType 497 with
                    // panelTable "F1" gives "F1;16", while the payload's own gType is set to 497
                    // below.
                    if(gType == 17||gType == 496||gType == 497){
                        panelTableId=16;
                    }else{
                        panelTableId=gType;

                    }
                    gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
                }
                gtJsonBean.setPrimeKey(primeKey);
                // gType is fixed at 497 in this shape whatever the caller passes.
                gtJsonBean.setGType(497);
                gtJsonBean.setPanelAction(panelAction);
                if (!TextUtils.isEmpty(docCode)) {
                    gtJsonBean.setDoccode(docCode);
                }
                gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));
                // formid is also put on the root, in addition to the table name inside panelTable.
                if (!TextUtils.isEmpty(panelTable)){
                    gtJson.addProperty("formid", panelTable);
                }
                // Without isOrigin the non-null records become panels; a null records list adds no
                // panels member.
                if(!isOrigin){
                    if (records != null ) {
                        JsonArray panels = new JsonArray();
                        for(JsonObject panel:records){
                            if(panel!=null){
                                panels.add(panel);
                            }
                        }
                        gtJson.add("panels", panels);
                    }
                }else{
                    // With isOrigin the records go to a new Changes array, and originRecords, if
                    // present, becomes the only element of panels; records must be non-null in
                    // this branch.
                    JsonArray changes = new JsonArray();
                    for(JsonObject panel:records){
                        if(panel!=null){
                            changes.add(panel);
                        }
                    }
                    gtJson.add("Changes",changes);
                    if(originRecords!=null){
                        JsonArray panelsList = new JsonArray();
                        panelsList.add(originRecords);
                        gtJson.add("panels",panelsList);
                    }
                }
                // grids starts as an empty array and is replaced below when originLines has rows.
                JsonArray panels = new JsonArray();
                gtJson.add("grids", panels);
                //原始单据明细子表追加原始数据
                if(originPanel !=null && originPanel.size()>0){
                    for (Map.Entry<String, JsonElement> auditMap : originPanel.entrySet()) {
                        if (auditMap != null) {
                            String key = auditMap.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                gtJson.add(key, auditMap.getValue());
                            }
                        }
                    }
                }
                //追加关联单据变更字段
                if(originChangeRecordes!=null && originChangeRecordes.size()>0){
                    gtJson.add("Changes", originChangeRecordes);
                    gtJson.addProperty("fl",1);
                }
                // 追加关联单据行数信息
                if(originLines!=null && originLines.size()>0){
                    gtJson.add("grids",originLines);
                }
                // 追加表字段
                if(!TextUtils.isEmpty(fields)){
                    // fields is added as a plain string member on the root.
                    gtJson.addProperty("fields",fields);
                }
            } else{
                // In the 497 shape the suffix follows the same rule of 17, 496 and 497 to 16, but
                // the table part is originPanelTable when this is not the origin list and that
                // name is non-empty.
                if (!TextUtils.isEmpty(panelTable)) {
                    int panelTableId ;
                    if(gType == 17||gType == 496||gType == 497){
                        panelTableId=16;
                    }else{
                        panelTableId=gType;
                    }
                    if(!isOriginList&&!TextUtils.isEmpty(originPanelTable)){
                        gtJsonBean497.setPanelTable(originPanelTable + ";" + panelTableId);
                    }else{
                        gtJsonBean497.setPanelTable(panelTable + ";" + panelTableId);
                    }

                }
                gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean497));
                gtJson.addProperty("panelAction", panelAction);
                // originRecord is the caller's first record itself, so the doccode added below
                // also appears in the caller's object.
                if(records!=null && records.size()>0 && records.get(0)!=null){
                    originRecord=records.get(0);
                }

                if(!TextUtils.isEmpty(docCode)){
                    gtJson.addProperty("doccode", docCode);
                    originRecord.addProperty("doccode", docCode);
                }
                // panelRecords is removed and re-added as a single object in place of the
                // template's value, which also moves it to the end of the member order.
                gtJson.remove("panelRecords");
                // The formid default is applied only for the origin list; for other lists an empty
                // formid is sent as it is.
                if(isOriginList  && originRecord.keySet().contains("formid") && (originRecord.get("formid")==null ||  TextUtils.isEmpty(originRecord.get("formid").getAsString()))) {
                    originRecord.remove("formid");
                    originRecord.addProperty("formid", panelTable);
                }
                gtJson.add("panelRecords", originRecord);
                // 追加日志
                if(auditRecords!=null && auditRecords.size()>0){
                    gtJson.add("auditRecords", auditRecords);
                }

                // isPrimaryPan is the string "1" for the origin list and "0" otherwise.
                if(isOriginList){
                    gtJson.addProperty("isPrimaryPan", "1");
                }else{
                    gtJson.addProperty("isPrimaryPan", "0");
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to an empty object, so the caller gets a JSON string even when the template
        // could not be read.
        JsonObject finalGtJson;
        if(gtJson==null){
            finalGtJson =new JsonObject();
        }else{
            finalGtJson =gtJson;
        }
        return finalGtJson.toString();
    }


    /***
     * 构建单据修改列表json
     * @param panelTable 表id
     * @param gType 模块类型 添加，编辑，审批
     * @param primeKey 主键
     * @param records 明细布局列表，修改列表
     * @param originRecords 原始数据
     * @param originPanel 原始主单据翻译信息 主单据
     * @param docCode 单据号
     * @param originChangeRecordes，originLines 底部字段和其余
     * @param pc 支付操作（2016为支付，2018为退款）
     */
    public static String buildPanelListJsonWithPay(Context context,String panelTable,String originPanelTable,int gType,String primeKey,List<JsonObject> records ,
                                            String panelAction, String docCode , boolean isOriginList,boolean isPanelDate,boolean isOrigin,JsonObject originRecords,JsonObject originPanel,String primKeyValue,
                                            JsonArray originChangeRecordes, JsonArray originLines,String fields,String primeKeyValue,int pc){
        // Builds the same two shapes as buildPanelListJson, with differences in the isPanelDate
        // shape. Its suffix maps 497 to 496 and 17 to 16 and keeps every other type, including
        // 496. A non-empty primeKeyValue overrides the root primeKey, aFlag is set to 2, and pc
        // adds onlinePay or onlineRefund. The 497 shape matches buildPanelListJson except that no
        // auditRecords are attached. The result is serialized with JsonUtils.gson.
        JsonObject gtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            GTJsonBean gtJsonBean=new GTJsonBean();
            GTJsonBean497 gtJsonBean497=new GTJsonBean497();
            if(isPanelDate) {
                gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            }else{
                gtJsonBean497 = JsonUtils.gson.fromJson(json, GTJsonBean497.class);
                if (!TextUtils.isEmpty(primKeyValue)) {
                    gtJsonBean497.setColns(primKeyValue);
                }
            }
            JsonObject originRecord=new JsonObject();

            if(isPanelDate){
                if (!TextUtils.isEmpty(panelTable)) {
                    int panelTableId ;
                    // Example: gType 497 with panelTable "F1" gives "F1;496" here, whereas the 497
                    // shape below would give "F1;16".
                    if(gType == 497){
                        panelTableId=496;
                    }else if(gType == 17){
                        panelTableId = 16;
                    }else{
                        panelTableId = gType;
                    }
                    gtJsonBean.setPanelTable(panelTable + ";" + panelTableId);
                }
                gtJsonBean.setPrimeKey(primeKey);
                // gType is fixed at 497 in this shape, as in buildPanelListJson.
                gtJsonBean.setGType(497);
                gtJsonBean.setPanelAction(panelAction);
                if (!TextUtils.isEmpty(docCode)) {
                    gtJsonBean.setDoccode(docCode);
                }
                gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));
                if (!TextUtils.isEmpty(panelTable)){
                    gtJson.addProperty("formid", panelTable);
                }
                if(!isOrigin){
                    if (records != null ) {
                        JsonArray panels = new JsonArray();
                        for(JsonObject panel:records){
                            if(panel!=null){
                                panels.add(panel);
                            }
                        }
                        gtJson.add("panels", panels);
                    }
                }else{
                    JsonArray changes = new JsonArray();
                    for(JsonObject panel:records){
                        if(panel!=null){
                            changes.add(panel);
                        }
                    }
                    gtJson.add("Changes",changes);
                    if(originRecords!=null){
                        JsonArray panelsList = new JsonArray();
                        panelsList.add(originRecords);
                        gtJson.add("panels",panelsList);
                    }
                }
                JsonArray panels = new JsonArray();
                gtJson.add("grids", panels);
                //原始单据明细子表追加原始数据
                if(originPanel !=null && originPanel.size()>0){
                    for (Map.Entry<String, JsonElement> auditMap : originPanel.entrySet()) {
                        if (auditMap != null) {
                            String key = auditMap.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                gtJson.add(key, auditMap.getValue());
                            }
                        }
                    }
                }
                //追加关联单据变更字段
                if(originChangeRecordes!=null && originChangeRecordes.size()>0){
                    // A non-empty originChangeRecordes replaces any Changes built from records and
                    // sets fl to 1.
                    gtJson.add("Changes", originChangeRecordes);
                    gtJson.addProperty("fl",1);
                }
                // 追加关联单据行数信息
                if(originLines!=null && originLines.size()>0){
                    gtJson.add("grids",originLines);
                }

                // 追加表字段
                if(!TextUtils.isEmpty(fields)){
                    gtJson.addProperty("fields",fields);
                }

                // 追加key
                if(!TextUtils.isEmpty(primeKeyValue)){
                    gtJson.addProperty("primeKey",primeKeyValue);
                }

                // aFlag 2 is set only in this shape, after all merged members, so originPanel
                // cannot override it.
                gtJson.addProperty("aFlag",2);
                // 是否有交易
                if(pc!=-1){
                    if(pc == 2016){
                        gtJson.addProperty("onlinePay",1);
                    }else if(pc == 2018){
                        gtJson.addProperty("onlineRefund",1);
                    }
                }
            } else{
                if (!TextUtils.isEmpty(panelTable)) {
                    int panelTableId ;
                    if(gType == 17||gType == 496||gType == 497){
                        panelTableId=16;
                    }else{
                        panelTableId=gType;
                    }
                    if(!isOriginList&&!TextUtils.isEmpty(originPanelTable)){
                        gtJsonBean497.setPanelTable(originPanelTable + ";" + panelTableId);
                    }else{
                        gtJsonBean497.setPanelTable(panelTable + ";" + panelTableId);
                    }

                }
                gtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean497));
                gtJson.addProperty("panelAction", panelAction);
                // As in buildPanelListJson, the caller's first record is edited in place when
                // docCode or the formid default is applied.
                if(records!=null && records.size()>0 && records.get(0)!=null){
                    originRecord=records.get(0);
                }

                if(!TextUtils.isEmpty(docCode)){
                    gtJson.addProperty("doccode", docCode);
                    originRecord.addProperty("doccode", docCode);
                }
                gtJson.remove("panelRecords");
                if(isOriginList  && originRecord.keySet().contains("formid") && (originRecord.get("formid")==null ||  TextUtils.isEmpty(originRecord.get("formid").getAsString()))) {
                    originRecord.remove("formid");
                    originRecord.addProperty("formid", panelTable);
                }
                gtJson.add("panelRecords", originRecord);

                if(isOriginList){
                    gtJson.addProperty("isPrimaryPan", "1");
                }else{
                    gtJson.addProperty("isPrimaryPan", "0");
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObject finalGtJson;
        if(gtJson==null){
            finalGtJson =new JsonObject();
        }else{
            finalGtJson =gtJson;
        }
        // Serialized with JsonUtils.gson, whereas buildPanelListJson uses toString.
        return JsonUtils.gson.toJson(finalGtJson);
    }

    /**
     * Wraps a saved payload string into an object that holds it under save and a header under
     * tran. It returns an empty string when the text is empty or not a JSON object. The header
     * copies panelAction, panelTable, gType, oa, cudoc and funlink when present, and dcFlag with a
     * default of 0. For typeCode 5, 8, 9, 15, 16, 17 or 497 it adds action "tran", doccode and fl,
     * which is "1" only for 497. Example: typeCode 497, docCode "D9" and no dcFlag give tran {…,
     * "dcFlag":0, "action":"tran", "doccode":"D9", "fl":"1"}.
     */
    public static String buildTranJson(String singleJson, int typeCode, String docCode) {
        JsonElement root = JsonUtils.parseJson(singleJson);
        JsonObject rootObj = null;
        // Both the emptiness check and the object check must pass; a JSON array or primitive also
        // yields an empty result.
        if (!TextUtils.isEmpty(singleJson) && root != null && root.isJsonObject()) {
            rootObj = root.getAsJsonObject();
        }
        if (rootObj != null) {
            JsonObject newPack = new JsonObject();
            // The parsed root goes under save unchanged; the header members below are taken from
            // the same parsed tree.
            newPack.add("save", root);

            JsonObject panel = new JsonObject();
            if (rootObj.has("panelAction")) {
                panel.add("panelAction", rootObj.get("panelAction"));
            }

            if (rootObj.has("panelTable")) {
                panel.add("panelTable", rootObj.get("panelTable"));
            }

            if (rootObj.has("gType")) {
                panel.add("gType", rootObj.get("gType"));
            }

            if (rootObj.has("oa")) {
                panel.add("oa", rootObj.get("oa"));
            }
            if (rootObj.has("cudoc")) {
                panel.add("cudoc", rootObj.get("cudoc"));
            }
            if (rootObj.has("funlink")) {
                panel.add("funlink", rootObj.get("funlink"));
            }
            // dcFlag defaults to the number 0 when the payload has none, so the header always
            // carries it.
            if (rootObj.has("dcFlag")) {
                panel.add("dcFlag", rootObj.get("dcFlag"));
            } else {
                panel.addProperty("dcFlag", 0);
            }


            // For any other typeCode the header has no action, doccode or fl members.
            if(typeCode == 8 || typeCode == 15 || typeCode == 5 || typeCode == 9  || typeCode == 497 || typeCode == 16 || typeCode == 17){
                panel.addProperty("action", "tran");
                // A null docCode is stored as JSON null.
                panel.addProperty("doccode", docCode);
                if (typeCode == 497){
                    panel.addProperty("fl", "1");
                }else{
                    panel.addProperty("fl", "");
                }
            }

            newPack.add("tran", panel);
            return newPack.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the GTJSON.json template as a Map after the same bean round trip the builders use,
     * so only the properties GTJsonBean models appear. Only IOException is caught; after one,
     * finalGtJson is null and Gson returns null for the map.
     */
    public static Map<String, Object> loadGtJsonMap(Context context) {
        JsonObject finalGtJson = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(
                    context.getClass().getClassLoader().getResourceAsStream("assets/GTJSON.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            String json = sb.toString();
            GTJsonBean gtJsonBean = JsonUtils.gson.fromJson(json, GTJsonBean.class);
            finalGtJson = (JsonObject) JsonUtils.parseJson(JsonUtils.gson.toJson(gtJsonBean));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return JsonUtils.gson.fromJson(finalGtJson, Map.class);
    }
}
