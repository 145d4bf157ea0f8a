/*
 * Holds one grid configuration as a tree of plain value holders. The top-level object owns Cfg,
 * Fields, TipsExprs, CssExprs, Exprs, IO, Cps and CutFilter blocks, an excel title, a rowspan and
 * a Body list. Each nested static class wraps one or a few text values and has no behavior beyond
 * getters and setters. Any parsing, validation or defaulting therefore happens in the code that
 * fills or reads the tree. Nothing is initialized, so every reference reads as null until its
 * setter runs.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class TGDataBean {

    /**
     * Field names keep their capitals (Cfg, not cfg). A mapper that binds by field name, as Gson
     * does by default, would see these exact spellings, so renaming a field changes which key it
     * matches even though the getter name stays the same.
     */
    private CfgBean Cfg;
    private FieldsBean Fields;
    private TipsExprsBean TipsExprs;
    private CssExprsBean CssExprs;
    private ExprsBean Exprs;
    private IOBean IO;
    private CpsBean Cps;
    private CutFilterBean CutFilter;
    private String excelTitle;
    /**
     * rowspan is kept as text; a caller that needs a number must parse it and handle null or
     * non-numeric values itself.
     */
    private String rowspan;
    /**
     * Body stores the caller's list reference as given. Later changes to that list, or to the list
     * returned by getBody, are shared with this bean, and it stays null until setBody runs.
     */
    private List<BodyBean> Body;

    public CfgBean getCfg() {
        return Cfg;
    }

    public void setCfg(CfgBean Cfg) {
        this.Cfg = Cfg;
    }

    public FieldsBean getFields() {
        return Fields;
    }

    public void setFields(FieldsBean Fields) {
        this.Fields = Fields;
    }

    public TipsExprsBean getTipsExprs() {
        return TipsExprs;
    }

    public void setTipsExprs(TipsExprsBean TipsExprs) {
        this.TipsExprs = TipsExprs;
    }

    public CssExprsBean getCssExprs() {
        return CssExprs;
    }

    public void setCssExprs(CssExprsBean CssExprs) {
        this.CssExprs = CssExprs;
    }

    public ExprsBean getExprs() {
        return Exprs;
    }

    public void setExprs(ExprsBean Exprs) {
        this.Exprs = Exprs;
    }

    public IOBean getIO() {
        return IO;
    }

    public void setIO(IOBean IO) {
        this.IO = IO;
    }

    public CpsBean getCps() {
        return Cps;
    }

    public void setCps(CpsBean Cps) {
        this.Cps = Cps;
    }

    public CutFilterBean getCutFilter() {
        return CutFilter;
    }

    public void setCutFilter(CutFilterBean CutFilter) {
        this.CutFilter = CutFilter;
    }

    public String getExcelTitle() {
        return excelTitle;
    }

    public void setExcelTitle(String excelTitle) {
        this.excelTitle = excelTitle;
    }

    public String getRowspan() {
        return rowspan;
    }

    public void setRowspan(String rowspan) {
        this.rowspan = rowspan;
    }

    public List<BodyBean> getBody() {
        return Body;
    }

    public void setBody(List<BodyBean> Body) {
        this.Body = Body;
    }

    /**
     * CfgBean stores all twelve settings as Strings with no parsing or checks. Any numeric reading
     * of ScrollLeft or ScrollTop, and any matching of SortCols against SortTypes, is done by the
     * caller.
     */
    public static class CfgBean {

        private String Group;
        private String GroupCols;
        private String LeftScrollLeft;
        /**
         * primeKey and tableName start lower-case while their neighbours are capitalized. The
         * getter names hide this, but anything that maps by field name sees the difference.
         */
        private String primeKey;
        private String ScrollLeft;
        private String ScrollTop;
        private String SearchAction;
        private String Sort;
        private String SortCols;
        private String SortTypes;
        private String tableName;
        private String TimeZone;

        public String getGroup() {
            return Group;
        }

        public void setGroup(String Group) {
            this.Group = Group;
        }

        public String getGroupCols() {
            return GroupCols;
        }

        public void setGroupCols(String GroupCols) {
            this.GroupCols = GroupCols;
        }

        public String getLeftScrollLeft() {
            return LeftScrollLeft;
        }

        public void setLeftScrollLeft(String LeftScrollLeft) {
            this.LeftScrollLeft = LeftScrollLeft;
        }

        public String getPrimeKey() {
            return primeKey;
        }

        public void setPrimeKey(String primeKey) {
            this.primeKey = primeKey;
        }

        public String getScrollLeft() {
            return ScrollLeft;
        }

        public void setScrollLeft(String ScrollLeft) {
            this.ScrollLeft = ScrollLeft;
        }

        public String getScrollTop() {
            return ScrollTop;
        }

        public void setScrollTop(String ScrollTop) {
            this.ScrollTop = ScrollTop;
        }

        public String getSearchAction() {
            return SearchAction;
        }

        public void setSearchAction(String SearchAction) {
            this.SearchAction = SearchAction;
        }

        public String getSort() {
            return Sort;
        }

        public void setSort(String Sort) {
            this.Sort = Sort;
        }

        public String getSortCols() {
            return SortCols;
        }

        public void setSortCols(String SortCols) {
            this.SortCols = SortCols;
        }

        public String getSortTypes() {
            return SortTypes;
        }

        public void setSortTypes(String SortTypes) {
            this.SortTypes = SortTypes;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String getTimeZone() {
            return TimeZone;
        }

        public void setTimeZone(String TimeZone) {
            this.TimeZone = TimeZone;
        }
    }

    /**
     * FieldsBean, TipsExprsBean, CssExprsBean, ExprsBean, CpsBean, CutFilterBean and BodyBean each
     * wrap a single String; only Body holds several entries, as a List of BodyBean.
     */
    public static class FieldsBean {

        private String FieldsName;

        public String getFieldsName() {
            return FieldsName;
        }

        public void setFieldsName(String FieldsName) {
            this.FieldsName = FieldsName;
        }
    }

    public static class TipsExprsBean {

        private String tipsexpr;

        public String getTipsexpr() {
            return tipsexpr;
        }

        public void setTipsexpr(String tipsexpr) {
            this.tipsexpr = tipsexpr;
        }
    }

    public static class CssExprsBean {

        private String cssexpr;

        public String getCssexpr() {
            return cssexpr;
        }

        public void setCssexpr(String cssexpr) {
            this.cssexpr = cssexpr;
        }
    }

    public static class ExprsBean {

        private String expr;

        public String getExpr() {
            return expr;
        }

        public void setExpr(String expr) {
            this.expr = expr;
        }
    }

    public static class IOBean {
    }

    public static class CpsBean {

        private String cp;

        public String getCp() {
            return cp;
        }

        public void setCp(String cp) {
            this.cp = cp;
        }
    }

    public static class CutFilterBean {

        private String Filter;

        public String getFilter() {
            return Filter;
        }

        public void setFilter(String Filter) {
            this.Filter = Filter;
        }
    }

    /**
     * One entry of the Body list; its Pos is text, and no format is enforced here.
     */
    public static class BodyBean {

        private String Pos;

        public String getPos() {
            return Pos;
        }

        public void setPos(String Pos) {
            this.Pos = Pos;
        }
    }
}
