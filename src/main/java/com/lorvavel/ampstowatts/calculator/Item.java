/*
 * Plain holder for one tbl_main row, filled by DatabaseManager with the strings read from the
 * cursor, unchecked. MainActivity counts an item as favourite only when fav equals "1".
 */
package com.lorvavel.ampstowatts.calculator;

public class Item {
    private String id, title, images, fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
