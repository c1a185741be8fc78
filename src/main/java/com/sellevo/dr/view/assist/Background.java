/*
 * Holds a view background: a colour stored as long, an image string and optional TextureParams. A
 * new instance has colour 0 and an empty image, and the texture stays null until setTexture is
 * called.
 */
package com.sellevo.dr.view.assist;

public final class Background {
    private long color;
    private TextureParams texture;
    private String image;

    public Background() {
        color = 0;
        image = "";
    }

    public long getColor() {
        return color;
    }

    public void setColor(long color) {
        this.color = color;
    }

    public void setTexture(TextureParams texture) {
        this.texture = texture;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public TextureParams getTexture() {
        return texture;
    }
}
