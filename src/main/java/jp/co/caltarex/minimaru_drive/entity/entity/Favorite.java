/*
 * Mutable holder for one favourite entry, with a title, an image resource id, a like mode and a
 * position, each read and set through plain accessors; until set, the title is null and the ints
 * are 0.
 */
package jp.co.caltarex.minimaru_drive.entity.entity;

/**
 * A favourite course offered on the course picker.
 */
public class Favorite {

    private String title;
    private int imageRes;
    private int likeMode;
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getLikeMode() {
        return likeMode;
    }

    public void setLikeMode(int likeMode) {
        this.likeMode = likeMode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
