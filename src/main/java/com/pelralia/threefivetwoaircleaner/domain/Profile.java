package com.pelralia.threefivetwoaircleaner.domain;

/**
 * One filter category from the server (listFilterCategory). The fields keep the names the sync
 * tasks fill them under: title = serial number, subtitle = name, address = brand (the code
 * prefix), pageIndex = date, pageSize = total life, total = alarm value, avatarUrl = description,
 * name = position, description = device type.
 */
public class Profile {

    private String title;
    private String subtitle;
    private String address;
    private int pageIndex;
    private int pageSize;
    private int total;
    private String avatarUrl;
    private String name;
    private String description;

    public void setTitle(String title) { this.title = title; }

    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public void setTotal(int total) { this.total = total; }

    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public void setDescription(String description) { this.description = description; }
}
