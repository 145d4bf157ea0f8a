/*
 * Holds one set of link settings as a mutable bag of values, paired with getters and setters and
 * no other logic. Each setter stores its argument as given, with no checks or conversions. Each
 * getter hands back the stored value or reference unchanged, so state changes only through the
 * setters. Fields never set keep Java defaults: 0 for the int fields, false for the boolean and
 * null for the String and Object fields. A reader therefore cannot tell an unset int from one
 * explicitly set to 0.
 */
package com.yc.onbus.erp.bean;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field at its
 * default and is filled one setter at a time; no field is derived from another, so the setters can
 * be called in any order.
 */
public class FunLinksBean {
    /**
     * Flags and counters such as this one are primitive int, so they can never hold null, and a
     * never-set instance reads back 0 for each of them.
     */
    private int close_origform;
    private String dpremissfield;
    private String editstatus;
    private String efilter;
    private int firstrecord_editmode;
    private String fk;
    private String fkefilter;
    /**
     * ft, ftformtype and ftlockconditionflag are declared Object, so they accept any value
     * including null, and whoever reads them must check or cast the result.
     */
    private Object ft;
    private Object ftformtype;
    private Object ftlockconditionflag;
    private String groupname;
    private String hotkey;
    private int isautosaved;
    private int isshowpwdedit;
    /**
     * The property name follows this spelling exactly: getLargImagePath and setLargImagePath give
     * the JavaBeans property largImagePath, so renaming the field or either accessor alone breaks
     * that pairing.
     */
    private String largImagePath;
    private String link_datafields;
    private String linkdescribe;
    private String linkfields;
    private String linkformdisplayfields;
    /**
     * linkformid is a String while origformid further down is an int, so comparing or copying
     * between the two needs a conversion on one side.
     */
    private String linkformid;
    private int linkformtype;
    private String linkhdfields;
    private String linklabel;
    private int linkmode;
    /**
     * linkscope, locksqlwhere, navigateyn and noshowspmessage are also plain Object, keeping
     * whatever value and type the caller supplied.
     */
    private Object linkscope;
    private Object locksqlwhere;
    private Object navigateyn;
    private Object noshowspmessage;
    /**
     * numfieldid and numfieldid_origform are independent fields; setting one never changes the
     * other.
     */
    private String numfieldid;
    private String numfieldid_origform;
    private String origfields;
    private int origformid;
    private int origformtype;
    private String orighdfields;
    /**
     * refresh_origform is an Object while the similarly named close_origform is an int, so the two
     * carry values of different types.
     */
    private Object refresh_origform;
    private int return_one_record;
    private String returncurchecker;
    private String returncurcheckername;
    private int returndataset;
    private String seekgroupid;
    /**
     * selectchecker is the last Object-typed field; the checker-related fields above it,
     * returncurchecker and returncurcheckername, are Strings.
     */
    private Object selectchecker;
    private String self_datafields;
    private int showbutton;
    private String showitemexpression;
    private String smallimagefilename;
    private String smallimagefilepath;
    private int sortid;
    private String spfield;
    private String spremissfield;
    private String warnmessage;
    /**
     * isReport is the only boolean field and starts as false.
     */
    private boolean isReport;

    /**
     * For int fields the getter returns a copy of the value, so changing the result never affects
     * this object.
     */
    public int getClose_origform() {
        return this.close_origform;
    }

    /**
     * Accepts any int, negatives included; no range is enforced here.
     */
    public void setClose_origform(int close_origform) {
        this.close_origform = close_origform;
    }

    public String getDpremissfield() {
        return this.dpremissfield;
    }

    public void setDpremissfield(String dpremissfield) {
        this.dpremissfield = dpremissfield;
    }

    public String getEditstatus() {
        return this.editstatus;
    }

    public void setEditstatus(String editstatus) {
        this.editstatus = editstatus;
    }

    public String getEfilter() {
        return this.efilter;
    }

    public void setEfilter(String efilter) {
        this.efilter = efilter;
    }

    public int getFirstrecord_editmode() {
        return this.firstrecord_editmode;
    }

    public void setFirstrecord_editmode(int firstrecord_editmode) {
        this.firstrecord_editmode = firstrecord_editmode;
    }

    public String getFk() {
        return this.fk;
    }

    public void setFk(String fk) {
        this.fk = fk;
    }

    public String getFkefilter() {
        return this.fkefilter;
    }

    public void setFkefilter(String fkefilter) {
        this.fkefilter = fkefilter;
    }

    /**
     * Returns the stored Object as is; if a caller casts it to the wrong type, the
     * ClassCastException is raised at that cast, not here.
     */
    public Object getFt() {
        return this.ft;
    }

    /**
     * Stores the reference without copying, so later changes made to a mutable argument are seen
     * through getFt.
     */
    public void setFt(Object ft) {
        this.ft = ft;
    }

    public Object getFtformtype() {
        return this.ftformtype;
    }

    public void setFtformtype(Object ftformtype) {
        this.ftformtype = ftformtype;
    }

    public Object getFtlockconditionflag() {
        return this.ftlockconditionflag;
    }

    public void setFtlockconditionflag(Object ftlockconditionflag) {
        this.ftlockconditionflag = ftlockconditionflag;
    }

    public String getGroupname() {
        return this.groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getHotkey() {
        return this.hotkey;
    }

    public void setHotkey(String hotkey) {
        this.hotkey = hotkey;
    }

    public int getIsautosaved() {
        return this.isautosaved;
    }

    public void setIsautosaved(int isautosaved) {
        this.isautosaved = isautosaved;
    }

    public int getIsshowpwdedit() {
        return this.isshowpwdedit;
    }

    public void setIsshowpwdedit(int isshowpwdedit) {
        this.isshowpwdedit = isshowpwdedit;
    }

    /**
     * Returns the same String reference the setter received; Strings are immutable, so sharing it
     * is harmless.
     */
    public String getLargImagePath() {
        return this.largImagePath;
    }

    public void setLargImagePath(String largImagePath) {
        this.largImagePath = largImagePath;
    }

    public String getLink_datafields() {
        return this.link_datafields;
    }

    public void setLink_datafields(String link_datafields) {
        this.link_datafields = link_datafields;
    }

    public String getLinkdescribe() {
        return this.linkdescribe;
    }

    public void setLinkdescribe(String linkdescribe) {
        this.linkdescribe = linkdescribe;
    }

    public String getLinkfields() {
        return this.linkfields;
    }

    public void setLinkfields(String linkfields) {
        this.linkfields = linkfields;
    }

    public String getLinkformdisplayfields() {
        return this.linkformdisplayfields;
    }

    public void setLinkformdisplayfields(String linkformdisplayfields) {
        this.linkformdisplayfields = linkformdisplayfields;
    }

    public String getLinkformid() {
        return this.linkformid;
    }

    public void setLinkformid(String linkformid) {
        this.linkformid = linkformid;
    }

    public int getLinkformtype() {
        return this.linkformtype;
    }

    public void setLinkformtype(int linkformtype) {
        this.linkformtype = linkformtype;
    }

    public String getLinkhdfields() {
        return this.linkhdfields;
    }

    public void setLinkhdfields(String linkhdfields) {
        this.linkhdfields = linkhdfields;
    }

    public String getLinklabel() {
        return this.linklabel;
    }

    public void setLinklabel(String linklabel) {
        this.linklabel = linklabel;
    }

    public int getLinkmode() {
        return this.linkmode;
    }

    public void setLinkmode(int linkmode) {
        this.linkmode = linkmode;
    }

    public Object getLinkscope() {
        return this.linkscope;
    }

    public void setLinkscope(Object linkscope) {
        this.linkscope = linkscope;
    }

    public Object getLocksqlwhere() {
        return this.locksqlwhere;
    }

    public void setLocksqlwhere(Object locksqlwhere) {
        this.locksqlwhere = locksqlwhere;
    }

    public Object getNavigateyn() {
        return this.navigateyn;
    }

    public void setNavigateyn(Object navigateyn) {
        this.navigateyn = navigateyn;
    }

    public Object getNoshowspmessage() {
        return this.noshowspmessage;
    }

    public void setNoshowspmessage(Object noshowspmessage) {
        this.noshowspmessage = noshowspmessage;
    }

    public String getNumfieldid() {
        return this.numfieldid;
    }

    public void setNumfieldid(String numfieldid) {
        this.numfieldid = numfieldid;
    }

    /**
     * The underscore is kept in the property name, so getNumfieldid_origform and
     * setNumfieldid_origform form the property numfieldid_origform.
     */
    public String getNumfieldid_origform() {
        return this.numfieldid_origform;
    }

    public void setNumfieldid_origform(String numfieldid_origform) {
        this.numfieldid_origform = numfieldid_origform;
    }

    public String getOrigfields() {
        return this.origfields;
    }

    public void setOrigfields(String origfields) {
        this.origfields = origfields;
    }

    public int getOrigformid() {
        return this.origformid;
    }

    /**
     * Any int is stored; a value of 0 cannot be told apart from the default left by never calling
     * this setter.
     */
    public void setOrigformid(int origformid) {
        this.origformid = origformid;
    }

    public int getOrigformtype() {
        return this.origformtype;
    }

    public void setOrigformtype(int origformtype) {
        this.origformtype = origformtype;
    }

    public String getOrighdfields() {
        return this.orighdfields;
    }

    public void setOrighdfields(String orighdfields) {
        this.orighdfields = orighdfields;
    }

    public Object getRefresh_origform() {
        return this.refresh_origform;
    }

    public void setRefresh_origform(Object refresh_origform) {
        this.refresh_origform = refresh_origform;
    }

    public int getReturn_one_record() {
        return this.return_one_record;
    }

    public void setReturn_one_record(int return_one_record) {
        this.return_one_record = return_one_record;
    }

    public String getReturncurchecker() {
        return this.returncurchecker;
    }

    public void setReturncurchecker(String returncurchecker) {
        this.returncurchecker = returncurchecker;
    }

    public String getReturncurcheckername() {
        return this.returncurcheckername;
    }

    public void setReturncurcheckername(String returncurcheckername) {
        this.returncurcheckername = returncurcheckername;
    }

    public int getReturndataset() {
        return this.returndataset;
    }

    public void setReturndataset(int returndataset) {
        this.returndataset = returndataset;
    }

    public String getSeekgroupid() {
        return this.seekgroupid;
    }

    public void setSeekgroupid(String seekgroupid) {
        this.seekgroupid = seekgroupid;
    }

    public Object getSelectchecker() {
        return this.selectchecker;
    }

    public void setSelectchecker(Object selectchecker) {
        this.selectchecker = selectchecker;
    }

    public String getSelf_datafields() {
        return this.self_datafields;
    }

    public void setSelf_datafields(String self_datafields) {
        this.self_datafields = self_datafields;
    }

    public int getShowbutton() {
        return this.showbutton;
    }

    public void setShowbutton(int showbutton) {
        this.showbutton = showbutton;
    }

    public String getShowitemexpression() {
        return this.showitemexpression;
    }

    public void setShowitemexpression(String showitemexpression) {
        this.showitemexpression = showitemexpression;
    }

    public String getSmallimagefilename() {
        return this.smallimagefilename;
    }

    public void setSmallimagefilename(String smallimagefilename) {
        this.smallimagefilename = smallimagefilename;
    }

    public String getSmallimagefilepath() {
        return this.smallimagefilepath;
    }

    public void setSmallimagefilepath(String smallimagefilepath) {
        this.smallimagefilepath = smallimagefilepath;
    }

    public int getSortid() {
        return this.sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getSpfield() {
        return this.spfield;
    }

    public void setSpfield(String spfield) {
        this.spfield = spfield;
    }

    public String getSpremissfield() {
        return this.spremissfield;
    }

    public void setSpremissfield(String spremissfield) {
        this.spremissfield = spremissfield;
    }

    public String getWarnmessage() {
        return this.warnmessage;
    }

    public void setWarnmessage(String warnmessage) {
        this.warnmessage = warnmessage;
    }

    /**
     * Under JavaBeans naming the is prefix is stripped, so isReport and setReport form a boolean
     * property named report, not isReport, even though the field is called isReport.
     */
    public boolean isReport() {
        return this.isReport;
    }

    /**
     * The parameter is named report while the field is isReport, so this assignment is the only
     * place the two names meet.
     */
    public void setReport(boolean report) {
        this.isReport = report;
    }
}
