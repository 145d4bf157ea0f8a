/*
 * Holds a shipment tracking result: the carrier's name and code, the tracking number, a state
 * description, a reason text and an ordered list of trace entries, each a time and a station kept
 * as strings. Both classes implement Serializable so a whole result can be serialized in one
 * piece.
 */
package com.yc.onbus.erp.bean;

import java.io.Serializable;
import java.util.List;

public class LogisticsBean implements Serializable{

    private String stateDesc;
    private String reason;
    private String shipperName;
    private String shipperCode;
    private String logisticCode;
    /**
     * Null until set; the getter and setter pass the same list reference, so changes made through
     * getTraces() show in this bean.
     */
    private List<TracesBean> traces;

    public String getLogisticCode() {
        return logisticCode;
    }

    public String getReason() {
        return reason;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setTraces(List<TracesBean> traces) {
        this.traces = traces;
    }

    /**
     * Must stay Serializable, because serializing the outer bean also writes every trace in the
     * list and would throw NotSerializableException otherwise.
     */
    public static class TracesBean implements Serializable{

        /**
         * acceptTime is kept as text, so ordering traces by time means parsing it first.
         */
        private String acceptTime;
        private String acceptStation;

        public String getAcceptStation() {
            return acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptStation(String acceptStation) {
            this.acceptStation = acceptStation;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }
    }
}
