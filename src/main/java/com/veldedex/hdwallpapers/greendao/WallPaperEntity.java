package com.veldedex.hdwallpapers.greendao;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * A wallpaper as the API sends it, and a stored favourite. The API's "id" is idStr; id is the database key.
 * isAdFlag marks the ad placeholder rows of the lists and is not stored.
 */
@Entity
public class WallPaperEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    @SerializedName("_id")
    private Long id;
    @SerializedName("id")
    private String idStr;
    private String img;
    private String thumb;
    private String wp;
    @Transient
    private boolean isAdFlag;

    public WallPaperEntity() {
    }

    public WallPaperEntity(Long id, String idStr, String img, String thumb, String wp) {
        this.id = id;
        this.idStr = idStr;
        this.img = img;
        this.thumb = thumb;
        this.wp = wp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public boolean getIsAdFlag() {
        return isAdFlag;
    }

    public void setIsAdFlag(boolean isAdFlag) {
        this.isAdFlag = isAdFlag;
    }
}
