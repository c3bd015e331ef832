/*
 * Holds one billboard record that Gson fills from JSON, with snake_case keys mapped through
 * @SerializedName, and that Android can pass between components as a Parcelable. writeToParcel and
 * the private Parcel constructor move the same ten fields in the same order, so an object written
 * and read back matches field for field. userUid and showedDate travel through the parcel and the
 * full constructor but are kept out of the JSON mapping when @Expose is honoured.
 */
package com.welbedex.sdk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillboardEntity implements Parcelable {

    /**
     * Android's required factory: createFromParcel hands off to the private Parcel constructor,
     * and newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<BillboardEntity> CREATOR = new Creator<BillboardEntity>() {
        @Override
        public BillboardEntity createFromParcel(Parcel source) {
            return new BillboardEntity(source);
        }

        @Override
        public BillboardEntity[] newArray(int size) {
            return new BillboardEntity[size];
        }
    };

    private int id;
    private String title;
    /**
     * Maps the JSON key html_content onto this field; without the annotation Gson would look for
     * htmlContent.
     */
    @SerializedName("html_content")
    private String htmlContent;
    @SerializedName("txt_content")
    private String txtContent;
    @SerializedName("button_txt")
    private String buttonTxt;
    private String theme;
    private int priority;
    private String frequency;

    @Expose(deserialize = false, serialize = false)
    private String userUid;
    @Expose(deserialize = false, serialize = false)
    private String showedDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getShowedDate() {
        return showedDate;
    }

    public void setShowedDate(String showedDate) {
        this.showedDate = showedDate;
    }

    /**
     * Leaves the ints at zero and the strings null, which is the state Gson starts from before
     * filling fields.
     */
    public BillboardEntity() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: an int, five strings, an int, then three
     * strings. Changing a field in one method but not the other shifts every later value.
     */
    private BillboardEntity(Parcel source) {
        this.id = source.readInt();
        this.title = source.readString();
        this.htmlContent = source.readString();
        this.txtContent = source.readString();
        this.buttonTxt = source.readString();
        this.theme = source.readString();
        this.priority = source.readInt();
        this.frequency = source.readString();
        this.userUid = source.readString();
        this.showedDate = source.readString();
    }

    public BillboardEntity(int id, String title, String htmlContent, String txtContent, String buttonTxt, String theme, int priority, String frequency, String userUid, String showedDate) {
        this.id = id;
        this.title = title;
        this.htmlContent = htmlContent;
        this.txtContent = txtContent;
        this.buttonTxt = buttonTxt;
        this.theme = theme;
        this.priority = priority;
        this.frequency = frequency;
        this.userUid = userUid;
        this.showedDate = showedDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; a null string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.htmlContent);
        dest.writeString(this.txtContent);
        dest.writeString(this.buttonTxt);
        dest.writeString(this.theme);
        dest.writeInt(this.priority);
        dest.writeString(this.frequency);
        dest.writeString(this.userUid);
        dest.writeString(this.showedDate);
    }
}
