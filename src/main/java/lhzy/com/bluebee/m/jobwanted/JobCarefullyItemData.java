/*
 * A Serializable tile bean pairing a category id with a city id, each alongside its display name,
 * plus a picture address. The ids are longs and the names are Strings, all set independently, so
 * nothing here keeps an id and its name in step.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;

/**
 * One selected category tile: the category and city it lists, with its picture.
 */
public class JobCarefullyItemData implements Serializable {
    private long category;
    private String categoryName;
    /**
     * The city id is a long here, while MainHeaderData carries city ids as int.
     */
    private long city;
    private String cityName;
    private String imageUrl;

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
