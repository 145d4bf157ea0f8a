/*
 * Models a form's configuration as a JSON-mapped bean. Top-level fields are bound to mostly
 * numeric string keys through @SerializedName, or through their own names where no annotation is
 * given, and most nested shapes are typed by the static nested beans. Most members are plain
 * accessors. The working logic sits in the methods at the end, which re-read two loosely typed raw
 * values on demand. getDateRangeFilter turns the raw "9816" value into DateRangeFilterBean
 * objects, and getMasterSlaveList and getMasterFieldList walk the raw "9802" JsonElement into
 * MasterSlaveBean lists. getMasterSlaveList caches its result in m9802BeanList through
 * fillMasterSlaveList, while getMasterFieldList builds a new list on each call and leaves that
 * cache alone.
 */
package com.yc.onbus.erp.bean;

import common.json.util.JsonConverter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives the stream
 * version from the class shape. Adding, removing or retyping a field changes that value, and
 * instances serialized before the change can no longer be read back. The nested beans that
 * implement Serializable below also declare no serialVersionUID, so the same applies to each of
 * them.
 */
public class FunctionSettingBean implements Serializable {


    /**
     * Key "9743" holds an array of FieldBean rows. When Gson builds this bean and the key is
     * absent, the list stays null rather than empty, and the same holds for every other list field
     * here, so callers of the getters must test for null before iterating.
     */
    @SerializedName("9743")
    private List<FieldBean> fieldList;
    /**
     * Key "9771" maps to FormGroupBean rows. Gson matches the keys inside each row
     * case-sensitively against that class's mostly capitalised field names.
     */
    @SerializedName("9771")
    private List<FormGroupBean> formGroupList;
    /**
     * Key "9801" is expected to be a single JSON object, so it maps to one FormInfoBean. If the
     * payload sends an array under this key, Gson throws during deserialization instead of leaving
     * the field null.
     */
    @SerializedName("9801")
    private FormInfoBean formInfo;
    private int formType;
    /**
     * Kept as a raw JsonElement because it arrives either as an object with "master" and "slave"
     * arrays or as a plain array. It is parsed only by fillMasterSlaveList and getMasterFieldList
     * and has no getter.
     */
    @SerializedName("9802")
    private JsonElement masterSlaveData;
    /**
     * Key "9815" gives the DictBean pairs. The order of the JSON array is kept in the list, and
     * duplicate dictvalue entries are not merged.
     */
    @SerializedName("9815")
    private List<DictBean> dictList;
    /**
     * Typed Object so that any JSON shape is accepted without failing the whole parse. With Gson's
     * default settings an array becomes a List, an object a Map and a number a Double, so code
     * reading it through getQueryFieldList has to inspect the runtime type itself.
     */
    @SerializedName("queryFieldList")
    private Object queryFieldList;
    /**
     * Unlike queryFieldList, this key is bound to a typed element list, so a row whose shape does
     * not fit Type38StatisticBean makes the whole deserialization fail rather than only this
     * field.
     */
    @SerializedName("queryList")
    private List<Type38StatisticBean> queryList;
    /**
     * Raw Object like queryFieldList, holding whatever shape arrives under "select2".
     */
    @SerializedName("select2")
    private Object select2;
    /**
     * The JSON key is spelled "tabelBean". It has to stay spelled that way for the table pair to
     * be read, because Gson matches the annotation text exactly and not the field name.
     */
    @SerializedName("tabelBean")
    private TableBean tableBean;
    /**
     * Key "9646" is kept as a raw Object, so the bean imposes no structure on it.
     */
    @SerializedName("9646")
    private Object extraInfo;
    /**
     * Deliberately left as a raw Object instead of a DateRangeFilterBean or a list, so that Gson
     * accepts either shape here. The conversion into beans is deferred to getDateRangeFilter,
     * which redoes it on every call.
     */
    @SerializedName("9816")
    private Object dateRangeFilter;
    /**
     * Key "9824" maps to TreeBean rows. Their order follows the JSON array, and the SortID field
     * inside each row is not used to reorder them here.
     */
    @SerializedName("9824")
    private List<TreeBean> treeList;
    /**
     * Key "9825" maps to DetailBean rows, each a plain record. Nothing in this class links them to
     * fieldList or masterSlaveData.
     */
    @SerializedName("9825")
    private List<DetailBean> detailList;
    private JsonElement OABtnInfo;
    /**
     * Key "9881" maps to ButtonBean rows, whose keys mix capitalised and lower-case names and must
     * match exactly.
     */
    @SerializedName("9881")
    private List<ButtonBean> buttonList;
    /**
     * Read from a "_sys_language" key by field name. The leading underscore is part of the key, so
     * renaming the field changes which key is read.
     */
    private List<SysLanguageBean> _sys_language;
    /**
     * Cache behind getMasterSlaveList, filled by fillMasterSlaveList from masterSlaveData. It has
     * no annotation and is not transient, so Gson reads and writes it under its own name like any
     * other field. A payload that carries that key pre-fills the cache, and getMasterSlaveList
     * then returns that content without parsing masterSlaveData at all.
     */
    private List<MasterSlaveBean> m9802BeanList;
    /**
     * Read from an "otherInfoBean" key by field name. It stays null when the key is absent, so
     * getOtherInfoBean().getMaster() needs a null check first.
     */
    private OtherInfoBean otherInfoBean;

    /**
     * Holds the pair read from "tabelBean", using inner keys "dtTable" and "hdTable". Both are
     * typed Object, so a plain name string and a nested structure are accepted alike, and the
     * caller must check which one arrived.
     */
    public static class TableBean implements Serializable {
        private Object dtTable;

        public Object getDtTable() {
            return dtTable;
        }

        public void setDtTable(Object dtTable) {
            this.dtTable = dtTable;
        }

        public Object getHdTable() {
            return hdTable;
        }

        public void setHdTable(Object hdTable) {
            this.hdTable = hdTable;
        }

        private Object hdTable;
    }

    /**
     * Flat settings record bound to key "9801". Its int fields fall back to 0 when their key is
     * missing, and a value that cannot be read as a whole number makes Gson reject the whole
     * payload. Its Object fields accept any shape. Changing a field between these two kinds
     * therefore changes which payloads parse at all.
     */
    public static class FormInfoBean implements Serializable {

        /**
         * addnewrow, allowemptyrow and applytableflag are ints, so a JSON true or false here makes
         * Gson throw, since it does not turn booleans into numbers. A quoted "1" is accepted and
         * read as 1.
         */
        private int addnewrow;
        private int allowemptyrow;
        private int applytableflag;
        private Object autoopen;
        /**
         * autopaging is an int but pagesize further down is an Object, so the two are not read the
         * same way. A missing autopaging becomes 0, while a missing pagesize stays null.
         */
        private int autopaging;
        private Object busi2fidataview;
        private Object bygroup;
        private Object cancelbtneditstatus;
        private Object cancelbtnexpression;
        private Object cancelbtnname;
        private Object cancelbtnprocname;
        private Object cancelissave;
        private Object cellalign;
        private Object checkblncfields;
        private Object chkformula;
        private Object codelength;
        private Object crossinputtype;
        private Object currencyfld;
        /**
         * dataformid is a String while formid below is an int. A JSON number in dataformid is kept
         * as its text, so 12 arrives as "12", whereas formid only accepts values Gson can turn
         * into a whole number.
         */
        private String dataformid;
        private int datapooled;
        private Object dbctrlrowcount;
        private Object dealafterdocsave;
        private Object defaultrowcount;
        private Object docstatusname;
        private Object dpremissfield;
        /**
         * dttable and hdtable here are Strings, unlike the Object-typed pair in TableBean. A JSON
         * object or array under these keys would make Gson fail here, while the same value is
         * accepted there.
         */
        private String dttable;
        private Object expanded;
        /**
         * fetchrecnumber is an int, so as with the other int fields, 20 and "20" both give 20,
         * while a fractional 20.5 makes Gson throw.
         */
        private int fetchrecnumber;
        private Object fk;
        private Object fkefilter;
        private Object formalign;
        private Object formdatafilters;
        /**
         * formid goes through Gson's int reading. A JSON value of 12 or "12" both give 12, and
         * 12.0 is also accepted because it equals a whole number. A value of 12.5 or "abc" raises
         * an exception that fails the whole deserialization.
         */
        private int formid;
        private Object formmemo;
        private String formname;
        private Object frozencols;
        private Object ft;
        private Object ftformtype;
        private Object glcodefield;
        private Object glentitycode;
        private Object gridformatfun;
        private Object gridheight;
        private Object gridrowheight;
        private String hdtable;
        /**
         * The underscore in helpdoc_udl is part of the JSON key, since Gson uses the field name
         * unchanged under its default naming.
         */
        private Object helpdoc_udl;
        private Object importprocname;
        /**
         * index1 and index2 are Strings while index3 is an Object, and each has an int ...primary
         * companion. A companion whose key is missing reads as 0, so an unset flag and an explicit
         * 0 look the same.
         */
        private String index1;
        private int index1primary;
        private String index2;
        private int index2primary;
        private Object index3;
        private int index3primary;
        /**
         * inserialbtneditstatus and outserialbtneditstatus are Strings, while cancelbtneditstatus
         * and revokebtneditstatus are Objects. A boolean value is turned into the text "true" or
         * "false" for the first pair but kept as a Boolean for the second.
         */
        private String inserialbtneditstatus;
        /**
         * This is a camel-case field, so under Gson's default naming it binds to the key
         * "isShowMemoWhenApprovals", even though its accessors are spelled
         * getIsshowmemowhenapprovals and setIsshowmemowhenapprovals. Gson goes by the field, so
         * renaming the accessors does not change the key.
         */
        private int isShowMemoWhenApprovals;
        private Object isfilter;
        private Object isgantt;
        private int isopenfuncshowpwdedit;
        private Object isshowcell;
        /**
         * The reverse of isShowMemoWhenApprovals: the key read is the lower-case
         * "isshowgridstyleforapp", while the accessors use camel case.
         */
        private int isshowgridstyleforapp;
        private int isshowinserialbtn;
        private int isshownewdocbutton;
        private int isshowonlinemsg;
        private int isshowonlinepaymentbutton;
        private int isshowonlinerefundbutton;
        private int isshowoutserialbtn;
        private int isshowprocesstracking;
        private int isshowpwdedit;
        private Object istaobao;
        private int istitle;
        private int isused;
        /**
         * The jni-prefixed settings are all typed Object, so each can carry a string, a number or
         * a nested value. They are stored and returned unchanged, without parsing or validation.
         */
        private Object jnidatabasename;
        private Object jnidatabaseurl;
        private Object jniname;
        private Object jniport;
        private Object jnipwd;
        private Object jnisql;
        private Object jnitemptable;
        private Object jniuser;
        /**
         * lockgridsort and modifytableflag are ints. They read as 0 when the key is missing and
         * make the payload fail on non-numeric text.
         */
        private int lockgridsort;
        private int modifytableflag;
        private Object multititletype;
        private Object optype;
        private String outserialbtneditstatus;
        private Object pagesize;
        private int panellabellayout;
        private Object postdocstatus;
        private Object precodetype;
        private int predocstatus;
        private Object prefixcode;
        private Object procgroupaftersavedoc;
        private int queryform;
        private Object refformid;
        /**
         * refresh_aftersave keeps its underscore in the JSON key, as helpdoc_udl does. Its
         * accessors repeat the underscore, giving getRefresh_aftersave.
         */
        private int refresh_aftersave;
        private Object refreshtime;
        private Object reportprompts;
        private Object returncurchecker;
        private Object returncurcheckername;
        private Object revokebtneditstatus;
        private Object revokebtnexpression;
        private Object revokebtnprocname;
        private Object rowcopyfields;
        private Object rowcopyformids;
        private Object rowdelformids;
        private Object seekgroupid;
        private Object selectchecker;
        private int showasdetailmode;
        private int showdetail;
        private Object spremissfield;
        private String transgroupcode;
        private Object transtypecode;
        private Object txtinputfields;
        /**
         * version is a plain int read from the payload. Nothing in this class compares it or acts
         * on it.
         */
        private int version;

        public int getAddnewrow() {
            return addnewrow;
        }

        public void setAddnewrow(int addnewrow) {
            this.addnewrow = addnewrow;
        }

        public int getAllowemptyrow() {
            return allowemptyrow;
        }

        public void setAllowemptyrow(int allowemptyrow) {
            this.allowemptyrow = allowemptyrow;
        }

        public int getApplytableflag() {
            return applytableflag;
        }

        public void setApplytableflag(int applytableflag) {
            this.applytableflag = applytableflag;
        }

        public Object getAutoopen() {
            return autoopen;
        }

        public void setAutoopen(Object autoopen) {
            this.autoopen = autoopen;
        }

        public int getAutopaging() {
            return autopaging;
        }

        public void setAutopaging(int autopaging) {
            this.autopaging = autopaging;
        }

        public Object getBusi2fidataview() {
            return busi2fidataview;
        }

        public void setBusi2fidataview(Object busi2fidataview) {
            this.busi2fidataview = busi2fidataview;
        }

        public Object getBygroup() {
            return bygroup;
        }

        public void setBygroup(Object bygroup) {
            this.bygroup = bygroup;
        }

        public Object getCancelbtneditstatus() {
            return cancelbtneditstatus;
        }

        public void setCancelbtneditstatus(Object cancelbtneditstatus) {
            this.cancelbtneditstatus = cancelbtneditstatus;
        }

        public Object getCancelbtnexpression() {
            return cancelbtnexpression;
        }

        public void setCancelbtnexpression(Object cancelbtnexpression) {
            this.cancelbtnexpression = cancelbtnexpression;
        }

        public Object getCancelbtnname() {
            return cancelbtnname;
        }

        public void setCancelbtnname(Object cancelbtnname) {
            this.cancelbtnname = cancelbtnname;
        }

        public Object getCancelbtnprocname() {
            return cancelbtnprocname;
        }

        public void setCancelbtnprocname(Object cancelbtnprocname) {
            this.cancelbtnprocname = cancelbtnprocname;
        }

        public Object getCancelissave() {
            return cancelissave;
        }

        public void setCancelissave(Object cancelissave) {
            this.cancelissave = cancelissave;
        }

        public Object getCellalign() {
            return cellalign;
        }

        public void setCellalign(Object cellalign) {
            this.cellalign = cellalign;
        }

        public Object getCheckblncfields() {
            return checkblncfields;
        }

        public void setCheckblncfields(Object checkblncfields) {
            this.checkblncfields = checkblncfields;
        }

        public Object getChkformula() {
            return chkformula;
        }

        public void setChkformula(Object chkformula) {
            this.chkformula = chkformula;
        }

        public Object getCodelength() {
            return codelength;
        }

        public void setCodelength(Object codelength) {
            this.codelength = codelength;
        }

        public Object getCrossinputtype() {
            return crossinputtype;
        }

        public void setCrossinputtype(Object crossinputtype) {
            this.crossinputtype = crossinputtype;
        }

        public Object getCurrencyfld() {
            return currencyfld;
        }

        public void setCurrencyfld(Object currencyfld) {
            this.currencyfld = currencyfld;
        }

        public String getDataformid() {
            return dataformid;
        }

        public void setDataformid(String dataformid) {
            this.dataformid = dataformid;
        }

        public int getDatapooled() {
            return datapooled;
        }

        public void setDatapooled(int datapooled) {
            this.datapooled = datapooled;
        }

        public Object getDbctrlrowcount() {
            return dbctrlrowcount;
        }

        public void setDbctrlrowcount(Object dbctrlrowcount) {
            this.dbctrlrowcount = dbctrlrowcount;
        }

        public Object getDealafterdocsave() {
            return dealafterdocsave;
        }

        public void setDealafterdocsave(Object dealafterdocsave) {
            this.dealafterdocsave = dealafterdocsave;
        }

        public Object getDefaultrowcount() {
            return defaultrowcount;
        }

        public void setDefaultrowcount(Object defaultrowcount) {
            this.defaultrowcount = defaultrowcount;
        }

        public Object getDocstatusname() {
            return docstatusname;
        }

        public void setDocstatusname(Object docstatusname) {
            this.docstatusname = docstatusname;
        }

        public Object getDpremissfield() {
            return dpremissfield;
        }

        public void setDpremissfield(Object dpremissfield) {
            this.dpremissfield = dpremissfield;
        }

        public String getDttable() {
            return dttable;
        }

        public void setDttable(String dttable) {
            this.dttable = dttable;
        }

        public Object getExpanded() {
            return expanded;
        }

        public void setExpanded(Object expanded) {
            this.expanded = expanded;
        }

        public int getFetchrecnumber() {
            return fetchrecnumber;
        }

        public void setFetchrecnumber(int fetchrecnumber) {
            this.fetchrecnumber = fetchrecnumber;
        }

        public Object getFk() {
            return fk;
        }

        public void setFk(Object fk) {
            this.fk = fk;
        }

        public Object getFkefilter() {
            return fkefilter;
        }

        public void setFkefilter(Object fkefilter) {
            this.fkefilter = fkefilter;
        }

        public Object getFormalign() {
            return formalign;
        }

        public void setFormalign(Object formalign) {
            this.formalign = formalign;
        }

        public Object getFormdatafilters() {
            return formdatafilters;
        }

        public void setFormdatafilters(Object formdatafilters) {
            this.formdatafilters = formdatafilters;
        }

        public int getFormid() {
            return formid;
        }

        public void setFormid(int formid) {
            this.formid = formid;
        }

        public Object getFormmemo() {
            return formmemo;
        }

        public void setFormmemo(Object formmemo) {
            this.formmemo = formmemo;
        }

        public String getFormname() {
            return formname;
        }

        public void setFormname(String formname) {
            this.formname = formname;
        }

        public Object getFrozencols() {
            return frozencols;
        }

        public void setFrozencols(Object frozencols) {
            this.frozencols = frozencols;
        }

        public Object getFt() {
            return ft;
        }

        public void setFt(Object ft) {
            this.ft = ft;
        }

        public Object getFtformtype() {
            return ftformtype;
        }

        public void setFtformtype(Object ftformtype) {
            this.ftformtype = ftformtype;
        }

        public Object getGlcodefield() {
            return glcodefield;
        }

        public void setGlcodefield(Object glcodefield) {
            this.glcodefield = glcodefield;
        }

        public Object getGlentitycode() {
            return glentitycode;
        }

        public void setGlentitycode(Object glentitycode) {
            this.glentitycode = glentitycode;
        }

        public Object getGridformatfun() {
            return gridformatfun;
        }

        public void setGridformatfun(Object gridformatfun) {
            this.gridformatfun = gridformatfun;
        }

        public Object getGridheight() {
            return gridheight;
        }

        public void setGridheight(Object gridheight) {
            this.gridheight = gridheight;
        }

        public Object getGridrowheight() {
            return gridrowheight;
        }

        public void setGridrowheight(Object gridrowheight) {
            this.gridrowheight = gridrowheight;
        }

        public String getHdtable() {
            return hdtable;
        }

        public void setHdtable(String hdtable) {
            this.hdtable = hdtable;
        }

        public Object getHelpdoc_udl() {
            return helpdoc_udl;
        }

        public void setHelpdoc_udl(Object helpdoc_udl) {
            this.helpdoc_udl = helpdoc_udl;
        }

        public Object getImportprocname() {
            return importprocname;
        }

        public void setImportprocname(Object importprocname) {
            this.importprocname = importprocname;
        }

        public String getIndex1() {
            return index1;
        }

        public void setIndex1(String index1) {
            this.index1 = index1;
        }

        public int getIndex1primary() {
            return index1primary;
        }

        public void setIndex1primary(int index1primary) {
            this.index1primary = index1primary;
        }

        public String getIndex2() {
            return index2;
        }

        public void setIndex2(String index2) {
            this.index2 = index2;
        }

        public int getIndex2primary() {
            return index2primary;
        }

        public void setIndex2primary(int index2primary) {
            this.index2primary = index2primary;
        }

        public Object getIndex3() {
            return index3;
        }

        public void setIndex3(Object index3) {
            this.index3 = index3;
        }

        public int getIndex3primary() {
            return index3primary;
        }

        public void setIndex3primary(int index3primary) {
            this.index3primary = index3primary;
        }

        public String getInserialbtneditstatus() {
            return inserialbtneditstatus;
        }

        public void setInserialbtneditstatus(String inserialbtneditstatus) {
            this.inserialbtneditstatus = inserialbtneditstatus;
        }

        public int getIsShowGridStyleForApp() {
            return isshowgridstyleforapp;
        }

        public void setIsShowGridStyleForApp(int isshowgridstyleforapp) {
            this.isshowgridstyleforapp = isshowgridstyleforapp;
        }

        public Object getIsfilter() {
            return isfilter;
        }

        public void setIsfilter(Object isfilter) {
            this.isfilter = isfilter;
        }

        public Object getIsgantt() {
            return isgantt;
        }

        public void setIsgantt(Object isgantt) {
            this.isgantt = isgantt;
        }

        public int getIsopenfuncshowpwdedit() {
            return isopenfuncshowpwdedit;
        }

        public void setIsopenfuncshowpwdedit(int isopenfuncshowpwdedit) {
            this.isopenfuncshowpwdedit = isopenfuncshowpwdedit;
        }

        public Object getIsshowcell() {
            return isshowcell;
        }

        public void setIsshowcell(Object isshowcell) {
            this.isshowcell = isshowcell;
        }

        public int getIsshowinserialbtn() {
            return isshowinserialbtn;
        }

        public void setIsshowinserialbtn(int isshowinserialbtn) {
            this.isshowinserialbtn = isshowinserialbtn;
        }

        public int getIsshowmemowhenapprovals() {
            return isShowMemoWhenApprovals;
        }

        public void setIsshowmemowhenapprovals(int isShowMemoWhenApprovals) {
            this.isShowMemoWhenApprovals = isShowMemoWhenApprovals;
        }

        public int getIsshownewdocbutton() {
            return isshownewdocbutton;
        }

        public void setIsshownewdocbutton(int isshownewdocbutton) {
            this.isshownewdocbutton = isshownewdocbutton;
        }

        public int getIsshowonlinemsg() {
            return isshowonlinemsg;
        }

        public void setIsshowonlinemsg(int isshowonlinemsg) {
            this.isshowonlinemsg = isshowonlinemsg;
        }

        public int getIsshowonlinepaymentbutton() {
            return isshowonlinepaymentbutton;
        }

        public void setIsshowonlinepaymentbutton(int isshowonlinepaymentbutton) {
            this.isshowonlinepaymentbutton = isshowonlinepaymentbutton;
        }

        public int getIsshowonlinerefundbutton() {
            return isshowonlinerefundbutton;
        }

        public void setIsshowonlinerefundbutton(int isshowonlinerefundbutton) {
            this.isshowonlinerefundbutton = isshowonlinerefundbutton;
        }

        public int getIsshowoutserialbtn() {
            return isshowoutserialbtn;
        }

        public void setIsshowoutserialbtn(int isshowoutserialbtn) {
            this.isshowoutserialbtn = isshowoutserialbtn;
        }

        public int getIsshowprocesstracking() {
            return isshowprocesstracking;
        }

        public void setIsshowprocesstracking(int isshowprocesstracking) {
            this.isshowprocesstracking = isshowprocesstracking;
        }

        public int getIsshowpwdedit() {
            return isshowpwdedit;
        }

        public void setIsshowpwdedit(int isshowpwdedit) {
            this.isshowpwdedit = isshowpwdedit;
        }

        public Object getIstaobao() {
            return istaobao;
        }

        public void setIstaobao(Object istaobao) {
            this.istaobao = istaobao;
        }

        public int getIstitle() {
            return istitle;
        }

        public void setIstitle(int istitle) {
            this.istitle = istitle;
        }

        public int getIsused() {
            return isused;
        }

        public void setIsused(int isused) {
            this.isused = isused;
        }

        public Object getJnidatabasename() {
            return jnidatabasename;
        }

        public void setJnidatabasename(Object jnidatabasename) {
            this.jnidatabasename = jnidatabasename;
        }

        public Object getJnidatabaseurl() {
            return jnidatabaseurl;
        }

        public void setJnidatabaseurl(Object jnidatabaseurl) {
            this.jnidatabaseurl = jnidatabaseurl;
        }

        public Object getJniname() {
            return jniname;
        }

        public void setJniname(Object jniname) {
            this.jniname = jniname;
        }

        public Object getJniport() {
            return jniport;
        }

        public void setJniport(Object jniport) {
            this.jniport = jniport;
        }

        public Object getJnipwd() {
            return jnipwd;
        }

        public void setJnipwd(Object jnipwd) {
            this.jnipwd = jnipwd;
        }

        public Object getJnisql() {
            return jnisql;
        }

        public void setJnisql(Object jnisql) {
            this.jnisql = jnisql;
        }

        public Object getJnitemptable() {
            return jnitemptable;
        }

        public void setJnitemptable(Object jnitemptable) {
            this.jnitemptable = jnitemptable;
        }

        public Object getJniuser() {
            return jniuser;
        }

        public void setJniuser(Object jniuser) {
            this.jniuser = jniuser;
        }

        public int getLockgridsort() {
            return lockgridsort;
        }

        public void setLockgridsort(int lockgridsort) {
            this.lockgridsort = lockgridsort;
        }

        public int getModifytableflag() {
            return modifytableflag;
        }

        public void setModifytableflag(int modifytableflag) {
            this.modifytableflag = modifytableflag;
        }

        public Object getMultititletype() {
            return multititletype;
        }

        public void setMultititletype(Object multititletype) {
            this.multititletype = multititletype;
        }

        public Object getOptype() {
            return optype;
        }

        public void setOptype(Object optype) {
            this.optype = optype;
        }

        public String getOutserialbtneditstatus() {
            return outserialbtneditstatus;
        }

        public void setOutserialbtneditstatus(String outserialbtneditstatus) {
            this.outserialbtneditstatus = outserialbtneditstatus;
        }

        public Object getPagesize() {
            return pagesize;
        }

        public void setPagesize(Object pagesize) {
            this.pagesize = pagesize;
        }

        public int getPanellabellayout() {
            return panellabellayout;
        }

        public void setPanellabellayout(int panellabellayout) {
            this.panellabellayout = panellabellayout;
        }

        public Object getPostdocstatus() {
            return postdocstatus;
        }

        public void setPostdocstatus(Object postdocstatus) {
            this.postdocstatus = postdocstatus;
        }

        public Object getPrecodetype() {
            return precodetype;
        }

        public void setPrecodetype(Object precodetype) {
            this.precodetype = precodetype;
        }

        public int getPredocstatus() {
            return predocstatus;
        }

        public void setPredocstatus(int predocstatus) {
            this.predocstatus = predocstatus;
        }

        public Object getPrefixcode() {
            return prefixcode;
        }

        public void setPrefixcode(Object prefixcode) {
            this.prefixcode = prefixcode;
        }

        public Object getProcgroupaftersavedoc() {
            return procgroupaftersavedoc;
        }

        public void setProcgroupaftersavedoc(Object procgroupaftersavedoc) {
            this.procgroupaftersavedoc = procgroupaftersavedoc;
        }

        public int getQueryform() {
            return queryform;
        }

        public void setQueryform(int queryform) {
            this.queryform = queryform;
        }

        public Object getRefformid() {
            return refformid;
        }

        public void setRefformid(Object refformid) {
            this.refformid = refformid;
        }

        public int getRefresh_aftersave() {
            return refresh_aftersave;
        }

        public void setRefresh_aftersave(int refresh_aftersave) {
            this.refresh_aftersave = refresh_aftersave;
        }

        public Object getRefreshtime() {
            return refreshtime;
        }

        public void setRefreshtime(Object refreshtime) {
            this.refreshtime = refreshtime;
        }

        public Object getReportprompts() {
            return reportprompts;
        }

        public void setReportprompts(Object reportprompts) {
            this.reportprompts = reportprompts;
        }

        public Object getReturncurchecker() {
            return returncurchecker;
        }

        public void setReturncurchecker(Object returncurchecker) {
            this.returncurchecker = returncurchecker;
        }

        public Object getReturncurcheckername() {
            return returncurcheckername;
        }

        public void setReturncurcheckername(Object returncurcheckername) {
            this.returncurcheckername = returncurcheckername;
        }

        public Object getRevokebtneditstatus() {
            return revokebtneditstatus;
        }

        public void setRevokebtneditstatus(Object revokebtneditstatus) {
            this.revokebtneditstatus = revokebtneditstatus;
        }

        public Object getRevokebtnexpression() {
            return revokebtnexpression;
        }

        public void setRevokebtnexpression(Object revokebtnexpression) {
            this.revokebtnexpression = revokebtnexpression;
        }

        public Object getRevokebtnprocname() {
            return revokebtnprocname;
        }

        public void setRevokebtnprocname(Object revokebtnprocname) {
            this.revokebtnprocname = revokebtnprocname;
        }

        public Object getRowcopyfields() {
            return rowcopyfields;
        }

        public void setRowcopyfields(Object rowcopyfields) {
            this.rowcopyfields = rowcopyfields;
        }

        public Object getRowcopyformids() {
            return rowcopyformids;
        }

        public void setRowcopyformids(Object rowcopyformids) {
            this.rowcopyformids = rowcopyformids;
        }

        public Object getRowdelformids() {
            return rowdelformids;
        }

        public void setRowdelformids(Object rowdelformids) {
            this.rowdelformids = rowdelformids;
        }

        public Object getSeekgroupid() {
            return seekgroupid;
        }

        public void setSeekgroupid(Object seekgroupid) {
            this.seekgroupid = seekgroupid;
        }

        public Object getSelectchecker() {
            return selectchecker;
        }

        public void setSelectchecker(Object selectchecker) {
            this.selectchecker = selectchecker;
        }

        public int getShowasdetailmode() {
            return showasdetailmode;
        }

        public void setShowasdetailmode(int showasdetailmode) {
            this.showasdetailmode = showasdetailmode;
        }

        public int getShowdetail() {
            return showdetail;
        }

        public void setShowdetail(int showdetail) {
            this.showdetail = showdetail;
        }

        public Object getSpremissfield() {
            return spremissfield;
        }

        public void setSpremissfield(Object spremissfield) {
            this.spremissfield = spremissfield;
        }

        public String getTransgroupcode() {
            return transgroupcode;
        }

        public void setTransgroupcode(String transgroupcode) {
            this.transgroupcode = transgroupcode;
        }

        public Object getTranstypecode() {
            return transtypecode;
        }

        public void setTranstypecode(Object transtypecode) {
            this.transtypecode = transtypecode;
        }

        public Object getTxtinputfields() {
            return txtinputfields;
        }

        public void setTxtinputfields(Object txtinputfields) {
            this.txtinputfields = txtinputfields;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * One row of the "9771" array. Most field names start with a capital, but formid,
     * isStartupCollapsed, mainformid, mainformname, formname and formtype do not. Gson matches
     * keys case-sensitively, so a payload sending "groupid" would leave GroupID at 0.
     */
    public static class FormGroupBean implements Serializable {

        private int GroupID;
        private int FormGroupID;
        private String GroupName;
        private String FormGroupName;
        /**
         * TabID, TabHeight and GridHeight are Objects while GroupID, FormGroupID, FT and SortBy
         * are ints. Only the int fields can make the parse fail on unexpected text, and only they
         * fall back to 0 when missing.
         */
        private Object TabID;
        private Object TabHeight;
        private String TabName;
        private String SeekGroupID;
        /**
         * FK is a String here but an Object in FieldBean and in FormInfoBean. The same key
         * therefore yields text in this class and whatever shape arrived in those.
         */
        private String FK;
        private int FT;
        private String FTName;
        private String LabelName;
        private Object GridHeight;
        private int SortBy;
        private int formid;
        private Object isStartupCollapsed;
        private int mainformid;
        private String mainformname;
        private String formname;
        private int formtype;

        public int getGroupID() {
            return GroupID;
        }

        public void setGroupID(int GroupID) {
            this.GroupID = GroupID;
        }

        public int getFormGroupID() {
            return FormGroupID;
        }

        public void setFormGroupID(int FormGroupID) {
            this.FormGroupID = FormGroupID;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public String getFormGroupName() {
            return FormGroupName;
        }

        public void setFormGroupName(String FormGroupName) {
            this.FormGroupName = FormGroupName;
        }

        public Object getTabID() {
            return TabID;
        }

        public void setTabID(Object TabID) {
            this.TabID = TabID;
        }

        public Object getTabHeight() {
            return TabHeight;
        }

        public void setTabHeight(Object TabHeight) {
            this.TabHeight = TabHeight;
        }

        public String getTabName() {
            return TabName;
        }

        public void setTabName(String TabName) {
            this.TabName = TabName;
        }

        public String getSeekGroupID() {
            return SeekGroupID;
        }

        public void setSeekGroupID(String SeekGroupID) {
            this.SeekGroupID = SeekGroupID;
        }

        public String getFK() {
            return FK;
        }

        public void setFK(String FK) {
            this.FK = FK;
        }

        public int getFT() {
            return FT;
        }

        public void setFT(int FT) {
            this.FT = FT;
        }

        public String getFTName() {
            return FTName;
        }

        public void setFTName(String FTName) {
            this.FTName = FTName;
        }

        public String getLabelName() {
            return LabelName;
        }

        public void setLabelName(String LabelName) {
            this.LabelName = LabelName;
        }

        public Object getGridHeight() {
            return GridHeight;
        }

        public void setGridHeight(Object GridHeight) {
            this.GridHeight = GridHeight;
        }

        public int getSortBy() {
            return SortBy;
        }

        public void setSortBy(int SortBy) {
            this.SortBy = SortBy;
        }

        public int getFormid() {
            return formid;
        }

        /**
         * The parameter is called formID, but the JSON key stays the field name formid. The same
         * applies to the mainformid, mainformname, formname and formtype setters below.
         */
        public void setFormid(int formID) {
            this.formid = formID;
        }

        public Object getIsStartupCollapsed() {
            return isStartupCollapsed;
        }

        public void setIsStartupCollapsed(Object isStartupCollapsed) {
            this.isStartupCollapsed = isStartupCollapsed;
        }

        public int getMainformid() {
            return mainformid;
        }

        public void setMainformid(int mainFormID) {
            this.mainformid = mainFormID;
        }

        public String getMainformname() {
            return mainformname;
        }

        public void setMainformname(String mainFormName) {
            this.mainformname = mainFormName;
        }

        public String getFormname() {
            return formname;
        }

        public void setFormname(String formName) {
            this.formname = formName;
        }

        public int getFormtype() {
            return formtype;
        }

        public void setFormtype(int formType) {
            this.formtype = formType;
        }
    }

    /**
     * One row of the "9743" array, describing a field's layout and lookup settings. rowno, colno,
     * controltype, visible, heightnum, lengthnum, formid and statisid are ints and read as 0 when
     * missing. The remaining non-String members are Objects and stay null instead.
     */
    public static class FieldBean implements Serializable {


        /**
         * fieldid and fieldname are Strings, so a numeric id in JSON arrives as text: 5 becomes
         * "5" and 5.0 becomes "5.0". Callers comparing ids should compare strings in the same
         * form.
         */
        private String fieldid;
        private String fieldname;
        private Object memo;
        private Object fk;
        private Object ft;
        private Object numfieldid;
        private int lengthnum;
        private Object spremissfield;
        private Object dpremissfield;
        private Object initvalue;
        /**
         * compsingle is the one other String in this row. A JSON boolean here is stored as "true"
         * or "false", while the Object fields around it keep a Boolean.
         */
        private String compsingle;
        private Object sqlscript;
        private Object ftformtype;
        private Object efilter;
        private Object return_one_record;
        private Object seekgroupid;
        private Object hidelabel;
        private int formid;
        private int rowno;
        private int colno;
        private int controltype;
        /**
         * visible is an int, so a missing key reads as 0. A JSON true or false here is rejected by
         * Gson, because it does not turn booleans into numbers.
         */
        private int visible;
        private int heightnum;
        private Object emptyrefdata;
        private int statisid;

        public String getFieldid() {
            return fieldid;
        }

        public void setFieldid(String fieldid) {
            this.fieldid = fieldid;
        }

        public String getFieldname() {
            return fieldname;
        }

        public void setFieldname(String fieldname) {
            this.fieldname = fieldname;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public Object getFk() {
            return fk;
        }

        public void setFk(Object fk) {
            this.fk = fk;
        }

        public Object getFt() {
            return ft;
        }

        public void setFt(Object ft) {
            this.ft = ft;
        }

        public Object getNumfieldid() {
            return numfieldid;
        }

        public void setNumfieldid(Object numfieldid) {
            this.numfieldid = numfieldid;
        }

        public int getLengthnum() {
            return lengthnum;
        }

        public void setLengthnum(int lengthnum) {
            this.lengthnum = lengthnum;
        }

        public Object getSpremissfield() {
            return spremissfield;
        }

        public void setSpremissfield(Object spremissfield) {
            this.spremissfield = spremissfield;
        }

        public Object getDpremissfield() {
            return dpremissfield;
        }

        public void setDpremissfield(Object dpremissfield) {
            this.dpremissfield = dpremissfield;
        }

        public Object getInitvalue() {
            return initvalue;
        }

        public void setInitvalue(Object initvalue) {
            this.initvalue = initvalue;
        }

        public String getCompsingle() {
            return compsingle;
        }

        public void setCompsingle(String compsingle) {
            this.compsingle = compsingle;
        }

        public Object getSqlscript() {
            return sqlscript;
        }

        public void setSqlscript(Object sqlscript) {
            this.sqlscript = sqlscript;
        }

        public Object getFtformtype() {
            return ftformtype;
        }

        public void setFtformtype(Object ftformtype) {
            this.ftformtype = ftformtype;
        }

        public Object getEfilter() {
            return efilter;
        }

        public void setEfilter(Object efilter) {
            this.efilter = efilter;
        }

        public Object getReturn_one_record() {
            return return_one_record;
        }

        public void setReturn_one_record(Object return_one_record) {
            this.return_one_record = return_one_record;
        }

        public Object getSeekgroupid() {
            return seekgroupid;
        }

        public void setSeekgroupid(Object seekgroupid) {
            this.seekgroupid = seekgroupid;
        }

        public Object getHidelabel() {
            return hidelabel;
        }

        public void setHidelabel(Object hidelabel) {
            this.hidelabel = hidelabel;
        }

        public int getFormid() {
            return formid;
        }

        public void setFormid(int formid) {
            this.formid = formid;
        }

        public int getRowno() {
            return rowno;
        }

        public void setRowno(int rowno) {
            this.rowno = rowno;
        }

        public int getColno() {
            return colno;
        }

        public void setColno(int colno) {
            this.colno = colno;
        }

        public int getControltype() {
            return controltype;
        }

        public void setControltype(int controltype) {
            this.controltype = controltype;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public int getHeightnum() {
            return heightnum;
        }

        public void setHeightnum(int heightnum) {
            this.heightnum = heightnum;
        }

        public Object getEmptyrefdata() {
            return emptyrefdata;
        }

        public void setEmptyrefdata(Object emptyrefdata) {
            this.emptyrefdata = emptyrefdata;
        }

        public int getStatisid() {
            return statisid;
        }

        public void setStatisid(int statisid) {
            this.statisid = statisid;
        }
    }

    /**
     * One entry of the "9815" array, pairing dictvalue with interValue. Both are Strings, so a
     * numeric JSON value is kept as text, for example {"dictvalue": 3} gives "3". Duplicate
     * entries remain as separate list items.
     */
    public static class DictBean implements Serializable {

        private String dictvalue;
        private String interValue;

        public String getDictvalue() {
            return dictvalue;
        }

        public void setDictvalue(String dictvalue) {
            this.dictvalue = dictvalue;
        }

        public String getInterValue() {
            return interValue;
        }

        public void setInterValue(String interValue) {
            this.interValue = interValue;
        }
    }

    /**
     * Built by getDateRangeFilter from the raw "9816" value, not bound directly to a key of the
     * outer bean. All nine fields are Objects, so any value type is accepted. Key case must match
     * exactly: "MonthRangeYN" and "ShowAllNopost" are capitalised, while "hidescrapYn",
     * "dateLimitYn" and "selfdocYn" end in "Yn".
     */
    public static class DateRangeFilterBean implements Serializable {

        /**
         * begindatestr and enddatestr are kept as raw Objects, so any date text stays exactly as
         * sent, with no parsing, ordering check or time-zone handling here.
         */
        private Object begindatestr;
        private Object enddatestr;
        private Object datefield;
        private Object docstate;
        private Object hidescrapYn;
        private Object dateLimitYn;
        private Object selfdocYn;
        private Object MonthRangeYN;
        private Object ShowAllNopost;

        public Object getBegindatestr() {
            return begindatestr;
        }

        public void setBegindatestr(Object begindatestr) {
            this.begindatestr = begindatestr;
        }

        public Object getEnddatestr() {
            return enddatestr;
        }

        public void setEnddatestr(Object enddatestr) {
            this.enddatestr = enddatestr;
        }

        public Object getDatefield() {
            return datefield;
        }

        public void setDatefield(Object datefield) {
            this.datefield = datefield;
        }

        public Object getDocstate() {
            return docstate;
        }

        public void setDocstate(Object docstate) {
            this.docstate = docstate;
        }

        public Object getHidescrapYn() {
            return hidescrapYn;
        }

        public void setHidescrapYn(Object hidescrapYn) {
            this.hidescrapYn = hidescrapYn;
        }

        public Object getDateLimitYn() {
            return dateLimitYn;
        }

        public void setDateLimitYn(Object dateLimitYn) {
            this.dateLimitYn = dateLimitYn;
        }

        public Object getSelfdocYn() {
            return selfdocYn;
        }

        public void setSelfdocYn(Object selfdocYn) {
            this.selfdocYn = selfdocYn;
        }

        public Object getMonthRangeYN() {
            return MonthRangeYN;
        }

        public void setMonthRangeYN(Object MonthRangeYN) {
            this.MonthRangeYN = MonthRangeYN;
        }

        public Object getShowAllNopost() {
            return ShowAllNopost;
        }

        public void setShowAllNopost(Object ShowAllNopost) {
            this.ShowAllNopost = ShowAllNopost;
        }
    }

    /**
     * One row of the "9824" array. SortID is the only capitalised key and must be sent as
     * "SortID". The ints formid, treeformid, formtype, authcheck and allowdrag fall back to 0 when
     * absent.
     */
    public static class TreeBean implements Serializable {

        private int formid;
        private int treeformid;
        /**
         * keyfield, displayfield, treefield, listfield, parentfield and autocodefield are Strings
         * holding names as sent. This class does not check that they match any entry in fieldList.
         */
        private String keyfield;
        private String displayfield;
        private int SortID;
        private String treefield;
        private int formtype;
        private String defNodeTypeFilter;
        private String listfield;
        private String parentfield;
        private Object treeName;
        /**
         * treewidth, treeName, treefilterstr and separatedst are Objects, so a width sent as 200
         * is kept as a number (a Double under Gson's default settings) and not as text.
         */
        private Object treewidth;
        private Object treefilterstr;
        private String autocodefield;
        private Object separatedst;
        private String startnodetypefilter;
        private int authcheck;
        private int allowdrag;
        private String nodeid;

        public int getFormid() {
            return formid;
        }

        public void setFormid(int formid) {
            this.formid = formid;
        }

        public int getTreeformid() {
            return treeformid;
        }

        public void setTreeformid(int treeformid) {
            this.treeformid = treeformid;
        }

        public String getKeyfield() {
            return keyfield;
        }

        public void setKeyfield(String keyfield) {
            this.keyfield = keyfield;
        }

        public String getDisplayfield() {
            return displayfield;
        }

        public void setDisplayfield(String displayfield) {
            this.displayfield = displayfield;
        }

        public int getSortID() {
            return SortID;
        }

        public void setSortID(int SortID) {
            this.SortID = SortID;
        }

        public String getTreefield() {
            return treefield;
        }

        public void setTreefield(String treefield) {
            this.treefield = treefield;
        }

        public int getFormtype() {
            return formtype;
        }

        public void setFormtype(int formtype) {
            this.formtype = formtype;
        }

        public String getDefNodeTypeFilter() {
            return defNodeTypeFilter;
        }

        public void setDefNodeTypeFilter(String defNodeTypeFilter) {
            this.defNodeTypeFilter = defNodeTypeFilter;
        }

        public String getListfield() {
            return listfield;
        }

        public void setListfield(String listfield) {
            this.listfield = listfield;
        }

        public String getParentfield() {
            return parentfield;
        }

        public void setParentfield(String parentfield) {
            this.parentfield = parentfield;
        }

        public Object getTreeName() {
            return treeName;
        }

        public void setTreeName(Object treeName) {
            this.treeName = treeName;
        }

        public Object getTreewidth() {
            return treewidth;
        }

        public void setTreewidth(Object treewidth) {
            this.treewidth = treewidth;
        }

        public Object getTreefilterstr() {
            return treefilterstr;
        }

        public void setTreefilterstr(Object treefilterstr) {
            this.treefilterstr = treefilterstr;
        }

        public String getAutocodefield() {
            return autocodefield;
        }

        public void setAutocodefield(String autocodefield) {
            this.autocodefield = autocodefield;
        }

        public Object getSeparatedst() {
            return separatedst;
        }

        public void setSeparatedst(Object separatedst) {
            this.separatedst = separatedst;
        }

        public String getStartnodetypefilter() {
            return startnodetypefilter;
        }

        public void setStartnodetypefilter(String startnodetypefilter) {
            this.startnodetypefilter = startnodetypefilter;
        }

        public int getAuthcheck() {
            return authcheck;
        }

        public void setAuthcheck(int authcheck) {
            this.authcheck = authcheck;
        }

        public int getAllowdrag() {
            return allowdrag;
        }

        public void setAllowdrag(int allowdrag) {
            this.allowdrag = allowdrag;
        }

        public String getNodeid() {
            return nodeid;
        }

        public void setNodeid(String nodeid) {
            this.nodeid = nodeid;
        }
    }

    /**
     * One row of the "9825" array. masterkeys and detailkeys are Strings stored exactly as sent,
     * and detailformid and formid are ints that read as 0 when missing. Nothing here splits the
     * key strings or checks that they hold the same number of names.
     */
    public static class DetailBean implements Serializable {

        private String masterkeys;
        private String detailkeys;
        private Object detailmemo;
        private Object detailreadonly;
        private Object mastersumfields;
        private Object detailsumfields;
        private Object masterfield;
        private int detailformid;
        private int formid;
        private Object sequenceid;
        private Object gridheight;

        public String getMasterkeys() {
            return masterkeys;
        }

        public void setMasterkeys(String masterkeys) {
            this.masterkeys = masterkeys;
        }

        public String getDetailkeys() {
            return detailkeys;
        }

        public void setDetailkeys(String detailkeys) {
            this.detailkeys = detailkeys;
        }

        public Object getDetailmemo() {
            return detailmemo;
        }

        public void setDetailmemo(Object detailmemo) {
            this.detailmemo = detailmemo;
        }

        public Object getDetailreadonly() {
            return detailreadonly;
        }

        public void setDetailreadonly(Object detailreadonly) {
            this.detailreadonly = detailreadonly;
        }

        public Object getMastersumfields() {
            return mastersumfields;
        }

        public void setMastersumfields(Object mastersumfields) {
            this.mastersumfields = mastersumfields;
        }

        public Object getDetailsumfields() {
            return detailsumfields;
        }

        public void setDetailsumfields(Object detailsumfields) {
            this.detailsumfields = detailsumfields;
        }

        public Object getMasterfield() {
            return masterfield;
        }

        public void setMasterfield(Object masterfield) {
            this.masterfield = masterfield;
        }

        public int getDetailformid() {
            return detailformid;
        }

        public void setDetailformid(int detailformid) {
            this.detailformid = detailformid;
        }

        public int getFormid() {
            return formid;
        }

        public void setFormid(int formid) {
            this.formid = formid;
        }

        public Object getSequenceid() {
            return sequenceid;
        }

        public void setSequenceid(Object sequenceid) {
            this.sequenceid = sequenceid;
        }

        public Object getGridheight() {
            return gridheight;
        }

        public void setGridheight(Object gridheight) {
            this.gridheight = gridheight;
        }
    }

    /**
     * One row of the "9881" array. The JSON keys are the field names exactly as written, such as
     * "ProcName", "FK", "FTFormType", "sPremissField", "headflag", "formid" and "fieldid", so the
     * payload's spelling and case must match them.
     */
    public static class ButtonBean implements Serializable {

        private String showItemExpression;
        private String editStatus;
        private int formid;
        /**
         * headflag here is an int read from key "headflag". The setter's parameter is named
         * HeadFlag, but that has no effect on the key.
         */
        private int headflag;
        private String ProcName;
        private String fieldid;
        private Object FK;
        private Object FT;
        private Object FTFormType;
        private Object ReturnCurChecker;
        private Object SelectChecker;
        private Object FKeFilter;
        private Object ExternalURL;
        private Object isReturnToLastPage;
        private Object isShowPwdEdit;
        private Object isExchangeDataWithHost;
        private Object SeekGroupID;
        private Object UrlShowLocation;
        /**
         * buttonID, isAutoSaved, isInspection and docitem are ints. A button row that lacks them
         * gets 0, which cannot be told apart from an explicit 0.
         */
        private int buttonID;
        private String ButtonName;
        private String IconPath;
        private Object sPremissField;
        private Object dPremissField;
        private int isAutoSaved;
        private Object ReturnCurCheckerName;
        private Object Memo;
        private int isInspection;
        private int docitem;

        public String getShowItemExpression() {
            return showItemExpression;
        }

        public void setShowItemExpression(String showItemExpression) {
            this.showItemExpression = showItemExpression;
        }

        public String getEditStatus() {
            return editStatus;
        }

        public void setEditStatus(String editStatus) {
            this.editStatus = editStatus;
        }

        public int getFormid() {
            return formid;
        }

        public void setFormid(int formID) {
            this.formid = formID;
        }

        public int getHeadflag() {
            return headflag;
        }

        public void setHeadflag(int HeadFlag) {
            this.headflag = HeadFlag;
        }

        public String getProcName() {
            return ProcName;
        }

        public void setProcName(String procName) {
            this.ProcName = procName;
        }

        public String getFieldid() {
            return fieldid;
        }

        public void setFieldid(String FieldID) {
            this.fieldid = FieldID;
        }

        public Object getFK() {
            return FK;
        }

        public void setFK(Object FK) {
            this.FK = FK;
        }

        public Object getFT() {
            return FT;
        }

        public void setFT(Object FT) {
            this.FT = FT;
        }

        public Object getFTFormType() {
            return FTFormType;
        }

        public void setFTFormType(Object FTFormType) {
            this.FTFormType = FTFormType;
        }

        public Object getReturnCurChecker() {
            return ReturnCurChecker;
        }

        public void setReturnCurChecker(Object ReturnCurChecker) {
            this.ReturnCurChecker = ReturnCurChecker;
        }

        public Object getSelectChecker() {
            return SelectChecker;
        }

        public void setSelectChecker(Object SelectChecker) {
            this.SelectChecker = SelectChecker;
        }

        public Object getFKeFilter() {
            return FKeFilter;
        }

        public void setFKeFilter(Object FKeFilter) {
            this.FKeFilter = FKeFilter;
        }

        public Object getExternalURL() {
            return ExternalURL;
        }

        public void setExternalURL(Object ExternalURL) {
            this.ExternalURL = ExternalURL;
        }

        public Object getIsReturnToLastPage() {
            return isReturnToLastPage;
        }

        public void setIsReturnToLastPage(Object isReturnToLastPage) {
            this.isReturnToLastPage = isReturnToLastPage;
        }

        public Object getIsShowPwdEdit() {
            return isShowPwdEdit;
        }

        public void setIsShowPwdEdit(Object isShowPwdEdit) {
            this.isShowPwdEdit = isShowPwdEdit;
        }

        public Object getIsExchangeDataWithHost() {
            return isExchangeDataWithHost;
        }

        public void setIsExchangeDataWithHost(Object isExchangeDataWithHost) {
            this.isExchangeDataWithHost = isExchangeDataWithHost;
        }

        public Object getSeekGroupID() {
            return SeekGroupID;
        }

        public void setSeekGroupID(Object SeekGroupID) {
            this.SeekGroupID = SeekGroupID;
        }

        public Object getUrlShowLocation() {
            return UrlShowLocation;
        }

        public void setUrlShowLocation(Object UrlShowLocation) {
            this.UrlShowLocation = UrlShowLocation;
        }

        public int getButtonID() {
            return buttonID;
        }

        public void setButtonID(int buttonID) {
            this.buttonID = buttonID;
        }

        public String getButtonName() {
            return ButtonName;
        }

        public void setButtonName(String ButtonName) {
            this.ButtonName = ButtonName;
        }

        public String getIconPath() {
            return IconPath;
        }

        public void setIconPath(String IconPath) {
            this.IconPath = IconPath;
        }

        /**
         * The accessors getsPremissField and setsPremissField follow the field name sPremissField
         * as it stands, and the JSON key is "sPremissField". The same pattern applies to
         * dPremissField.
         */
        public Object getsPremissField() {
            return sPremissField;
        }

        public void setsPremissField(Object sPremissField) {
            this.sPremissField = sPremissField;
        }

        public Object getdPremissField() {
            return dPremissField;
        }

        public void setdPremissField(Object dPremissField) {
            this.dPremissField = dPremissField;
        }

        public int getIsAutoSaved() {
            return isAutoSaved;
        }

        public void setIsAutoSaved(int isAutoSaved) {
            this.isAutoSaved = isAutoSaved;
        }

        public Object getReturnCurCheckerName() {
            return ReturnCurCheckerName;
        }

        public void setReturnCurCheckerName(Object ReturnCurCheckerName) {
            this.ReturnCurCheckerName = ReturnCurCheckerName;
        }

        public Object getMemo() {
            return Memo;
        }

        public void setMemo(Object Memo) {
            this.Memo = Memo;
        }

        public int getIsInspection() {
            return isInspection;
        }

        public void setIsInspection(int isInspection) {
            this.isInspection = isInspection;
        }

        public int getDocitem() {
            return docitem;
        }

        public void setDocitem(int docitem) {
            this.docitem = docitem;
        }
    }

    /**
     * Flat record of link settings whose field names are its JSON keys. linkformid is a String
     * while origformid is an int, so code that matches one against the other must first convert
     * one of them. The int flags read as 0 when missing.
     */
    public static class LinkFormBean implements Serializable {

        private int close_origform;
        private Object dpremissfield;
        private String editstatus;
        private Object efilter;
        private int firstrecord_editmode;
        private Object fk;
        private Object fkefilter;
        private Object ft;
        private Object ftformtype;
        private int ftlockconditionflag;
        private Object groupname;
        private Object hotkey;
        private int isautosaved;
        private int isshowpwdedit;
        /**
         * link_datafields, linkfields, linkhdfields, origfields, orighdfields and self_datafields
         * are Strings kept as sent. Any splitting into individual names is left to the code that
         * reads them.
         */
        private String link_datafields;
        private String linkdescribe;
        private String linkfields;
        private Object linkformdisplayfields;
        private String linkformid;
        private int linkformtype;
        private String linkhdfields;
        private Object linklabel;
        private int linkmode;
        private int linkscope;
        private int locksqlwhere;
        private Object navigateyn;
        /**
         * noshowspmessage, refresh_origform, return_one_record and returndataset are ints.
         * FieldBean types return_one_record as an Object, so the same key behaves differently
         * across the two classes.
         */
        private int noshowspmessage;
        private String numfieldid;
        private String numfieldid_origform;
        private String origfields;
        private int origformid;
        private int origformtype;
        private String orighdfields;
        private int refresh_origform;
        private int return_one_record;
        private Object returncurchecker;
        private Object returncurcheckername;
        private int returndataset;
        private Object seekgroupid;
        private Object selectchecker;
        private String self_datafields;
        private int showbutton;
        private Object showitemexpression;
        private Object smallimagefilename;
        private Object smallimagefilepath;
        private int sortid;
        private String spfield;
        private Object spremissfield;
        private Object warnmessage;

        public int getClose_origform() {
            return close_origform;
        }

        public void setClose_origform(int close_origform) {
            this.close_origform = close_origform;
        }

        public Object getDpremissfield() {
            return dpremissfield;
        }

        public void setDpremissfield(Object dpremissfield) {
            this.dpremissfield = dpremissfield;
        }

        public String getEditstatus() {
            return editstatus;
        }

        public void setEditstatus(String editstatus) {
            this.editstatus = editstatus;
        }

        public Object getEfilter() {
            return efilter;
        }

        public void setEfilter(Object efilter) {
            this.efilter = efilter;
        }

        public int getFirstrecord_editmode() {
            return firstrecord_editmode;
        }

        public void setFirstrecord_editmode(int firstrecord_editmode) {
            this.firstrecord_editmode = firstrecord_editmode;
        }

        public Object getFk() {
            return fk;
        }

        public void setFk(Object fk) {
            this.fk = fk;
        }

        public Object getFkefilter() {
            return fkefilter;
        }

        public void setFkefilter(Object fkefilter) {
            this.fkefilter = fkefilter;
        }

        public Object getFt() {
            return ft;
        }

        public void setFt(Object ft) {
            this.ft = ft;
        }

        public Object getFtformtype() {
            return ftformtype;
        }

        public void setFtformtype(Object ftformtype) {
            this.ftformtype = ftformtype;
        }

        public int getFtlockconditionflag() {
            return ftlockconditionflag;
        }

        public void setFtlockconditionflag(int ftlockconditionflag) {
            this.ftlockconditionflag = ftlockconditionflag;
        }

        public Object getGroupname() {
            return groupname;
        }

        public void setGroupname(Object groupname) {
            this.groupname = groupname;
        }

        public Object getHotkey() {
            return hotkey;
        }

        public void setHotkey(Object hotkey) {
            this.hotkey = hotkey;
        }

        public int getIsautosaved() {
            return isautosaved;
        }

        public void setIsautosaved(int isautosaved) {
            this.isautosaved = isautosaved;
        }

        public int getIsshowpwdedit() {
            return isshowpwdedit;
        }

        public void setIsshowpwdedit(int isshowpwdedit) {
            this.isshowpwdedit = isshowpwdedit;
        }

        public String getLink_datafields() {
            return link_datafields;
        }

        public void setLink_datafields(String link_datafields) {
            this.link_datafields = link_datafields;
        }

        public String getLinkdescribe() {
            return linkdescribe;
        }

        public void setLinkdescribe(String linkdescribe) {
            this.linkdescribe = linkdescribe;
        }

        public String getLinkfields() {
            return linkfields;
        }

        public void setLinkfields(String linkfields) {
            this.linkfields = linkfields;
        }

        public Object getLinkformdisplayfields() {
            return linkformdisplayfields;
        }

        public void setLinkformdisplayfields(Object linkformdisplayfields) {
            this.linkformdisplayfields = linkformdisplayfields;
        }

        public String getLinkformid() {
            return linkformid;
        }

        public void setLinkformid(String linkformid) {
            this.linkformid = linkformid;
        }

        public int getLinkformtype() {
            return linkformtype;
        }

        public void setLinkformtype(int linkformtype) {
            this.linkformtype = linkformtype;
        }

        public String getLinkhdfields() {
            return linkhdfields;
        }

        public void setLinkhdfields(String linkhdfields) {
            this.linkhdfields = linkhdfields;
        }

        public Object getLinklabel() {
            return linklabel;
        }

        public void setLinklabel(Object linklabel) {
            this.linklabel = linklabel;
        }

        public int getLinkmode() {
            return linkmode;
        }

        public void setLinkmode(int linkmode) {
            this.linkmode = linkmode;
        }

        public int getLinkscope() {
            return linkscope;
        }

        public void setLinkscope(int linkscope) {
            this.linkscope = linkscope;
        }

        public int getLocksqlwhere() {
            return locksqlwhere;
        }

        public void setLocksqlwhere(int locksqlwhere) {
            this.locksqlwhere = locksqlwhere;
        }

        public Object getNavigateyn() {
            return navigateyn;
        }

        public void setNavigateyn(Object navigateyn) {
            this.navigateyn = navigateyn;
        }

        public int getNoshowspmessage() {
            return noshowspmessage;
        }

        public void setNoshowspmessage(int noshowspmessage) {
            this.noshowspmessage = noshowspmessage;
        }

        public String getNumfieldid() {
            return numfieldid;
        }

        public void setNumfieldid(String numfieldid) {
            this.numfieldid = numfieldid;
        }

        public String getNumfieldid_origform() {
            return numfieldid_origform;
        }

        public void setNumfieldid_origform(String numfieldid_origform) {
            this.numfieldid_origform = numfieldid_origform;
        }

        public String getOrigfields() {
            return origfields;
        }

        public void setOrigfields(String origfields) {
            this.origfields = origfields;
        }

        public int getOrigformid() {
            return origformid;
        }

        public void setOrigformid(int origformid) {
            this.origformid = origformid;
        }

        public int getOrigformtype() {
            return origformtype;
        }

        public void setOrigformtype(int origformtype) {
            this.origformtype = origformtype;
        }

        public String getOrighdfields() {
            return orighdfields;
        }

        public void setOrighdfields(String orighdfields) {
            this.orighdfields = orighdfields;
        }

        public int getRefresh_origform() {
            return refresh_origform;
        }

        public void setRefresh_origform(int refresh_origform) {
            this.refresh_origform = refresh_origform;
        }

        public int getReturn_one_record() {
            return return_one_record;
        }

        public void setReturn_one_record(int return_one_record) {
            this.return_one_record = return_one_record;
        }

        public Object getReturncurchecker() {
            return returncurchecker;
        }

        public void setReturncurchecker(Object returncurchecker) {
            this.returncurchecker = returncurchecker;
        }

        public Object getReturncurcheckername() {
            return returncurcheckername;
        }

        public void setReturncurcheckername(Object returncurcheckername) {
            this.returncurcheckername = returncurcheckername;
        }

        public int getReturndataset() {
            return returndataset;
        }

        public void setReturndataset(int returndataset) {
            this.returndataset = returndataset;
        }

        public Object getSeekgroupid() {
            return seekgroupid;
        }

        public void setSeekgroupid(Object seekgroupid) {
            this.seekgroupid = seekgroupid;
        }

        public Object getSelectchecker() {
            return selectchecker;
        }

        public void setSelectchecker(Object selectchecker) {
            this.selectchecker = selectchecker;
        }

        public String getSelf_datafields() {
            return self_datafields;
        }

        public void setSelf_datafields(String self_datafields) {
            this.self_datafields = self_datafields;
        }

        public int getShowbutton() {
            return showbutton;
        }

        public void setShowbutton(int showbutton) {
            this.showbutton = showbutton;
        }

        public Object getShowitemexpression() {
            return showitemexpression;
        }

        public void setShowitemexpression(Object showitemexpression) {
            this.showitemexpression = showitemexpression;
        }

        public Object getSmallimagefilename() {
            return smallimagefilename;
        }

        public void setSmallimagefilename(Object smallimagefilename) {
            this.smallimagefilename = smallimagefilename;
        }

        public Object getSmallimagefilepath() {
            return smallimagefilepath;
        }

        public void setSmallimagefilepath(Object smallimagefilepath) {
            this.smallimagefilepath = smallimagefilepath;
        }

        public int getSortid() {
            return sortid;
        }

        public void setSortid(int sortid) {
            this.sortid = sortid;
        }

        public String getSpfield() {
            return spfield;
        }

        public void setSpfield(String spfield) {
            this.spfield = spfield;
        }

        public Object getSpremissfield() {
            return spremissfield;
        }

        public void setSpremissfield(Object spremissfield) {
            this.spremissfield = spremissfield;
        }

        public Object getWarnmessage() {
            return warnmessage;
        }

        public void setWarnmessage(Object warnmessage) {
            this.warnmessage = warnmessage;
        }
    }

    /**
     * Entry of the "_sys_language" list, read from the capitalised keys "ColumnName", "DataType"
     * and "DataLength". DataLength is an Object, so a length may arrive as a number or as text.
     */
    public static class SysLanguageBean implements Serializable {

        private String ColumnName;
        private String DataType;
        private Object DataLength;

        public String getColumnName() {
            return ColumnName;
        }

        public void setColumnName(String ColumnName) {
            this.ColumnName = ColumnName;
        }

        public String getDataType() {
            return DataType;
        }

        public void setDataType(String DataType) {
            this.DataType = DataType;
        }

        public Object getDataLength() {
            return DataLength;
        }

        public void setDataLength(Object DataLength) {
            this.DataLength = DataLength;
        }
    }

    /**
     * Typed mirror of the object form of the "9802" value, holding master and slave lists. Gson
     * could deserialize that form straight into it, whereas the methods at the end of the outer
     * class walk the JsonElement by hand.
     */
    public static class _9802MainBean implements Serializable {
        private List<MasterSlaveBean> master;
        private List<MasterSlaveBean> slave;

        public List<MasterSlaveBean> getMaster() {
            return master;
        }

        public void setMaster(List<MasterSlaveBean> master) {
            this.master = master;
        }

        public List<MasterSlaveBean> getSlave() {
            return slave;
        }

        public void setSlave(List<MasterSlaveBean> slave) {
            this.slave = slave;
        }
    }

    /**
     * Groups a master and a slave OtherInfoItemBean, read from keys "master" and "slave" inside
     * "otherInfoBean". Either side stays null if its key is absent.
     */
    public static class OtherInfoBean {
        private OtherInfoItemBean master;
        private OtherInfoItemBean slave;

        public OtherInfoItemBean getMaster() {
            return master;
        }

        public void setMaster(OtherInfoItemBean master) {
            this.master = master;
        }

        public OtherInfoItemBean getSlave() {
            return slave;
        }

        public void setSlave(OtherInfoItemBean slave) {
            this.slave = slave;
        }
    }

    /**
     * Setter parameters use snake_case names such as is_view and primary_key, but Gson binds the
     * camel-case field names "isView", "primaryKey" and "tableName". isView is an int and reads as
     * 0 when missing.
     */
    public static class OtherInfoItemBean {
        private int isView;
        private String primaryKey;
        private String tableName;

        public int getIsView() {
            return isView;
        }

        public void setIsView(int is_view) {
            this.isView = is_view;
        }

        public String getPrimaryKey() {
            return primaryKey;
        }

        public void setPrimaryKey(String primary_key) {
            this.primaryKey = primary_key;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tablename) {
            this.tableName = tablename;
        }
    }

    /**
     * One field entry from the "9802" value, whichever array it came from: the master array, the
     * slave array or the plain-array form. headflag is what getMasterFieldList filters on. Because
     * it is a primitive int, an entry without that key reads as 0.
     */
    public static class MasterSlaveBean implements Serializable {
        private int activefuns;
        private int afterblockdividingline;
        /**
         * The app-prefixed layout values are Strings, while the detail-prefixed ones from
         * detailcolno onward are ints. For example, "3" and 3 both fit appcolno, but detailcolno
         * given as "x" makes the parse of that entry fail.
         */
        private String appcolno;
        private String appheight;
        private String apphidelabel;
        private String applength;
        private String approwno;
        private String appvisible;
        private int audit;
        private int blcheckauth;
        private int calcufield;
        private Object cellalign;
        private Object checkauthmode;
        private int colno;
        private int controltype;
        private int copyfromlastrow;
        private Object datafilterfield;
        private int datalink;
        private Object datatype;
        private int detailcolno;
        private int detailheight;
        private int detaillength;
        private int detailrowno;
        private String displayformat;
        /**
         * dpremissfield and emptyrefdata are Strings here, but spremissfield is an Object. A
         * boolean or number sent to the first two is therefore turned into text, while
         * spremissfield keeps its JSON type.
         */
        private String dpremissfield;
        private Object dyfieldview;
        private Object editstatus;
        private Object efilter;
        private String emptyrefdata;
        private int entertonextrow;
        private Object exporttitle;
        private String fieldid;
        private Object fieldname;
        private Object fieldtype;
        /**
         * fk and ft are Strings in this class but Objects in FieldBean and ButtonBean. The same
         * configuration values are therefore text here and raw shapes there.
         */
        private String fk;
        private int formid;
        private Object formula;
        private String ft;
        /**
         * ftformtype is an int here. In the plain-array form Gson parses the whole list in one
         * call, so a single entry with a non-numeric ftformtype makes that call throw, and the
         * catch leaves no entries from that array.
         */
        private int ftformtype;
        private int ftlockconditionflag;
        private Object funclinkname;
        private Object gridcaption;
        private int gridcontroltype;
        private int gridlength;
        /**
         * headflag decides master membership in getMasterFieldList. A value of 0, including a
         * missing key, counts as a master field in the plain-array form and in the slave array.
         * Any other number excludes the entry there.
         */
        private int headflag;
        private int heightnum;
        private Object helpkeyid;
        private Object hidelabel;
        private Object hints;
        private Object hyperlinkdpremissfield;
        private Object hyperlinkefilter;
        private Object hyperlinkft;
        private Object hyperlinkftformtype;
        private String hyperlinkmode;
        private Object hyperlinkspremissfield;
        private Object imeactive;
        /**
         * indexfld, keyinput, onlyone, readonly, secretfld, sumfield and uppercase are ints, so a
         * missing key and an explicit 0 read the same. A JSON boolean in any of them fails the
         * entry's parse.
         */
        private int indexfld;
        private Object initvalue;
        private Object isautorefresh;
        private Object isautosaved;
        private Object iscopyexclude;
        private int iscustomhtmlcomponent;
        private Object isexport;
        private Object isimport;
        private int isload;
        private Object isreader;
        private int keyinput;
        private Object lblcode;
        private int lengthnum;
        private Object linkformdisplayfields;
        private int masterfieldshowlocation;
        private Object memo;
        private Object multilangyn;
        private Object numfieldid;
        private int onlyone;
        private Object passwordchar;
        private int prelike;
        private int readonly;
        private String relationfield;
        private int return_one_record;
        private int rowno;
        private Object rowspan;
        private Object scancodefield;
        private int secretfld;
        private String seekgroupid;
        private Object showfieldvalueexpression;
        private int showongrid;
        private Object spremissfield;
        private Object sqlscript;
        private Object sqlwhere;
        private int statisflag;
        private int statisid;
        private Object stylecss;
        /**
         * The field name suggestfileds is also its JSON key, so the payload must use that exact
         * spelling for the value to be read.
         */
        private Object suggestfileds;
        private int sumfield;
        private Object tabsheetname;
        private Object tipsexpression;
        private int uppercase;
        private int visible;

        public int getActivefuns() {
            return activefuns;
        }

        public void setActivefuns(int activefuns) {
            this.activefuns = activefuns;
        }

        public int getAfterblockdividingline() {
            return afterblockdividingline;
        }

        public void setAfterblockdividingline(int afterblockdividingline) {
            this.afterblockdividingline = afterblockdividingline;
        }

        public String getAppcolno() {
            return appcolno;
        }

        public void setAppcolno(String appcolno) {
            this.appcolno = appcolno;
        }

        public String getAppheight() {
            return appheight;
        }

        public void setAppheight(String appheight) {
            this.appheight = appheight;
        }

        public String getApphidelabel() {
            return apphidelabel;
        }

        public void setApphidelabel(String apphidelabel) {
            this.apphidelabel = apphidelabel;
        }

        public String getApplength() {
            return applength;
        }

        public void setApplength(String applength) {
            this.applength = applength;
        }

        public String getApprowno() {
            return approwno;
        }

        public void setApprowno(String approwno) {
            this.approwno = approwno;
        }

        public String getAppvisible() {
            return appvisible;
        }

        public void setAppvisible(String appvisible) {
            this.appvisible = appvisible;
        }

        public int getAudit() {
            return audit;
        }

        public void setAudit(int audit) {
            this.audit = audit;
        }

        public int getBlcheckauth() {
            return blcheckauth;
        }

        public void setBlcheckauth(int blcheckauth) {
            this.blcheckauth = blcheckauth;
        }

        public int getCalcufield() {
            return calcufield;
        }

        public void setCalcufield(int calcufield) {
            this.calcufield = calcufield;
        }

        public Object getCellalign() {
            return cellalign;
        }

        public void setCellalign(Object cellalign) {
            this.cellalign = cellalign;
        }

        public Object getCheckauthmode() {
            return checkauthmode;
        }

        public void setCheckauthmode(Object checkauthmode) {
            this.checkauthmode = checkauthmode;
        }

        public int getColno() {
            return colno;
        }

        public void setColno(int colno) {
            this.colno = colno;
        }

        public int getControltype() {
            return controltype;
        }

        public void setControltype(int controltype) {
            this.controltype = controltype;
        }

        public int getCopyfromlastrow() {
            return copyfromlastrow;
        }

        public void setCopyfromlastrow(int copyfromlastrow) {
            this.copyfromlastrow = copyfromlastrow;
        }

        public Object getDatafilterfield() {
            return datafilterfield;
        }

        public void setDatafilterfield(Object datafilterfield) {
            this.datafilterfield = datafilterfield;
        }

        public int getDatalink() {
            return datalink;
        }

        public void setDatalink(int datalink) {
            this.datalink = datalink;
        }

        public Object getDatatype() {
            return datatype;
        }

        public void setDatatype(Object datatype) {
            this.datatype = datatype;
        }

        public int getDetailcolno() {
            return detailcolno;
        }

        public void setDetailcolno(int detailcolno) {
            this.detailcolno = detailcolno;
        }

        public int getDetailheight() {
            return detailheight;
        }

        public void setDetailheight(int detailheight) {
            this.detailheight = detailheight;
        }

        public int getDetaillength() {
            return detaillength;
        }

        public void setDetaillength(int detaillength) {
            this.detaillength = detaillength;
        }

        public int getDetailrowno() {
            return detailrowno;
        }

        public void setDetailrowno(int detailrowno) {
            this.detailrowno = detailrowno;
        }

        public String getDisplayformat() {
            return displayformat;
        }

        public void setDisplayformat(String displayformat) {
            this.displayformat = displayformat;
        }

        public String getDpremissfield() {
            return dpremissfield;
        }

        public void setDpremissfield(String dpremissfield) {
            this.dpremissfield = dpremissfield;
        }

        public Object getDyfieldview() {
            return dyfieldview;
        }

        public void setDyfieldview(Object dyfieldview) {
            this.dyfieldview = dyfieldview;
        }

        public Object getEditstatus() {
            return editstatus;
        }

        public void setEditstatus(Object editstatus) {
            this.editstatus = editstatus;
        }

        public Object getEfilter() {
            return efilter;
        }

        public void setEfilter(Object efilter) {
            this.efilter = efilter;
        }

        public String getEmptyrefdata() {
            return emptyrefdata;
        }

        public void setEmptyrefdata(String emptyrefdata) {
            this.emptyrefdata = emptyrefdata;
        }

        public int getEntertonextrow() {
            return entertonextrow;
        }

        public void setEntertonextrow(int entertonextrow) {
            this.entertonextrow = entertonextrow;
        }

        public Object getExporttitle() {
            return exporttitle;
        }

        public void setExporttitle(Object exporttitle) {
            this.exporttitle = exporttitle;
        }

        public String getFieldid() {
            return fieldid;
        }

        public void setFieldid(String fieldid) {
            this.fieldid = fieldid;
        }

        public Object getFieldname() {
            return fieldname;
        }

        public void setFieldname(Object fieldname) {
            this.fieldname = fieldname;
        }

        public Object getFieldtype() {
            return fieldtype;
        }

        public void setFieldtype(Object fieldtype) {
            this.fieldtype = fieldtype;
        }

        public String getFk() {
            return fk;
        }

        public void setFk(String fk) {
            this.fk = fk;
        }

        public int getFormid() {
            return formid;
        }

        public void setFormid(int formid) {
            this.formid = formid;
        }

        public Object getFormula() {
            return formula;
        }

        public void setFormula(Object formula) {
            this.formula = formula;
        }

        public String getFt() {
            return ft;
        }

        public void setFt(String ft) {
            this.ft = ft;
        }

        public int getFtformtype() {
            return ftformtype;
        }

        public void setFtformtype(int ftformtype) {
            this.ftformtype = ftformtype;
        }

        public int getFtlockconditionflag() {
            return ftlockconditionflag;
        }

        public void setFtlockconditionflag(int ftlockconditionflag) {
            this.ftlockconditionflag = ftlockconditionflag;
        }

        public Object getFunclinkname() {
            return funclinkname;
        }

        public void setFunclinkname(Object funclinkname) {
            this.funclinkname = funclinkname;
        }

        public Object getGridcaption() {
            return gridcaption;
        }

        public void setGridcaption(Object gridcaption) {
            this.gridcaption = gridcaption;
        }

        public int getGridcontroltype() {
            return gridcontroltype;
        }

        public void setGridcontroltype(int gridcontroltype) {
            this.gridcontroltype = gridcontroltype;
        }

        public int getGridlength() {
            return gridlength;
        }

        public void setGridlength(int gridlength) {
            this.gridlength = gridlength;
        }

        public int getHeadflag() {
            return headflag;
        }

        public void setHeadflag(int headflag) {
            this.headflag = headflag;
        }

        public int getHeightnum() {
            return heightnum;
        }

        public void setHeightnum(int heightnum) {
            this.heightnum = heightnum;
        }

        public Object getHelpkeyid() {
            return helpkeyid;
        }

        public void setHelpkeyid(Object helpkeyid) {
            this.helpkeyid = helpkeyid;
        }

        public Object getHidelabel() {
            return hidelabel;
        }

        public void setHidelabel(Object hidelabel) {
            this.hidelabel = hidelabel;
        }

        public Object getHints() {
            return hints;
        }

        public void setHints(Object hints) {
            this.hints = hints;
        }

        public Object getHyperlinkdpremissfield() {
            return hyperlinkdpremissfield;
        }

        public void setHyperlinkdpremissfield(Object hyperlinkdpremissfield) {
            this.hyperlinkdpremissfield = hyperlinkdpremissfield;
        }

        public Object getHyperlinkefilter() {
            return hyperlinkefilter;
        }

        public void setHyperlinkefilter(Object hyperlinkefilter) {
            this.hyperlinkefilter = hyperlinkefilter;
        }

        public Object getHyperlinkft() {
            return hyperlinkft;
        }

        public void setHyperlinkft(Object hyperlinkft) {
            this.hyperlinkft = hyperlinkft;
        }

        public Object getHyperlinkftformtype() {
            return hyperlinkftformtype;
        }

        public void setHyperlinkftformtype(Object hyperlinkftformtype) {
            this.hyperlinkftformtype = hyperlinkftformtype;
        }

        public String getHyperlinkmode() {
            return hyperlinkmode;
        }

        public void setHyperlinkmode(String hyperlinkmode) {
            this.hyperlinkmode = hyperlinkmode;
        }

        public Object getHyperlinkspremissfield() {
            return hyperlinkspremissfield;
        }

        public void setHyperlinkspremissfield(Object hyperlinkspremissfield) {
            this.hyperlinkspremissfield = hyperlinkspremissfield;
        }

        public Object getImeactive() {
            return imeactive;
        }

        public void setImeactive(Object imeactive) {
            this.imeactive = imeactive;
        }

        public int getIndexfld() {
            return indexfld;
        }

        public void setIndexfld(int indexfld) {
            this.indexfld = indexfld;
        }

        public Object getInitvalue() {
            return initvalue;
        }

        public void setInitvalue(Object initvalue) {
            this.initvalue = initvalue;
        }

        public Object getIsautorefresh() {
            return isautorefresh;
        }

        public void setIsautorefresh(Object isautorefresh) {
            this.isautorefresh = isautorefresh;
        }

        public Object getIsautosaved() {
            return isautosaved;
        }

        public void setIsautosaved(Object isautosaved) {
            this.isautosaved = isautosaved;
        }

        public Object getIscopyexclude() {
            return iscopyexclude;
        }

        public void setIscopyexclude(Object iscopyexclude) {
            this.iscopyexclude = iscopyexclude;
        }

        public int getIscustomhtmlcomponent() {
            return iscustomhtmlcomponent;
        }

        public void setIscustomhtmlcomponent(int iscustomhtmlcomponent) {
            this.iscustomhtmlcomponent = iscustomhtmlcomponent;
        }

        public Object getIsexport() {
            return isexport;
        }

        public void setIsexport(Object isexport) {
            this.isexport = isexport;
        }

        public Object getIsimport() {
            return isimport;
        }

        public void setIsimport(Object isimport) {
            this.isimport = isimport;
        }

        public int getIsload() {
            return isload;
        }

        public void setIsload(int isload) {
            this.isload = isload;
        }

        public Object getIsreader() {
            return isreader;
        }

        public void setIsreader(Object isreader) {
            this.isreader = isreader;
        }

        public int getKeyinput() {
            return keyinput;
        }

        public void setKeyinput(int keyinput) {
            this.keyinput = keyinput;
        }

        public Object getLblcode() {
            return lblcode;
        }

        public void setLblcode(Object lblcode) {
            this.lblcode = lblcode;
        }

        public int getLengthnum() {
            return lengthnum;
        }

        public void setLengthnum(int lengthnum) {
            this.lengthnum = lengthnum;
        }

        public Object getLinkformdisplayfields() {
            return linkformdisplayfields;
        }

        public void setLinkformdisplayfields(Object linkformdisplayfields) {
            this.linkformdisplayfields = linkformdisplayfields;
        }

        public int getMasterfieldshowlocation() {
            return masterfieldshowlocation;
        }

        public void setMasterfieldshowlocation(int masterfieldshowlocation) {
            this.masterfieldshowlocation = masterfieldshowlocation;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public Object getMultilangyn() {
            return multilangyn;
        }

        public void setMultilangyn(Object multilangyn) {
            this.multilangyn = multilangyn;
        }

        public Object getNumfieldid() {
            return numfieldid;
        }

        public void setNumfieldid(Object numfieldid) {
            this.numfieldid = numfieldid;
        }

        public int getOnlyone() {
            return onlyone;
        }

        public void setOnlyone(int onlyone) {
            this.onlyone = onlyone;
        }

        public Object getPasswordchar() {
            return passwordchar;
        }

        public void setPasswordchar(Object passwordchar) {
            this.passwordchar = passwordchar;
        }

        public int getPrelike() {
            return prelike;
        }

        public void setPrelike(int prelike) {
            this.prelike = prelike;
        }

        public int getReadonly() {
            return readonly;
        }

        public void setReadonly(int readonly) {
            this.readonly = readonly;
        }

        public String getRelationfield() {
            return relationfield;
        }

        public void setRelationfield(String relationfield) {
            this.relationfield = relationfield;
        }

        public int getReturn_one_record() {
            return return_one_record;
        }

        public void setReturn_one_record(int return_one_record) {
            this.return_one_record = return_one_record;
        }

        public int getRowno() {
            return rowno;
        }

        public void setRowno(int rowno) {
            this.rowno = rowno;
        }

        public Object getRowspan() {
            return rowspan;
        }

        public void setRowspan(Object rowspan) {
            this.rowspan = rowspan;
        }

        public Object getScancodefield() {
            return scancodefield;
        }

        public void setScancodefield(Object scancodefield) {
            this.scancodefield = scancodefield;
        }

        public int getSecretfld() {
            return secretfld;
        }

        public void setSecretfld(int secretfld) {
            this.secretfld = secretfld;
        }

        public String getSeekgroupid() {
            return seekgroupid;
        }

        public void setSeekgroupid(String seekgroupid) {
            this.seekgroupid = seekgroupid;
        }

        public Object getShowfieldvalueexpression() {
            return showfieldvalueexpression;
        }

        public void setShowfieldvalueexpression(Object showfieldvalueexpression) {
            this.showfieldvalueexpression = showfieldvalueexpression;
        }

        public int getShowongrid() {
            return showongrid;
        }

        public void setShowongrid(int showongrid) {
            this.showongrid = showongrid;
        }

        public Object getSpremissfield() {
            return spremissfield;
        }

        public void setSpremissfield(Object spremissfield) {
            this.spremissfield = spremissfield;
        }

        public Object getSqlscript() {
            return sqlscript;
        }

        public void setSqlscript(Object sqlscript) {
            this.sqlscript = sqlscript;
        }

        public Object getSqlwhere() {
            return sqlwhere;
        }

        public void setSqlwhere(Object sqlwhere) {
            this.sqlwhere = sqlwhere;
        }

        public int getStatisflag() {
            return statisflag;
        }

        public void setStatisflag(int statisflag) {
            this.statisflag = statisflag;
        }

        public int getStatisid() {
            return statisid;
        }

        public void setStatisid(int statisid) {
            this.statisid = statisid;
        }

        public Object getStylecss() {
            return stylecss;
        }

        public void setStylecss(Object stylecss) {
            this.stylecss = stylecss;
        }

        public Object getSuggestfileds() {
            return suggestfileds;
        }

        public void setSuggestfileds(Object suggestfileds) {
            this.suggestfileds = suggestfileds;
        }

        public int getSumfield() {
            return sumfield;
        }

        public void setSumfield(int sumfield) {
            this.sumfield = sumfield;
        }

        public Object getTabsheetname() {
            return tabsheetname;
        }

        public void setTabsheetname(Object tabsheetname) {
            this.tabsheetname = tabsheetname;
        }

        public Object getTipsexpression() {
            return tipsexpression;
        }

        public void setTipsexpression(Object tipsexpression) {
            this.tipsexpression = tipsexpression;
        }

        public int getUppercase() {
            return uppercase;
        }

        public void setUppercase(int uppercase) {
            this.uppercase = uppercase;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this bean. It
     * is null when "_sys_language" was absent.
     */
    public List<SysLanguageBean> get_sys_language() {
        return _sys_language;
    }

    public void set_sys_language(List<SysLanguageBean> _sys_language) {
        this._sys_language = _sys_language;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public OtherInfoBean getOtherInfoBean() {
        return otherInfoBean;
    }

    public void setOtherInfoBean(OtherInfoBean otherInfoBean) {
        this.otherInfoBean = otherInfoBean;
    }

    /**
     * Returns the live JsonElement. Adding members to it through JsonObject methods changes the
     * bean's own state, and it is null when the key was missing.
     */
    public JsonElement getOABtnInfo() {
        return OABtnInfo;
    }

    public void setOABtnInfo(JsonElement OABtnInfo) {
        this.OABtnInfo = OABtnInfo;
    }

    /**
     * Returns null when the "tabelBean" key was absent. The nested dtTable and hdTable values then
     * cannot be reached through this getter.
     */
    public TableBean getTableBean() {
        return tableBean;
    }

    public void setTableBean(TableBean tableBean) {
        this.tableBean = tableBean;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<TreeBean> getTreeList() {
        return treeList;
    }

    public void setTreeList(List<TreeBean> treeList) {
        this.treeList = treeList;
    }

    public List<DetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * Returns the stored list reference, so removing rows from the result removes them from this
     * bean as well.
     */
    public List<FieldBean> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<FieldBean> fieldList) {
        this.fieldList = fieldList;
    }

    public List<FormGroupBean> getFormGroupList() {
        return formGroupList;
    }

    public void setFormGroupList(List<FormGroupBean> formGroupList) {
        this.formGroupList = formGroupList;
    }

    public FormInfoBean getFormInfo() {
        return formInfo;
    }

    public void setFormInfo(FormInfoBean formInfo) {
        this.formInfo = formInfo;
    }

    public List<ButtonBean> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<ButtonBean> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * Returns the raw Object unchanged. Under Gson's default settings this is a List, a Map, a
     * String, a Double, a Boolean or null, depending on what the payload held.
     */
    public Object getQueryFieldList() {
        return queryFieldList;
    }

    public void setQueryFieldList(Object queryFieldList) {
        this.queryFieldList = queryFieldList;
    }

    /**
     * Returns the typed list as Gson built it, or null when "queryList" was absent.
     */
    public List<Type38StatisticBean> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<Type38StatisticBean> queryList) {
        this.queryList = queryList;
    }

    public Object getSelect2() {
        return select2;
    }

    public void setSelect2(Object select2) {
        this.select2 = select2;
    }

    // The "9816" value may arrive as a single object or as an array of objects.
    public List<DateRangeFilterBean> getDateRangeFilter() {
        // Builds a fresh list on every call, so changes the caller makes to it do not reach the
        // stored raw value. A null or unsupported value yields this empty list rather than null.
        List<DateRangeFilterBean> list = new ArrayList<>();
        if (dateRangeFilter != null) {
            // Round-trips through JSON text because the stored value is whatever Gson produced for
            // an Object field, such as a Map or List, and not a JsonElement. Serialising it and
            // handing the text to JsonUtils.parseElement gives a tree whose shape can then be
            // tested.
            String json = JsonUtils.gson.toJson(dateRangeFilter);
            JsonElement element = JsonUtils.parseElement(json);
            if (element != null) {
                // Object form. A stored map such as {datefield: x, docstate: 1} becomes one bean,
                // and the returned list has size 1.
                if (element.isJsonObject()) {
                    try {
                        DateRangeFilterBean bean = JsonUtils.gson.fromJson(element,
                                new TypeToken<DateRangeFilterBean>() {
                                }.getType());
                        if (bean != null) {
                            list.add(bean);
                        }
                    } catch (JsonSyntaxException e) {
                        // The error is printed and swallowed, so the caller receives the empty
                        // list and no exception.
                        e.printStackTrace();
                    }
                } else if (element.isJsonArray()) {
                    try {
                        // If Gson throws here, the assignment never happens, so the method still
                        // returns the empty list made at the start and not a partial one.
                        list = JsonUtils.gson.fromJson(element, new TypeToken<List<DateRangeFilterBean>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return list;
    }

    /**
     * Stores the value as given, without checking its shape. A value that is neither an object nor
     * an array shows up later only as an empty list from getDateRangeFilter.
     */
    public void setDateRangeFilter(Object dateRangeFilter) {
        this.dateRangeFilter = dateRangeFilter;
    }

    public List<DictBean> getDictList() {
        return dictList;
    }

    public void setDictList(List<DictBean> dictList) {
        this.dictList = dictList;
    }

    /**
     * Replaces the raw value but leaves m9802BeanList untouched. getMasterSlaveList returns a
     * non-empty cached list before it looks at masterSlaveData, so a new value reaches that method
     * only once the cache is empty. getMasterFieldList sees the new value at once.
     */
    public void setMasterSlaveData(JsonElement masterSlaveData) {
        this.masterSlaveData = masterSlaveData;
    }

    /**
     * Returns the cache as it stands, without filling it. The result reflects whatever the last
     * fill or Gson left there and may be null.
     */
    private List<MasterSlaveBean> getLocalMasterSlaveList() {
        return m9802BeanList;
    }

    // The "9802" value is either an object holding "master" and "slave" arrays or a plain array.
    private void fillMasterSlaveList(){
        // Creates the cache on first use. Later calls reuse and clear that same list object, so a
        // reference handed out earlier by getMasterSlaveList also sees the refill.
        if (this.m9802BeanList == null){
            this.m9802BeanList = new ArrayList<>();
        }
        // Clearing first stops entries from doubling when the method runs again, since both the
        // master and slave branches append to the same list.
        this.m9802BeanList.clear();
        JsonElement element = this.masterSlaveData;
        // A null masterSlaveData, or one that is neither an object nor an array such as a plain
        // string, leaves the cache empty after the clear.
        if (element != null){
            if (element.isJsonObject()){
                JsonObject object = element.getAsJsonObject();
                if (object != null){
                    // Master entries are appended before slave entries, so the cached order is the
                    // master rows in source order followed by the slave rows.
                    JsonElement masterElement = object.get("master");
                    if (masterElement != null && masterElement.isJsonArray()){
                        try {
                            JsonArray masterArray = masterElement.getAsJsonArray();
                            if (masterArray != null && masterArray.size()>0){
                                for(JsonElement e : masterArray){
                                    // Null elements are skipped, and elements that are not
                                    // objects, such as strings, are ignored. For example, a master
                                    // array of [obj, null, "x", obj] adds two beans.
                                    if (e == null || e.isJsonNull()){
                                        continue;
                                    }
                                    if (e.isJsonObject()){
                                        // Converts one element at a time through JSON text. If
                                        // this conversion throws, control jumps to the catch below
                                        // and the rest of this array is skipped, while beans
                                        // already added stay in the cache.
                                        MasterSlaveBean bean = JsonConverter.fromJson(JsonUtils.gson.toJson(e), MasterSlaveBean.class);
                                        if (bean != null){
                                            this.m9802BeanList.add(bean);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e){
                            // The exception is printed and swallowed, so the slave array is still
                            // processed after a failure in the master array.
                            e.printStackTrace();
                        }
                    }
                    // The slave array is read the same way and appended after the master entries,
                    // whatever each entry's headflag.
                    JsonElement slaveElement = object.get("slave");
                    if (slaveElement != null && slaveElement.isJsonArray()){
                        try {
                            JsonArray masterArray = slaveElement.getAsJsonArray();
                            if (masterArray != null && masterArray.size()>0){
                                for(JsonElement e : masterArray){
                                    if (e == null || e.isJsonNull()){
                                        continue;
                                    }
                                    if (e.isJsonObject()){
                                        MasterSlaveBean bean = JsonConverter.fromJson(JsonUtils.gson.toJson(e), MasterSlaveBean.class);
                                        if (bean != null){
                                            this.m9802BeanList.add(bean);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            } else if (element.isJsonArray()){
                try {
                    // The plain-array form is parsed in one Gson call. Unlike the per-element
                    // loops above, one malformed entry makes the whole call throw, and nothing
                    // from this array is added.
                    List<MasterSlaveBean> msList = JsonUtils.gson.fromJson(element,
                            new TypeToken<List<MasterSlaveBean>>() {
                            }.getType());
                    if (msList != null){
                        // Every entry is kept here whatever its headflag, unlike
                        // getMasterFieldList, which keeps only headflag 0 in this form.
                        this.m9802BeanList.addAll(msList);
                    }
                } catch (Exception  e){
                    // After this catch the cache stays empty, which makes getMasterSlaveList run
                    // the parse again on its next call.
                    e.printStackTrace();
                }
            }
        }
    }


    public List<MasterSlaveBean> getMasterSlaveList() {
        // Fallback returned only when an exception escapes the fill. It is a separate empty list,
        // unrelated to the cache.
        final List<MasterSlaveBean> list = new ArrayList<>();
        try {
            // A non-empty cache is returned directly as the live internal list. Adding to or
            // removing from it changes what later calls return.
            if (m9802BeanList != null && m9802BeanList.size() > 0){
                return m9802BeanList;
            }
            // An empty cache triggers a refill, so data that parses to nothing is parsed again on
            // every call. For example, with masterSlaveData null, two calls run
            // fillMasterSlaveList twice, and both return the same empty list.
            fillMasterSlaveList();
            // fillMasterSlaveList creates the list before doing anything that can fail, so after a
            // normal return the value handed back here is not null.
            return m9802BeanList;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // In the plain-array form only entries with headflag 0 are master fields.
    public List<MasterSlaveBean> getMasterFieldList() {
        // Builds a new list on each call and neither reads nor writes m9802BeanList. It therefore
        // reflects the current masterSlaveData even when the cache holds entries from an earlier
        // value.
        List<MasterSlaveBean> list = new ArrayList<>();
        JsonElement element = this.masterSlaveData;
        if (element != null){
            if (element.isJsonObject()){
                JsonObject object = element.getAsJsonObject();
                if (object != null){
                    // In the object form, entries from the master array are taken whatever their
                    // headflag, as in fillMasterSlaveList.
                    JsonElement masterElement = object.get("master");
                    if (masterElement != null && masterElement.isJsonArray()){
                        try {
                            JsonArray masterArray = masterElement.getAsJsonArray();
                            if (masterArray != null && masterArray.size()>0){
                                for(JsonElement e : masterArray){
                                    if (e == null || e.isJsonNull()){
                                        continue;
                                    }
                                    if (e.isJsonObject()){
                                        // If this per-element conversion throws, the catch ends
                                        // the master loop early. The beans already added stay in
                                        // the result, and the slave array is still read.
                                        MasterSlaveBean bean = JsonConverter.fromJson(JsonUtils.gson.toJson(e), MasterSlaveBean.class);
                                        if (bean != null){
                                            list.add(bean);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    JsonElement slaveElement = object.get("slave");
                    if (slaveElement != null && slaveElement.isJsonArray()){
                        try {
                            JsonArray masterArray = slaveElement.getAsJsonArray();
                            if (masterArray != null && masterArray.size()>0){
                                for(JsonElement e : masterArray){
                                    if (e == null || e.isJsonNull()){
                                        continue;
                                    }
                                    if (e.isJsonObject()){
                                        MasterSlaveBean bean = JsonConverter.fromJson(JsonUtils.gson.toJson(e), MasterSlaveBean.class);
                                        // Slave entries count only when headflag is 0, and an
                                        // entry without that key also reads as 0. For example, a
                                        // master array with two entries and a slave array with
                                        // headflags 0, 1 and one missing gives 2 + 2 = 4 beans.
                                        if (bean != null && bean.getHeadflag() == 0){
                                            list.add(bean);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            } else if (element.isJsonArray()){
                try {
                    // The same one-shot parse as in fillMasterSlaveList. A single malformed entry
                    // makes Gson throw, and the method returns an empty list for this form.
                    List<MasterSlaveBean> msList = JsonUtils.gson.fromJson(element,
                            new TypeToken<List<MasterSlaveBean>>() {
                            }.getType());
                    if (msList != null){
                        for (MasterSlaveBean bean : msList) {
                            // Gson places a null in the list for each JSON null element, so these
                            // are skipped before headflag is read.
                            if (bean == null){
                                continue;
                            }
                            // For example, entries with headflags 0, 2 and 0 give a list of two,
                            // in source order.
                            if (bean.getHeadflag() == 0){
                                list.add(bean);
                            }
                        }
                    }
                } catch (Exception  e){
                    e.printStackTrace();
                }
            }
        }
        // Returns an empty list, not null, when masterSlaveData is null or has some other shape,
        // or when the array parse failed.
        return list;
    }
}
