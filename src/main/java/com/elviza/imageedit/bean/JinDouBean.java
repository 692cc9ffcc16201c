/*
 * Plain data record for one entry: a nullable Integer id, a name, fourteen int fields and three
 * timestamp strings, all of them public. The getter and setter pairs and toString read and write
 * these fields with no checks, conversion or copying, so direct field access and the accessors
 * behave the same.
 */
package com.elviza.imageedit.bean;

public class JinDouBean {
        /**
         * Integer rather than int, so an id that was never set stays null instead of 0; code that
         * unboxes getId into an int would throw a NullPointerException in that case.
         */
        public Integer id;
        public String name;
        /**
         * Each int field defaults to 0 when never assigned, so a missing value cannot be told
         * apart from an explicit 0.
         */
        public int heibaishangse;
        public int zhaopianquwu;
        public int guopuxiufu;
        public int qingxiduzhengqiang;
        public int fenggezhuanhuan;
        public int secaizhengqiang;
        public int zhinengkoutu;
        public int katongmanhualian;
        public int lashentuxiangxiufu;
        public int wushunfangda;
        public int zhinengmeiyan;
        public int laozhaopianxiufu;
        public int renxiangshumiao;
        public int renlianronghe;
        /**
         * Timestamps are kept as the raw strings given. Nothing here parses or checks their
         * format, so ordering or comparing them is left to callers.
         */
        public String published_at;
        public String created_at;
        public String updated_at;

        /**
         * Returns the boxed id as stored, which may be null.
         */
        public Integer getId() {
            return id;
        }

        /**
         * Accepts null, and makes no range or uniqueness check.
         */
        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        /**
         * Stores the reference as given; null is allowed and prints as 'null' in toString.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getPublished_at() {
            return published_at;
        }

        /**
         * The three timestamp setters store whatever string they receive, including null or an
         * empty string.
         */
        public void setPublished_at(String published_at) {
            this.published_at = published_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * The int getters return the field directly, or 0 if it was never set.
         */
        public int getHeibaishangse() {
            return heibaishangse;
        }

        /**
         * The int setters accept any value, including negatives; no bounds are enforced here.
         */
        public void setHeibaishangse(int heibaishangse) {
            this.heibaishangse = heibaishangse;
        }

        public int getZhaopianquwu() {
            return zhaopianquwu;
        }

        public void setZhaopianquwu(int zhaopianquwu) {
            this.zhaopianquwu = zhaopianquwu;
        }

        public int getGuopuxiufu() {
            return guopuxiufu;
        }

        public void setGuopuxiufu(int guopuxiufu) {
            this.guopuxiufu = guopuxiufu;
        }

        public int getQingxiduzhengqiang() {
            return qingxiduzhengqiang;
        }

        public void setQingxiduzhengqiang(int qingxiduzhengqiang) {
            this.qingxiduzhengqiang = qingxiduzhengqiang;
        }

        public int getFenggezhuanhuan() {
            return fenggezhuanhuan;
        }

        public void setFenggezhuanhuan(int fenggezhuanhuan) {
            this.fenggezhuanhuan = fenggezhuanhuan;
        }

        public int getSecaizhengqiang() {
            return secaizhengqiang;
        }

        public void setSecaizhengqiang(int secaizhengqiang) {
            this.secaizhengqiang = secaizhengqiang;
        }

        public int getZhinengkoutu() {
            return zhinengkoutu;
        }

        public void setZhinengkoutu(int zhinengkoutu) {
            this.zhinengkoutu = zhinengkoutu;
        }

        public int getKatongmanhualian() {
            return katongmanhualian;
        }

        public void setKatongmanhualian(int katongmanhualian) {
            this.katongmanhualian = katongmanhualian;
        }

        public int getLashentuxiangxiufu() {
            return lashentuxiangxiufu;
        }

        public void setLashentuxiangxiufu(int lashentuxiangxiufu) {
            this.lashentuxiangxiufu = lashentuxiangxiufu;
        }

        public int getWushunfangda() {
            return wushunfangda;
        }

        public void setWushunfangda(int wushunfangda) {
            this.wushunfangda = wushunfangda;
        }

        public int getZhinengmeiyan() {
            return zhinengmeiyan;
        }

        public void setZhinengmeiyan(int zhinengmeiyan) {
            this.zhinengmeiyan = zhinengmeiyan;
        }

        public int getLaozhaopianxiufu() {
            return laozhaopianxiufu;
        }

        public void setLaozhaopianxiufu(int laozhaopianxiufu) {
            this.laozhaopianxiufu = laozhaopianxiufu;
        }

        public int getRenxiangshumiao() {
            return renxiangshumiao;
        }

        public void setRenxiangshumiao(int renxiangshumiao) {
            this.renxiangshumiao = renxiangshumiao;
        }

        /**
         * Builds one line by string concatenation and wraps name and the timestamps in single
         * quotes. For example, a null id and a null name give JinDouBean{id=null, name='null',
         * ...}.
         */
        @Override
        public String toString() {
            return "JinDouBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", heibaishangse=" + heibaishangse +
                    ", zhaopianquwu=" + zhaopianquwu +
                    ", guopuxiufu=" + guopuxiufu +
                    ", qingxiduzhengqiang=" + qingxiduzhengqiang +
                    ", fenggezhuanhuan=" + fenggezhuanhuan +
                    ", secaizhengqiang=" + secaizhengqiang +
                    ", zhinengkoutu=" + zhinengkoutu +
                    ", katongmanhualian=" + katongmanhualian +
                    ", lashentuxiangxiufu=" + lashentuxiangxiufu +
                    ", wushunfangda=" + wushunfangda +
                    ", zhinengmeiyan=" + zhinengmeiyan +
                    ", laozhaopianxiufu=" + laozhaopianxiufu +
                    ", renxiangshumiao=" + renxiangshumiao +
                    ", published_at='" + published_at + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    '}';
        }
}
