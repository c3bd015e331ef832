/*
 * Wraps VIP details and dialog text held in a nested data object. DialogConfigDTO implements
 * Parcelable so the dialog text can be written to and rebuilt from a Parcel. The two top-level
 * getters read data with no null guard, so a null data throws NullPointerException.
 */
package com.welbedex.sdk.data.remote.res;

import android.os.Parcel;
import android.os.Parcelable;

public class GetVipInfoResult extends CommonResult {

    private Data data;

    public VipInfo getVipInfo() {
        return data.vipInfo;
    }

    public DialogConfigDTO getDialogConfigDTO() {
        return data.dialogConfig;
    }

    public static class DialogConfigDTO implements Parcelable {
        /**
         * CREATOR rebuilds a DialogConfigDTO through the Parcel constructor; newArray only
         * allocates an array of nulls.
         */
        public static final Creator<DialogConfigDTO> CREATOR = new Creator<DialogConfigDTO>() {
            @Override
            public DialogConfigDTO createFromParcel(Parcel source) {
                return new DialogConfigDTO(source);
            }

            @Override
            public DialogConfigDTO[] newArray(int size) {
                return new DialogConfigDTO[size];
            }
        };

        private String title;
        private String content;
        private String button1;
        private String button2;

        /**
         * Zero means no file descriptors are flattened into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes title, content, button1, button2 in that fixed order; the Parcel constructor must
         * read them back in the same order, or fields end up swapped.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.button1);
            dest.writeString(this.button2);
        }

        /**
         * Reads in the order writeToParcel wrote; for example, swapping the first two reads would
         * put content into title.
         */
        protected DialogConfigDTO(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.button1 = in.readString();
            this.button2 = in.readString();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButton1() {
            return button1;
        }

        public void setButton1(String button1) {
            this.button1 = button1;
        }

        public String getButton2() {
            return button2;
        }

        public void setButton2(String button2) {
            this.button2 = button2;
        }
    }

    /**
     * Ack status takes 0, 1 or 2; bind and add statuses take 0 or 1, with 0 the default used in
     * VipInfo.
     */
    private class VipStatus {
        static final int VIP_ACK_STATUS_NORMAL = 0;
        static final int VIP_ACK_STATUS_WAIT = 1;
        static final int VIP_ACK_STATUS_CONFIRMED = 2;
        static final int VIP_NOT_BIND_WX_STATUS = 0;
        static final int VIP_BIND_WX_STATUS = 1;
        static final int VIP_NOT_ADD_WORK_WX_STATUS = 0;
        static final int VIP_ADD_WORK_WX_STATUS = 1;
    }

    /**
     * Field initializers set each status to its zero constant and the QR code to null; only
     * wechatQrCode has a getter.
     */
    public class VipInfo{
        String wechatQrCode = null;
        int accountType;
        String account;
        int ackStatus = VipStatus.VIP_ACK_STATUS_NORMAL;
        int addStatus = VipStatus.VIP_NOT_ADD_WORK_WX_STATUS;
        int bindStatus = VipStatus.VIP_NOT_BIND_WX_STATUS;

        public String getWechatQrCode() {
            return wechatQrCode;
        }
    }
    private class Data {
        DialogConfigDTO dialogConfig;
        boolean menuVisible;
        String mini_app_vip_msg_txt;
        VipInfo vipInfo;
    }
}
