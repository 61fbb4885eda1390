/*
 * Holds one notice's fields for NoticeDetailDao, which reads and writes them through these getters
 * and setters in the table's column order.
 */
package com.nornerix.nordarel.notice;

/**
 * A notice received as a push message, stored by greenDAO under the message's notice id.
 */
public class NoticeDetail {
    /**
     * Primitive, so an id that was never set is 0 rather than null.
     */
    private long id;
    private String title;
    private String description;
    private String created;
    private String clienCode;
    private String image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getClienCode() {
        return clienCode;
    }

    public void setClienCode(String clienCode) {
        this.clienCode = clienCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
