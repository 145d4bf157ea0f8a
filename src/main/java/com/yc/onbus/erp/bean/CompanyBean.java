/*
 * Holds a company's protocol, domain, id, name, token, debug and status values. It also holds a
 * second set of last* values with a hasLastInfo flag, all as mutable fields. Implementing
 * Serializable lets whole instances be written and read back with Java serialization.
 */
package com.yc.onbus.erp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping fields stops older serialized instances from reading back.
 */
public class CompanyBean implements Serializable {
    private String Protocol;
    private String domain;
    private String id;
    private int isdebug;
    private String name;
    private String token;
    private int status;

    /**
     * Nothing here ties this flag to the last* fields; callers must set it and those values
     * separately to keep them consistent.
     */
    private boolean hasLastInfo;
    private String lastId;
    private String lastName;
    private String lastToken;
    private String lastDomain;

    public boolean isHasLastInfo() {
        return hasLastInfo;
    }

    public String getLastDomain() {
        return lastDomain;
    }

    public String getLastId() {
        return lastId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastToken() {
        return lastToken;
    }

    public void setHasLastInfo(boolean hasLastInfo) {
        this.hasLastInfo = hasLastInfo;
    }

    public void setLastDomain(String lastDomain) {
        this.lastDomain = lastDomain;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastToken(String lastToken) {
        this.lastToken = lastToken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public int getIsdebug() {
        return isdebug;
    }

    public String getName() {
        return name;
    }

    public String getProtocol() {
        return Protocol;
    }

    public String getToken() {
        return token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsdebug(int isdebug) {
        this.isdebug = isdebug;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field is named Protocol with a capital P, so plain assignment without this. is
     * unambiguous.
     */
    public void setProtocol(String protocol) {
        Protocol = protocol;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
