/*
 * Models a request payload as a tree of plain holders. The outer object carries a grid config, a
 * filter, expression, field, IO, tip and style groups, a list of body entries and two string
 * settings, and each group is a static nested class with string properties. Nothing here parses,
 * validates or fills defaults: every accessor hands back the stored reference. An unset group
 * therefore reads as null, so a chained call such as getCfg().getSort() needs a null check first.
 */
package com.yc.onbus.erp.bean;

import java.util.List;

public class RequestBodyBean {

    /**
     * The fields start with a capital letter while the accessors follow the getX/setX pattern, so
     * bean introspection reports properties such as cfg and cps; only code that binds directly to
     * fields sees the capitalised names.
     */
    private CfgBean Cfg;
    private CpsBean Cps;
    private CutFilterBean CutFilter;
    private ExprsBean Exprs;
    private FieldsBean Fields;
    /**
     * With getIO/setIO, bean introspection keeps the property name as IO, because a name whose
     * first two letters are capitals is not decapitalised.
     */
    private IOBean IO;
    private TipsExprsBean TipsExprs;
    private CssExprsBean CssExprs;
    /**
     * The list is stored by reference and is null until setBody runs; later changes a caller makes
     * to that list show through getBody. Callers must handle both a null list and an empty one.
     */
    private List<BodyBean> Body;
    /**
     * rowspan and excelTitle use lower-case field names, unlike the group fields, so field-based
     * and getter-based binding agree on these two names.
     */
    private String rowspan;
    private String excelTitle;

    public List<BodyBean> getBody() {
        return Body;
    }

    public CfgBean getCfg() {
        return Cfg;
    }

    public CpsBean getCps() {
        return Cps;
    }

    public CssExprsBean getCssExprs() {
        return CssExprs;
    }

    public CutFilterBean getCutFilter() {
        return CutFilter;
    }

    public String getExcelTitle() {
        return excelTitle;
    }

    public ExprsBean getExprs() {
        return Exprs;
    }

    public FieldsBean getFields() {
        return Fields;
    }

    public IOBean getIO() {
        return IO;
    }

    public String getRowspan() {
        return rowspan;
    }

    public TipsExprsBean getTipsExprs() {
        return TipsExprs;
    }

    /**** end getter ****/
    public void setBody(List<BodyBean> body) {
        Body = body;
    }

    public void setCfg(CfgBean cfg) {
        Cfg = cfg;
    }

    public void setCps(CpsBean cps) {
        Cps = cps;
    }

    public void setCssExprs(CssExprsBean cssExprs) {
        CssExprs = cssExprs;
    }

    public void setCutFilter(CutFilterBean cutFilter) {
        CutFilter = cutFilter;
    }

    public void setExcelTitle(String excelTitle) {
        this.excelTitle = excelTitle;
    }

    public void setExprs(ExprsBean exprs) {
        Exprs = exprs;
    }

    public void setFields(FieldsBean fields) {
        Fields = fields;
    }

    public void setIO(IOBean IO) {
        this.IO = IO;
    }

    public void setRowspan(String rowspan) {
        this.rowspan = rowspan;
    }

    public void setTipsExprs(TipsExprsBean tipsExprs) {
        TipsExprs = tipsExprs;
    }
    /**** end setter ****/


    public static class BodyBean {

        /**
         * This is the only property of a body entry, so each element of the outer Body list
         * carries a single Pos string.
         */
        private String Pos;

        public String getPos() {
            return Pos;
        }

        public void setPos(String pos) {
            Pos = pos;
        }
    }

    /**
     * Grid view settings (grouping, scroll positions, sort columns and types, time zone) are all
     * kept as raw strings. Nothing here splits lists or parses numbers, so whatever format
     * SortCols, SortTypes or the scroll values carry is left for the reader to interpret.
     */
    public static class CfgBean {

        private String Group;
        private String GroupCols;
        private String LeftScrollLeft;
        private String ScrollLeft;
        private String ScrollTop;
        private String SearchAction;
        private String Sort;
        private String SortCols;
        private String SortTypes;
        private String TimeZone;
        public String getGroup() {
            return Group;
        }

        public String getGroupCols() {
            return GroupCols;
        }

        public String getLeftScrollLeft() {
            return LeftScrollLeft;
        }

        public String getScrollLeft() {
            return ScrollLeft;
        }

        public String getScrollTop() {
            return ScrollTop;
        }

        public String getSearchAction() {
            return SearchAction;
        }

        public String getSort() {
            return Sort;
        }

        public String getSortCols() {
            return SortCols;
        }

        public String getSortTypes() {
            return SortTypes;
        }

        public String getTimeZone() {
            return TimeZone;
        }

        /**** end getter ****/


        public void setGroup(String group) {
            Group = group;
        }

        public void setGroupCols(String groupCols) {
            GroupCols = groupCols;
        }

        public void setLeftScrollLeft(String leftScrollLeft) {
            LeftScrollLeft = leftScrollLeft;
        }

        public void setScrollLeft(String scrollLeft) {
            ScrollLeft = scrollLeft;
        }

        public void setScrollTop(String scrollTop) {
            ScrollTop = scrollTop;
        }

        public void setSearchAction(String searchAction) {
            SearchAction = searchAction;
        }

        public void setSort(String sort) {
            Sort = sort;
        }

        public void setSortCols(String sortCols) {
            SortCols = sortCols;
        }

        public void setSortTypes(String sortTypes) {
            SortTypes = sortTypes;
        }

        public void setTimeZone(String timeZone) {
            TimeZone = timeZone;
        }
        /**** end setter ****/
    }

    /**
     * Each of these single-property holders wraps one string, so the payload nests that value
     * inside its own object instead of a bare field on the request.
     */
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

        public void setFilter(String filter) {
            Filter = filter;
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

    public static class FieldsBean {
        private String FieldsName;

        public String getFieldsName() {
            return FieldsName;
        }

        public void setFieldsName(String fieldsName) {
            FieldsName = fieldsName;
        }
    }

    /**
     * Has no properties, so an instance carries no data; a reader can only tell whether the IO
     * group is present or null.
     */
    public static class IOBean {
    }

    /**
     * Tip expressions and the style expressions below follow the same one-string pattern as
     * ExprsBean, each under its own group.
     */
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
}
