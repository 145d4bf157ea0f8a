/*
 * Models the reply to a login request as a tree of plain beans: the outer object carries flags,
 * the session id, the user name and a link, plus two nested objects. PerssionBean holds six
 * entries whose JSON keys are digit strings, bound with @SerializedName to fields of six nested
 * classes that each hold optype, formtype and datelimit. SessionInfoBean holds the account and
 * company details, almost all as strings. Every member is a bare getter or setter with no checks,
 * so any field the reply leaves out stays 0 for an int and null for an object.
 */
package com.yc.onbus.erp.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfoBean {

    /**
     * A primitive int, so a reply without this key and a reply with 0 read the same; this class
     * gives its values no meaning.
     */
    private int qrDisplayType;
    /**
     * Kept as an int rather than a boolean, so callers compare numbers; if the reply lacks the key
     * it reads as 0.
     */
    private int isAdmin;
    /**
     * Null when the reply has no permission object, so a chain such as getPerssion().get_$9744()
     * needs a null check first.
     */
    private PerssionBean perssion;
    private String sessionid;
    private SessionInfoBean sessionInfo;
    /**
     * A String, not a boolean: callers test its text, and a reply without the key leaves it null.
     */
    private String success;
    private String userName;
    private String url;

    public int getIsAdmin() {
        return isAdmin;
    }

    public PerssionBean getPerssion() {
        return perssion;
    }

    public int getQrDisplayType() {
        return qrDisplayType;
    }

    public SessionInfoBean getSessionInfo() {
        return sessionInfo;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setPerssion(PerssionBean perssion) {
        this.perssion = perssion;
    }

    public void setQrDisplayType(int qrDisplayType) {
        this.qrDisplayType = qrDisplayType;
    }

    public void setSessionInfo(SessionInfoBean sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Each field matches one fixed JSON key; a key in the reply that is not among these six is not
     * stored, and a missing key leaves its field null.
     */
    public static class PerssionBean {
        @SerializedName("301114")
        private _$301114Bean _$301114;
        @SerializedName("9744")
        private _$9744Bean _$9744;
        @SerializedName("9910")
        private _$9910Bean _$9910;
        @SerializedName("219003")
        private _$219003Bean _$219003;
        @SerializedName("219001")
        private _$219001Bean _$219001;
        @SerializedName("219002")
        private _$219002Bean _$219002;

        /**
         * Any of these getters may return null on its own, so each entry must be checked
         * separately rather than assumed from another.
         */
        public _$301114Bean get_$301114() {
            return _$301114;
        }

        public _$9744Bean get_$9744() {
            return _$9744;
        }

        public _$9910Bean get_$9910() {
            return _$9910;
        }

        public _$219003Bean get_$219003() {
            return _$219003;
        }

        public _$219001Bean get_$219001() {
            return _$219001;
        }

        public _$219002Bean get_$219002() {
            return _$219002;
        }

        /**
         * Each setter replaces a single entry and leaves the other five as they were.
         */
        public void set_$301114(_$301114Bean _$301114) {
            this._$301114 = _$301114;
        }

        public void set_$9744(_$9744Bean _$9744) {
            this._$9744 = _$9744;
        }

        public void set_$9910(_$9910Bean _$9910) {
            this._$9910 = _$9910;
        }

        public void set_$219003(_$219003Bean _$219003) {
            this._$219003 = _$219003;
        }

        public void set_$219001(_$219001Bean _$219001) {
            this._$219001 = _$219001;
        }

        public void set_$219002(_$219002Bean _$219002) {
            this._$219002 = _$219002;
        }

        /**
         * All six entry classes declare the same three int fields but share no supertype, so code
         * that reads several entries must handle each class by name, and a change to the fields
         * has to be made in all six.
         */
        public static class _$301114Bean {

            /**
             * Reads 0 when the entry lacks the key; this class attaches no meaning to the value
             * and checks no range.
             */
            private int optype;
            private int formtype;
            private int datelimit;

            public int getOptype() {
                return optype;
            }

            public int getFormtype() {
                return formtype;
            }

            public int getDatelimit() {
                return datelimit;
            }

            public void setOptype(int optype) {
                this.optype = optype;
            }

            public void setFormtype(int formtype) {
                this.formtype = formtype;
            }

            public void setDatelimit(int datelimit) {
                this.datelimit = datelimit;
            }
        }

        /**
         * Has the same three fields as _$301114Bean, but as a separate type an instance cannot be
         * passed where that class is expected.
         */
        public static class _$9744Bean {

            private int optype;
            private int formtype;
            private int datelimit;

            public int getOptype() {
                return optype;
            }

            public int getFormtype() {
                return formtype;
            }

            public int getDatelimit() {
                return datelimit;
            }

            public void setOptype(int optype) {
                this.optype = optype;
            }

            public void setFormtype(int formtype) {
                this.formtype = formtype;
            }

            public void setDatelimit(int datelimit) {
                this.datelimit = datelimit;
            }
        }

        /**
         * The binding to key 9910 comes from the annotation on the field in PerssionBean, not from
         * anything in this class, so renaming the class leaves the mapping intact.
         */
        public static class _$9910Bean {

            private int optype;
            private int formtype;
            private int datelimit;

            public int getOptype() {
                return optype;
            }

            public int getFormtype() {
                return formtype;
            }

            public int getDatelimit() {
                return datelimit;
            }

            public void setOptype(int optype) {
                this.optype = optype;
            }

            public void setFormtype(int formtype) {
                this.formtype = formtype;
            }

            public void setDatelimit(int datelimit) {
                this.datelimit = datelimit;
            }
        }

        /**
         * Holds the entry under key 219003; as in its siblings, an absent int key reads as 0,
         * indistinguishable from an explicit 0.
         */
        public static class _$219003Bean {

            private int optype;
            private int formtype;
            private int datelimit;

            public int getOptype() {
                return optype;
            }

            public int getFormtype() {
                return formtype;
            }

            public int getDatelimit() {
                return datelimit;
            }

            public void setOptype(int optype) {
                this.optype = optype;
            }

            public void setFormtype(int formtype) {
                this.formtype = formtype;
            }

            public void setDatelimit(int datelimit) {
                this.datelimit = datelimit;
            }
        }

        /**
         * Holds the entry under key 219001; its setters store any int, negatives included, with no
         * check.
         */
        public static class _$219001Bean {

            private int optype;
            private int formtype;
            private int datelimit;

            public int getOptype() {
                return optype;
            }

            public int getFormtype() {
                return formtype;
            }

            public int getDatelimit() {
                return datelimit;
            }

            public void setOptype(int optype) {
                this.optype = optype;
            }

            public void setFormtype(int formtype) {
                this.formtype = formtype;
            }

            public void setDatelimit(int datelimit) {
                this.datelimit = datelimit;
            }
        }

        /**
         * Holds the entry under key 219002, the last of the six fields declared in PerssionBean.
         */
        public static class _$219002Bean {

            private int optype;
            private int formtype;
            private int datelimit;

            public int getOptype() {
                return optype;
            }

            public int getFormtype() {
                return formtype;
            }

            public int getDatelimit() {
                return datelimit;
            }

            public void setOptype(int optype) {
                this.optype = optype;
            }

            public void setFormtype(int formtype) {
                this.formtype = formtype;
            }

            public void setDatelimit(int datelimit) {
                this.datelimit = datelimit;
            }
        }
    }

    public static class SessionInfoBean {

        private String cccode;
        private String ccname;
        /**
         * user_name and username are separate fields bound to separate keys; setting one does not
         * update the other.
         */
        private String user_name;
        private String companyid;
        private String companyname;
        /**
         * user, usercode and originalusercode are likewise independent, and nothing here keeps
         * them in step.
         */
        private String user;
        private String superuser;
        private String hrcode;
        private String hrname;
        /**
         * The only int in this class, so a missing versionID reads as 0 while every other missing
         * field reads as null.
         */
        private int versionID;
        private String rolename;
        private String username;
        private String department;
        private String usercode;
        private String defaultacctcode;
        private String defaultstcode;
        /**
         * Held apart from usercode, as originalusername is from username; both pairs are filled
         * and read on their own.
         */
        private String originalusercode;
        private String originalusername;
        /**
         * The underscore is part of the JSON key, so renaming this field would stop it being
         * filled.
         */
        private String system_language;
        private String logintype;

        /**
         * Getters return the stored reference as it is, with no default put in place of null.
         */
        public String getCccode() {
            return cccode;
        }

        public String getCcname() {
            return ccname;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCompanyid() {
            return companyid;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getUser() {
            return user;
        }

        public String getSuperuser() {
            return superuser;
        }

        public String getHrcode() {
            return hrcode;
        }

        public String getHrname() {
            return hrname;
        }

        public int getVersionID() {
            return versionID;
        }

        public String getRolename() {
            return rolename;
        }

        public String getUsername() {
            return username;
        }

        public String getDepartment() {
            return department;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getDefaultacctcode() {
            return defaultacctcode;
        }

        public String getDefaultstcode() {
            return defaultstcode;
        }

        public String getOriginalusercode() {
            return originalusercode;
        }

        public String getOriginalusername() {
            return originalusername;
        }

        public String getSystem_language() {
            return system_language;
        }

        public String getLogintype() {
            return logintype;
        }

        /**
         * Setters accept null and empty strings alike.
         */
        public void setCccode(String cccode) {
            this.cccode = cccode;
        }

        public void setCcname(String ccname) {
            this.ccname = ccname;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setSuperuser(String superuser) {
            this.superuser = superuser;
        }

        public void setHrcode(String hrcode) {
            this.hrcode = hrcode;
        }

        public void setHrname(String hrname) {
            this.hrname = hrname;
        }

        public void setVersionID(int versionID) {
            this.versionID = versionID;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public void setDefaultacctcode(String defaultacctcode) {
            this.defaultacctcode = defaultacctcode;
        }

        public void setDefaultstcode(String defaultstcode) {
            this.defaultstcode = defaultstcode;
        }

        public void setOriginalusercode(String originalusercode) {
            this.originalusercode = originalusercode;
        }

        public void setOriginalusername(String originalusername) {
            this.originalusername = originalusername;
        }

        public void setSystem_language(String system_language) {
            this.system_language = system_language;
        }

        public void setLogintype(String logintype) {
            this.logintype = logintype;
        }
    }
}
