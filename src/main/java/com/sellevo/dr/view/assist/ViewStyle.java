package com.sellevo.dr.view.assist;

import android.graphics.Color;

import com.sellevo.dr.cache.ViewBounds;

/**
 * Style properties of a view, starting from the defaults the parser relies on. Align, frame,
 * border, font style, font family and value stay null until a matching key is parsed.
 */
public class ViewStyle {
    private AlignType align;
    /**
     * The background starts as an empty Background, but border starts null, meaning no border. A
     * malformed "border" key also resets it to null.
     */
    private Background background = new Background();
    private FrameInfo border = null;
    private boolean centered;
    public boolean verticalCenter;
    private Padding padding;
    private ViewBounds frame;
    private int radius;
    private int fontSize;
    private boolean singleLine;
    private TextDecoration fontStyle;
    private float opacity;
    private long textColor;
    private int line;
    private String fontFamily;
    private String hint;
    private int inputType;
    private Object value;
    private double duration;
    private String refreshUrl;

    /**
     * These defaults apply whenever a layout omits a key: font size 12, single line, radius 0,
     * opacity 255, black text, input type 1, zero padding and zero duration.
     */
    public ViewStyle() {
        centered = false;
        padding = new Padding(0f, 0f, 0f, 0f);
        verticalCenter = false;
        radius = 0;
        fontSize = 12;
        singleLine = true;
        line = 0;
        opacity = 255f;
        textColor = Color.BLACK;
        hint = "";
        inputType = 1;
        duration = 0.0d;
        refreshUrl = "";
    }

    public void setFrame(ViewBounds frame) {
        this.frame = frame;
    }

    public void setAlign(AlignType align) {
        this.align = align;
    }

    public void setBorder(FrameInfo border) {
        this.border = border;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
    }

    public void setFontStyle(TextDecoration fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    /**
     * @return the background
     */
    public Background getBackground() {
        return background;
    }

    /**
     * @return the centered
     */
    public boolean isCentered() {
        return centered;
    }

    /**
     * @return the inputType
     */
    public int getInputType() {
        return inputType;
    }

    /**
     * @return the opacity
     */
    public float getOpacity() {
        return opacity;
    }

    /**
     * @return the singleLine
     */
    public boolean isSingleLine() {
        return singleLine;
    }

    /**
     * @return the radius
     */
    public int getRadius() {
        return radius;
    }

    /**
     * @return the border
     */
    public FrameInfo getBorder() {
        return border;
    }

    /**
     * @param line the line to set
     */
    public void setLine(int line) {
        this.line = line;
    }

    /**
     * @return the fontFamily
     */
    private String getFontFamily() {
        return fontFamily;
    }

    /**
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    /**
     * @return the hint
     */
    public String getHint() {
        return hint;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * @return the frame
     */
    public ViewBounds getFrame() {
        return frame;
    }

    /**
     * @return the padding
     */
    public Padding getPadding() {
        return padding;
    }

    /**
     * @return the align
     */
    public AlignType getAlign() {
        return align;
    }

    /**
     * @return the fontSize
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * @return the fontStyle
     */
    public TextDecoration getFontStyle() {
        return fontStyle;
    }

    /**
     * @return the line
     */
    private int getLine() {
        return line;
    }

    /**
     * @return the duration
     */
    public double getDuration() {
        return duration;
    }

    /**
     * @return the refreshUrl
     */
    public String getRefreshUrl() {
        return refreshUrl;
    }

    /**
     * @param opacity the opacity to set
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public long getTextColor() {
        return textColor;
    }

    public void setTextColor(long textColor) {
        this.textColor = textColor;
    }

    /**
     * @param inputType the inputType to set
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
